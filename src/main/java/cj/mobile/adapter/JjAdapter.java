/*
 * Holds the state of one "jj" incentive ad request, shared with JjIncentiveAdListener: the loaded
 * ad, the price and media share, and a per-slot settled flag. The main-thread handler takes
 * timeout messages whose obj is the slot id. Whichever of the timeout and the load result runs
 * first sets the flag, and the later ones return.
 */
package cj.mobile.adapter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.jajepay.open.IncentiveAd;

import java.util.HashMap;
import java.util.Map;

import log.AdLog;

import core.AdCallback;
import core.AdReporter;

public class JjAdapter {

    public String platform = "jj";

    public IncentiveAd mAd;
    public boolean isLoaded;
    public String posId;
    public AdCallback listener;
    public int handTime;
    /** The configured price, then the price after the media share (ratio, in 1/10000). */
    public int ecpm, ratio;
    public boolean showFlag;
    public Map<String, Boolean> timeOutFlags = new HashMap<>();//当前广告是否超时
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            String slotId = (String) msg.obj;
            // The slot must have an entry in the map before a message arrives.
            if (timeOutFlags.get(slotId)) {
                return;
            }
            timeOutFlags.put(slotId, true);
            AdLog.log(posId, platform + "-" + slotId + "----timeOut");
            AdReporter.reportFail(platform, slotId, requestId, "timeOut");
            listener.onFail(platform, slotId);
        }
    };
    public String requestId;
}
