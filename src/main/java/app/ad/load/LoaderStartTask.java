/*
 * Starts a fullscreen material load through a SupAdLoader shared on the InterstitialManager.
 */
package app.ad.load;

import ad.adapter.SupAdLoader;
import core.AdCallback;
import ad.mobile.InterstitialManager;

/**
 * sup插屏加载任务
 */
public class LoaderStartTask implements Runnable {
    public final InterstitialManager owner;
    public final AdCallback listener;

    public LoaderStartTask(InterstitialManager owner, AdCallback listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void run() {
        // The loader is created lazily and then reused on later runs. Its ecpm is refreshed from
        // owner.floor on each run.
        if (owner.supAdLoader == null) {
            owner.supAdLoader = new SupAdLoader();
        }
        owner.supAdLoader.ecpm = owner.floor;
        owner.supAdLoader.loadFullscreenMaterial(owner.context, owner.requestId, owner.posId, owner.adListener, listener);
    }
}
