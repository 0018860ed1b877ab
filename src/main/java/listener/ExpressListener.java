package listener;

import android.view.View;

/** A native express ad request's result and its view's events, for the app. */
public interface ExpressListener {
    /** The winning ad's view, to be added to a container. */
    void onLoad(View view);

    void onError(String code, String message);

    void onShow(View view);

    void onClick(View view);

    void onClose(View view);
}
