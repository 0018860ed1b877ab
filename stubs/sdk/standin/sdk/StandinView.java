/*
 * Stand-in helper shared by the ad SDK stand-ins (not an SDK class): the plain placeholder view of
 * a banner, native or splash ad: a solid colour with the word AD. Once shown (attached to a
 * window) it runs show; a click on it runs click; a click on its "×" corner runs close.
 */
package standin.sdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class StandinView {
    private StandinView() {
    }

    /** The placeholder in the given colour; show, click and close may be null. */
    public static View create(Context context, int color, Runnable show, Runnable click, Runnable close) {
        FrameLayout view = new FrameLayout(context);
        TextView ad = new TextView(context);
        ad.setText("AD");
        ad.setTextColor(Color.WHITE);
        ad.setTextSize(20);
        ad.setGravity(Gravity.CENTER);
        ad.setBackgroundColor(color);
        ad.setMinHeight(120);
        ad.setOnClickListener(v -> run(click));
        view.addView(ad, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        if (close != null) {
            TextView x = new TextView(context);
            x.setText("×");
            x.setTextColor(Color.WHITE);
            x.setPadding(16, 0, 16, 0);
            x.setContentDescription("close");
            x.setOnClickListener(v -> close.run());
            view.addView(x, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                run(show);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return view;
    }

    private static void run(Runnable action) {
        if (action != null) {
            action.run();
        }
    }
}
