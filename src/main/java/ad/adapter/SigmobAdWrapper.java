/*
 * Holds the state of one Sigmob load, can swap the SDK's app options for the ids in AdConfig, and
 * tells the SDK how bidding ended. The main-thread timeout handler flags a tag in timeoutFlags,
 * sets lossByError and fails the load; reset clears lossByError before a new load. reportWin and
 * reportLoss act only when biddingEnabled and only for adType 1 splash, 3 interstitial and 5
 * rewarded video. secondInterstitialAd gets no reports here.
 */
package ad.adapter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.sigmob.windad.Splash.WindSplashAD;
import com.sigmob.windad.WindAdBiddingLossReason;
import com.sigmob.windad.WindAdOptions;
import com.sigmob.windad.WindAds;
import com.sigmob.windad.WindCustomController;
import com.sigmob.windad.newInterstitial.WindNewInterstitialAd;
import com.sigmob.windad.rewardVideo.WindRewardVideoAd;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import core.AdCallback;
import core.AdConfig;
import core.AdReporter;
import util.StringUtil;

public class SigmobAdWrapper {
    /**
     * 广告类型
     */
    public int adType = 0;
    public String unitId;
    public String adSlotId;
    public String logId;
    /**
     * 上报位置id
     */
    public String reportPosId;
    /**
     * 广告回调
     */
    public AdCallback listener;

    public boolean showFlag = false;

    /**
     * 记录超时标志
     */
    public Map<String, Boolean> timeoutFlags = new HashMap();

    /**
     * 超时处理
     */
    public Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            String adTag = (String) msg.obj;
            if (timeoutFlags.get(adTag)) return;
            // lossByError is shared by all tags, so any timeout makes reportLoss send the error
            // reason until reset.
            lossByError = true;
            timeoutFlags.put(adTag, true);
            StringUtil.logJoin("sig-", adTag, "----timeOut", logId);
            AdReporter.reportFail("sig", adTag, reportPosId, "timeOut");
            listener.onFail("sig", adTag);
        }
    };
    /**
     * 是否超时
     */
    public boolean lossByError = false;


    /**
     * 开启sigmob竞价
     */
    public boolean biddingEnabled = false;
    /**
     * 竞价--sigmob
     */
    public int costPrice = 0;
    public int ratio = 0;

    public WindSplashAD splashAd;
    public WindNewInterstitialAd interstitialAd;
    public WindNewInterstitialAd secondInterstitialAd;
    public WindRewardVideoAd rewardVideoAd;

    /**
     * 替换sigmob的初始化配置
     */
    public void initSdk() {
        // Acts only when AdConfig has a non-empty sigmobAppId and the SDK already holds a
        // different, non-null app id.
        if (AdConfig.sigmobAppId != null && !AdConfig.sigmobAppId.equals("")) {
            if (WindAds.sharedAds().getAppId() != null && !WindAds.sharedAds().getAppId().equals(AdConfig.sigmobAppId)) {
                // An IllegalAccessException is ignored and stops the loop, leaving any remaining
                // fields unchanged.
                try {
                    WindAdOptions windAdOptions = new WindAdOptions(AdConfig.sigmobAppId, AdConfig.sigmobAppKey);
                    // Each permission method reads AdConfig when called rather than copying the
                    // values now. Location, phone state and Android ID are allowed only outside
                    // privacy mode.
                    windAdOptions.setCustomController(new WindCustomController() {
                        @Override
                        public boolean isCanUseLocation() {
                            return !AdConfig.privacyMode;
                        }

                        @Override
                        public boolean isCanUsePhoneState() {
                            return !AdConfig.privacyMode;
                        }

                        @Override
                        public boolean isCanUseAndroidId() {
                            return !AdConfig.privacyMode;
                        }

                        @Override
                        public boolean isCanUseAppList() {
                            return AdConfig.canUseAppList;
                        }
                    });
                    // getFields lists only public fields, inherited ones included. Each field
                    // whose type is WindAdOptions is set to the new options on the shared
                    // instance; if none match, nothing changes.
                    Field[] fields = WindAds.sharedAds().getClass().getFields();
                    for (Field f : fields) {
                        if (f.getGenericType().equals(WindAdOptions.class)) {
                            f.setAccessible(true);
                            f.set(WindAds.sharedAds(), windAdOptions);
                        }
                    }
                } catch (IllegalAccessException ignored) {

                }
            }
        }
    }

    /** Readies the wrapper for a new load: no error is known yet. */
    public void reset() {
        lossByError = false;
    }

    /**
     * 竞价成功
     */
    public void reportWin(int price) {
        if (biddingEnabled) {
            Map<String, Object> ecpmInfo = new HashMap<>();
            // costPrice goes out as the auction price and the caller's price as the highest losing
            // one. costPrice 600 and price 450 give {AUCTION_PRICE=600, HIGHEST_LOSS_PRICE=450}.
            ecpmInfo.put("AUCTION_PRICE", costPrice);
            ecpmInfo.put("HIGHEST_LOSS_PRICE", price); //次高价的价格，建议用第二高的出价
            if (adType == 5) {
                if (rewardVideoAd == null) return;
                rewardVideoAd.sendWinNotificationWithInfo(ecpmInfo);
            } else if (adType == 1) {
                if (splashAd == null) return;
                splashAd.sendWinNotificationWithInfo(ecpmInfo);
            } else if (adType == 3) {
                if (interstitialAd == null) return;
                interstitialAd.sendWinNotificationWithInfo(ecpmInfo);
            }
        }
    }

    /**
     * 竞价失败--sigmob
     */
    public void reportLoss(int price, String platform) {
        if (biddingEnabled) {
            Map<String, Object> ecpmInfo = new HashMap<>();
            ecpmInfo.put("AUCTION_PRICE", price); //竞胜方的价格
            String id;
            // A switch on a String needs a non-null platform. Known platforms map to 1 to 5, and
            // any other name maps to 10001.
            switch (platform) {
                case "sig":
                    id = "1";
                    break;
                case "csj":
                    id = "2";
                    break;
                case "gdt":
                    id = "3";
                    break;
                case "ks":
                    id = "4";
                    break;
                case "bd":
                    id = "5";
                    break;
                default:
                    id = "10001";
                    break;
            }
            ecpmInfo.put("ADN_ID", id);
            // The error reason is sent after a timeout since the last reset, else the low-price
            // reason.
            ecpmInfo.put("LOSS_REASON", lossByError ? WindAdBiddingLossReason.LOSS_REASON_RETURN_ERROR : WindAdBiddingLossReason.LOSS_REASON_LOW_PRICE);
            if (adType == 5) {
                if (rewardVideoAd == null) return;
                rewardVideoAd.sendLossNotificationWithInfo(ecpmInfo);
            } else if (adType == 1) {
                if (splashAd == null) return;
                splashAd.sendLossNotificationWithInfo(ecpmInfo);
            } else if (adType == 3) {
                if (interstitialAd == null) return;
                interstitialAd.sendLossNotificationWithInfo(ecpmInfo);
            }
        }
    }
}
