package listener;

import android.view.View;

/** Events of a native express ad's view, for the app. */
public interface ExpressListener {
    void onShow(View view);

    void onClick(View view);

    void onClose(View view);
}
