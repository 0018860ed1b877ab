package adapter;

import android.content.Context;

import ad.adapter.SupAdLoader;
import core.AdCallback;
import listener.AdEventListener;
import splash.SplashAdCallbacks;

/**
 * The own ("sup") splash's receiver: its load callback, the app's event listener, the position
 * (adPosId), the loader that made it (outer) and the request id (requestId) its reports carry. A click
 * goes on to the event listener.
 */
public class SplashAdWrapper implements SplashAdCallbacks {
    public Context context;
    public String adPosId;
    public SupAdLoader outer;
    public String requestId;
    public AdEventListener eventListener;
    public AdCallback callback;

    @Override
    public void onAdAction(int action, String extra) {
        if (eventListener != null) {
            eventListener.onClick();
        }
    }
}
