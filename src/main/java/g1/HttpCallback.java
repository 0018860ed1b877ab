package g1;

import android.content.Context;
import android.util.ArrayMap;
import android.util.Log;

import app.util.AppHelper;

/**
 * Answer of an HttpRequest, called on the main thread: onSuccess with the answer's "result" (the
 * data fields), onFail with the whole answer (code, message, details, result) when its code is not
 * 200, onError when no answer could be read, and onFinish after each of them.
 */
public class HttpCallback {

    public void onSuccess(ArrayMap<String, Object> result) {
    }

    /** Shows the answer's message. */
    public void onFail(ArrayMap<String, Object> result, Context context) {
        Object message = result.get("message");
        if (message != null && context != null) {
            AppHelper.showToast(context, String.valueOf(message));
        }
    }

    public void onError() {
        Log.w("HttpCallback", "no answer");
    }

    public void onFinish() {
    }
}
