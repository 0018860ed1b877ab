/*
 * Holds the state of one gdt ad load and tells the SDK how bidding ended. A main-thread handler
 * times out loads per ad tag through timeOutFlags. It also sets the shared timedOut flag, which
 * reportLoss turns into its loss reason. reportWin and reportLoss act only when biddingEnabled and
 * send their price map to the SDK object that matches adType: 1 splash, 2 banner, 3 interstitial,
 * 5 rewarded video, 7 native. Any other adType, or a null object, sends nothing. destroy frees
 * only the interstitial.
 */
package ad.adapter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;

import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.splash.SplashAD;

import java.util.HashMap;
import java.util.Map;

import core.AdCallback;
import core.AdReporter;
import util.StringUtil;

public class GdtAdWrapper {
    /**
     * 广告类型
     */
    public int adType = 0;
    public String adTag;
    public String subTag;
    public String logId;
    /**
     * 上报位置id
     */
    public String reportPosId;
    /**
     * 广告回调
     */
    public AdCallback callback;
    public boolean loadFlag = false;
    public int ratio = 0;
    /**
     * 是否超时
     */
    public boolean timedOut = false;

    /** The video's sound: on unless the app turns it off. */
    public boolean soundOn = true;
    /** Rewarded video: the server reward report goes out one second after the show, else on the reward. */
    public boolean rewardOnExpose;
    public String rewardUserId, rewardExtra;

    public View adView;

    /**
     * 记录超时标志
     */
    public Map<String, Boolean> timeOutFlags = new HashMap();

    /**
     * 超时处理
     */
    public Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            String adTag = (String) msg.obj;
            if (timeOutFlags.get(adTag)) return;
            // timedOut is shared by all tags, so one timed-out tag makes any later reportLoss send
            // reason 2.
            timedOut = true;
            timeOutFlags.put(adTag, true);
            StringUtil.logJoin("gdt-", adTag, "----timeOut", logId);
            AdReporter.reportFail("gdt", adTag, reportPosId, "timeOut");
            if (callback != null) callback.onFail("gdt", adTag);
        }
    };

    /**
     * 开启广点通竞价
     */
    public boolean biddingEnabled = false;
    /**
     * 竞价--广点通
     */
    public int costPrice = 0;
    public SplashAD splashAd;
    public UnifiedInterstitialAD interstitialAd;
    public RewardVideoAD rewardVideoAd;
    public NativeUnifiedADData nativeAd;
    public NativeExpressADView expressAdView;
    public UnifiedBannerView bannerView;

    /**
     * 竞价成功
     */
    public void reportWin(int price) {
        // costPrice goes out as the winning price and the caller's price as the highest losing
        // one. With costPrice 500 and price 420, the SDK gets {expectCostPrice=500,
        // highestLossPrice=420}.
        if (biddingEnabled) {
            Map<String, Object> ecpmInfo = new HashMap<>();
            ecpmInfo.put("expectCostPrice", costPrice); //竞胜方的价格
            ecpmInfo.put("highestLossPrice", price); //次高价的价格，建议用第二高的出价
            if (adType == 5) {
                if (rewardVideoAd == null) return;
                rewardVideoAd.sendWinNotification(ecpmInfo);
            } else if (adType == 1) {
                if (splashAd == null) return;
                splashAd.sendWinNotification(ecpmInfo);
            } else if (adType == 3) {
                if (interstitialAd == null) return;
                interstitialAd.sendWinNotification(ecpmInfo);
            } else if (adType == 7) {
                if (nativeAd != null) {
                    nativeAd.sendWinNotification(ecpmInfo);
                }
            } else if (adType == 2) {
                if (bannerView != null) {
                    bannerView.sendWinNotification(ecpmInfo);
                }
            }
        }
    }

    /**
     * 竞价失败--广点通
     */
    public void reportLoss(int price, boolean render, String adPlatform) {
        if (biddingEnabled) {
            Map<String, Object> ecpmInfo = new HashMap<>();
            ecpmInfo.put("expectCostPrice", price); //竞胜方的价格
            // Loss reason is 2 when a load timed out, else 1.
            ecpmInfo.put("lossReason", timedOut ? 2 : 1);
            // adPlatform must be non-null. A gdt winner gives "4" when render is true and "1"
            // otherwise; any other platform gives "2".
            ecpmInfo.put("adnId", adPlatform.equals("gdt") ? (render ? "4" : "1") : "2");

            if (adType == 5) {
                if (rewardVideoAd == null) return;
                rewardVideoAd.sendLossNotification(ecpmInfo);
            } else if (adType == 1) {
                if (splashAd == null) return;
                splashAd.sendLossNotification(ecpmInfo);
            } else if (adType == 3) {
                if (interstitialAd == null) return;
                interstitialAd.sendLossNotification(ecpmInfo);
            } else if (adType == 7) {
                if (nativeAd != null) {
                    nativeAd.sendLossNotification(ecpmInfo);
                }
            } else if (adType == 2) {
                if (bannerView != null) {
                    bannerView.sendLossNotification(ecpmInfo);
                }
            }
        }
    }

    public void destroy() {
        if (interstitialAd != null) interstitialAd.destroy();
    }

    public void release() {
    }
}
