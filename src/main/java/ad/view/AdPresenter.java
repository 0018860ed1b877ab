package ad.view;

/**
 * The holder of a shown ad's view, as CloseTask reads it: adView is the view, closed with
 * close(reason) (CloseTask passes no reason).
 */
public class AdPresenter {

    /** A shown ad view that can be closed. */
    public interface ClosableAdView {
        void close(Object reason);
    }

    public ClosableAdView adView;
}
