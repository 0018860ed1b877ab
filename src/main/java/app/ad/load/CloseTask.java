/*
 * Runnable that closes the presenter's ad view, passing null to close, when run.
 */
package app.ad.load;

import ad.view.AdPresenter;

public class CloseTask implements Runnable {

    public final AdPresenter host;

    public CloseTask(AdPresenter host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.adView.close(null);
    }
}
