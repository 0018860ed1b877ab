package app.ad.load;

import ad.adapter.SupAdLoader;
import base.AdCallback;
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
        if (owner.config == null) {
            owner.config = new SupAdLoader();
        }
        owner.config.loadFullscreenMaterial(owner.context, owner.requestId, owner.posId, owner.adListener, listener);
    }
}
