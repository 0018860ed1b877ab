/*
 * Runnable that calls release() on the banner loader's callback and holds nothing else.
 */
package app.ad.load;

import ad.mobile.BannerAdLoader;

public class AdReleaseTask implements Runnable{

    public final BannerAdLoader host;

    public AdReleaseTask(BannerAdLoader host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.callback.release();
    }
}
