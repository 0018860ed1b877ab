/*
 * Stand-in for the XLX voice ad SDK's countdown label: a(seconds, text) shows it and counts down
 * once a second on the main looper, then tells the listener.
 */
package com.xlx.speech.voicereadsdk.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

public class CountDownTextView extends TextView {
    public interface OnCountDownListener {
        void onCountDownFinish();
    }

    private OnCountDownListener listener;

    public CountDownTextView(Context context) {
        super(context);
    }

    public void setOnCountDownListener(OnCountDownListener listener) {
        this.listener = listener;
    }

    public void a(int seconds, String text) {
        setVisibility(View.VISIBLE);
        setText(seconds + "s");
        if (seconds > 0) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> a(seconds - 1, text), 1000);
        } else if (listener != null) {
            listener.onCountDownFinish();
        }
    }
}
