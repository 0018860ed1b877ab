package cj.mobile.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.hailiang.advlib.api.AiClkAdManager;
import com.hailiang.advlib.core.AdRequestParam;
import com.hailiang.advlib.core.IMultiAdObject;
import com.hailiang.advlib.core.IMultiAdRequest;

import callback.InterstitialCallback;
import callback.RewardCallback;
import listener.AdEventListener;
import listener.BannerCallback;
import core.AdCallback;
import core.AdReporter;

import util.StringUtil;

public class QmAdapter {
    public String logTag;
    public boolean enabled;// 是否可竞价
    public int ratio;
    public boolean bidding;
    public String bidToken;
    /** Rewarded video: the configured price, then the price after the media share. */
    public int ecpm;
    public boolean showFlag;
    /** Rewarded video: the app's callback for the show's events. */
    public RewardCallback rewardCallback;
    /** Banner: the app's callback for the bound ad's show, click and close. */
    public BannerCallback bannerCallback;
    /** Interstitial: the auction's callback for the show's events. */
    public InterstitialCallback interstitialCallback;
    /** Splash: the slot id, the position and the splash manager's listener for the show's events. */
    public String slotId, scene;
    public AdEventListener splashListener;

    public IMultiAdRequest adRequest;
    /**
     * Must be set before any handler message arrives, since it is unboxed. Once true, every later
     * message is dropped.
     */
    public Boolean timedOut;
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (timedOut) {
                return;
            }
            // what 111 means create the request and invoke it. Any other message is a timeout for
            // the slot in obj.
            if (msg.what == 111) {
                adRequest = AiClkAdManager.getInstance().createAdRequest();
                if (adRequest == null) {
                    //请求对象尚未就绪，稍后重试
                    Message message = new Message();
                    message.what = 111;
                    // Retries every 300 ms until the SDK returns a request, unless a timeout lands
                    // first.
                    handler.sendMessageDelayed(message, 300);
                } else {
                    adRequest.invokeADV(requestParam);
                }
                return;
            }
            String slot = (String) msg.obj;
            timedOut = true;
            // Passed later to lossNotice in notifyLoss.
            bidToken = "104";
            StringUtil.logJoin("qm-", slot, "----timeOut", logTag);
            AdReporter.reportFail("qm", slot, requestId, "timeOut");
            listener.onFail("qm", slot);
        }
    };
    public AdRequestParam requestParam;
    public String requestId;
    public AdCallback listener;
    public IMultiAdObject adObject;
    public Context context;

    public void destroy() {
        if (adObject != null) {
            adObject.destroy();
        }
    }

    public void notifyWin(int myPrice) {
        if (enabled && adObject != null) {
            // Scales the price back up by the discount, in ten-thousandths: ratio 2000
            // and myPrice 800 report 1000.
            adObject.winNotice((int) (myPrice / ((10000.0 - ratio) / 10000)));
        }
    }

    public void notifyLoss(int highPrice, String platform) {
        if (enabled && adObject != null) {
            // Maps short platform codes to the names lossNotice takes. Unknown codes become
            // "other".
            if ("qm".equals(platform)) {
                platform = "hailiang";
            } else if ("ks".equals(platform)) {// 快手
                platform = "kuaishou";
            } else if ("bd".equals(platform)) {// 百度
                platform = "baidu";
            } else if ("gdt".equals(platform)) {// 广点通
                platform = "gdt";
            } else if ("sig".equals(platform)) {
                platform = "sigmob";
            } else if ("csj".equals(platform)) {
                platform = "toutiao";
            } else {
                platform = "other";
            }

            // Uses the same discount scaling as notifyWin. bidToken is the last value set, "104"
            // after a timeout.
            adObject.lossNotice((int) (highPrice / ((10000.0 - ratio) / 10000)), bidToken, platform);
        }
    }
}
