package sup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import adinfo.AdInfo2;
import adinfo.AdUtils;
import callback.InterstitialCallback;
import core.AdCallback;
import core.AdReporter;

/**
 * One own ("sup") full-screen material request and, once answered, its material. The load answers
 * callback at price; show puts the material's image over the activity, where a click follows the
 * material's click data and the close label ends it, each told to interstitialCallback.
 */
public class SupAdRequest {
    public String requestId;
    public SupListener listener;
    public Context context;
    public String adKey;
    public AdInfo2 adInfo;
    public AdCallback callback;
    public InterstitialCallback interstitialCallback;
    public int price;

    public void show(final Activity activity) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(activity);
        ImageView image = new ImageView(activity);
        image.setBackgroundColor(Color.DKGRAY);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (adInfo.imageUrl != null && !adInfo.imageUrl.isEmpty()) {
            AdUtils.loadImage(activity, image, adInfo.imageUrl);
        }
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdReporter.reportClick(activity, adKey, "sup", "sup", price, 0, adInfo.uid, requestId);
                AdUtils.handleClick(activity, adInfo);
                interstitialCallback.onClick();
            }
        });
        root.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        TextView close = new TextView(activity);
        close.setText("关闭");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(Color.BLACK);
        close.setPadding(24, 12, 24, 12);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                interstitialCallback.onClose();
            }
        });
        root.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        dialog.setContentView(root);
        dialog.setCancelable(false);
        dialog.show();
        AdReporter.reportShow(activity, adKey, "sup", "sup", price, 0, adInfo.uid, requestId);
        interstitialCallback.onShow();
    }
}
