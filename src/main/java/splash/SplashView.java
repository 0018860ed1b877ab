/*
 * SplashView drives one splash ad from the server response to its close. parseResponse stores the
 * parsed ad and posts message 100, or stores an error and posts 101; the main-thread handler then
 * builds the view or reports the failure. showSplash inflates the layout, wires the clicks and the
 * skip button, loads the image and reports the ad as loaded, while SplashLayoutListener starts
 * countdownTask once the view is visible. Its fields are shared with that listener and with
 * SplashHttpCallback, and listener must be a SplashAdWrapper.
 */
package splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import ad.mobile.R;

import listener.AdEventListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import core.AdCallback;
import core.AdReporter;

import adapter.SplashAdWrapper;

import adinfo.AdInfo2;
import adinfo.AdInfoParser;
import adinfo.AdUtils;

import log.AdLog;

import util.StringUtil;

public class SplashView {

    public Context context;

    public View rootView;

    public SplashAdCallbacks listener;

    public TextView skipText;

    public int countdown = 5;

    public String requestId;

    public String advId;

    public AdInfo2 adInfo;

    public String errorCode;

    public String errorMessage;

    /**
     * Runs once a second, starting one second after the view becomes visible. With countdown at 5
     * the runs show 4, 3, 2 and 1, and the fifth run, about five seconds after showing, reaches 0
     * and fires onClose.
     */
    public Runnable countdownTask = new Runnable() {

        @Override
        public void run() {
            if (--countdown <= 0) {
                AdEventListener adEventListener = ((SplashAdWrapper) listener).eventListener;
                if (adEventListener != null) {
                    adEventListener.onClose();
                }
                // Removes any pending repost of this task so the countdown stops.
                handler.removeCallbacks(this);
            } else {
                skipText.setText(StringUtil.newBuilder("跳过 ").append(countdown).append("s").toString());
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Bound to the main looper, so messages posted from the network callback are handled on the UI
     * thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    showSplash(context);
                    break;
                case 101:
                    SplashAdCallbacks listener = SplashView.this.listener;
                    // The error fields are read when the message is handled, so they must be set
                    // before 101 is sent.
                    final String errorCode = SplashView.this.errorCode;
                    String errorMessage = SplashView.this.errorMessage;
                    SplashAdWrapper splashAdWrapper = (SplashAdWrapper) listener;
                    AdReporter.reportFail("sup", "sup", splashAdWrapper.requestId, errorMessage);
                    AdLog.log("Splash", "sup" + errorCode + "---" + errorMessage);
                    AdCallback adCallback = splashAdWrapper.callback;
                    // onFail gets only the source tag. The code and message reach only the log
                    // and the error report.
                    if (adCallback != null) {
                        adCallback.onFail("sup", "");
                    }
            }
        }
    };

    public void showSplash(final Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.ly_sup_splash, null);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new SplashLayoutListener(this));
        ImageView splashImg = rootView.findViewById(R.id.iv_one);
        TextView clickText = rootView.findViewById(R.id.tv_click);
        clickText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // adType serves as both the source id and the target type. Only types that
                // AdUtils.isClickable accepts notify the wrapper, post the click event and open
                // the target.
                int adSourceId = adInfo.adType, targetType = adInfo.adType;
                String target = adInfo.clickData;
                if (AdUtils.isClickable(targetType)) {
                    ((SplashAdWrapper) listener).onAdAction(adSourceId, target);
                    reportEvent("https://api.supply.example/api/report/click");
                    AdUtils.handleClick(context, adInfo);
                }
            }
        });
        // Type 3 ads get a different call-to-action label.
        if (adInfo.adType == 3) {
            clickText.setText("点击了解更多内容");
        }
        // A click anywhere on the root view follows the same path as a click on the label.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int adSourceId = adInfo.adType, targetType = adInfo.adType;
                String target = adInfo.clickData;
                if (AdUtils.isClickable(targetType)) {
                    ((SplashAdWrapper) listener).onAdAction(adSourceId, target);
                    reportEvent("https://api.supply.example/api/report/click");
                    AdUtils.handleClick(context, adInfo);
                }
            }
        });
        skipText = rootView.findViewById(R.id.tv_time);
        // Alpha 125 of 255 makes the skip button background about half transparent.
        skipText.getBackground().setAlpha(125);
        if (context != null && context.getApplicationContext() != null) {
            AdUtils.loadImage(context.getApplicationContext(), splashImg, adInfo.imageUrl);
        }
        skipText.setText(StringUtil.newBuilder("跳过 ").append(countdown).append("s").toString());
        skipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdEventListener adEventListener = ((SplashAdWrapper) listener).eventListener;
                if (adEventListener != null) {
                    adEventListener.onClose();
                }
                // Skipping cancels the pending countdown tick, so the task does not fire onClose a
                // second time.
                handler.removeCallbacks(countdownTask);
            }
        });
        // onSuccess fires once the view is built, not when it is shown. The show report comes from
        // SplashLayoutListener.
        SplashAdWrapper splashAdWrapper = (SplashAdWrapper) listener;
        AdReporter.reportLoaded("sup", 0, 0, "sup", splashAdWrapper.requestId);
        AdCallback adCallback = splashAdWrapper.callback;
        if (adCallback != null) {
            adCallback.onSuccess("sup", "", 0);
        }
    }

    /**
     * Posts the request id, the advertiser id and the ad's uid to the given report endpoint;
     * adInfo must already be parsed.
     */
    public final void reportEvent(String url) {
        Map<String, Object> params = new HashMap<>();
        params.put("requestId", requestId);
        params.put("advId", advId);
        params.put("userID", "");
        params.put("uid", adInfo.uid);
        params.put("extend", "");
        AdReporter.post(context, url, params, null);
    }

    public final void parseResponse(String response) throws JSONException {
        JSONObject jsonObject = new JSONObject(response);
        // optInt gives 0 for a missing or non-numeric code, so such a response takes the failure
        // path with error code 0.
        if (jsonObject.optInt("code") == 1) {
            adInfo = AdInfoParser.parse(jsonObject.optJSONObject("data"));
            handler.sendEmptyMessage(100);
        } else {
            // Stores the server's code and message for the 101 handler to report.
            errorCode = StringUtil.newBuilder("").append(jsonObject.optInt("code")).toString();
            errorMessage = jsonObject.optString("message");
            handler.sendEmptyMessage(101);
        }
    }
}
