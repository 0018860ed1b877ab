/*
 * Holds the state of one load through the Jy ad SDK and tells that SDK how bidding ended. The
 * main-thread timeout handler fails the load once, setting timedOut and switching lossReason from
 * 1 to 2 so that a later reportLoss reports a timeout. reportWin and reportLoss act only when
 * biddingEnabled and pick the SDK object by adType: 1 splash, 2 banner, 3 interstitial, 5 rewarded
 * video, 6 native express. Other types, or a null object, send nothing, and nativeAd gets no
 * bidding report here.
 */
package ad.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import cn.jy.ad.sdk.jyapi.AdSdk;
import cn.jy.ad.sdk.jyapi.JyAdNative;
import cn.jy.ad.sdk.jyapi.JyBanner;
import cn.jy.ad.sdk.jyapi.JyInterstitial;
import cn.jy.ad.sdk.jyapi.JyNativeExpress;
import cn.jy.ad.sdk.jyapi.JyRewardVideo;
import cn.jy.ad.sdk.jyapi.JySplash;

import java.util.HashMap;
import java.util.Map;

import core.AdCallback;
import core.AdReporter;
import util.StringUtil;

public class JyAdWrapper {
    /**
     * 上下文
     */
    public Context context;

    /**
     * 广告类型
     */
    public int adType = 0;

    public String posId;

    public String logId;

    /**
     * 上报位置id
     */
    public String reportPosId;

    /**
     * 广告回调
     */
    public AdCallback listener;

    /**
     * 是否超时
     */
    public Boolean timedOut = false;

    public String unitId;

    public int timeoutMs = 0;
    /** The media share, in 1/10000, taken off the price. */
    public int ratio;
    /** Rewarded video: the server reward report goes out one second after the show, else on the reward. */
    public boolean showFlag;
    /** Rewarded video: play with sound. */
    public boolean soundOn;

    public int status;

    public boolean loaded;

    /**
     * 开启竞价
     */
    public boolean biddingEnabled = false;

    public boolean notifyEnabled = true;

    /**
     * 竞败原因
     */
    public int lossReason = 1;

    /**
     * 超时处理
     */
    public Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            String adTag = (String) msg.obj;
            if (timedOut) return;
            timedOut = true;
            lossReason = 2;
            StringUtil.logJoin("jy-", adTag, "----timeOut", logId);
            AdReporter.reportFail("jy", adTag, reportPosId, "timeOut");
            listener.onFail("jy", adTag);
        }
    };

    /**
     * One SDK object field per ad format; the bidding methods read the one that matches adType.
     */
    public JySplash splashAd;
    public JyInterstitial interstitialAd;
    public JyRewardVideo rewardVideoAd;
    public JyAdNative nativeAd;
    public JyBanner bannerAd;
    public JyNativeExpress expressAd;

    /**
     * 获取sdk版本
     */
    public String getSdkVersion() {
        // String concatenation turns whatever value the SDK returns into text.
        return "" + AdSdk.getAdManager().getSdkVersion();
    }

    /**
     * 竞价成功
     */
    public void reportWin(int price) {
        if (biddingEnabled) {
            Map<String, Object> map = new HashMap<>();
            // Only the second price is sent; price 300 gives {lossPrice=300}.
            map.put("lossPrice", price); //次高价的价格，建议用第二高的出价
            if (adType == 1) {
                if (splashAd == null) return;
                splashAd.reportBiddingSuccess(map);
            } else if (adType == 3) {
                if (interstitialAd == null) return;
                interstitialAd.reportBiddingSuccess(map);
            } else if (adType == 5) {
                if (rewardVideoAd == null) return;
                rewardVideoAd.reportBiddingSuccess(map);
            } else if (adType == 6) {
                if (expressAd == null) return;
                expressAd.reportBiddingSuccess(map);
            } else if (adType == 2) {
                if (bannerAd == null) return;
                bannerAd.reportBiddingSuccess(map);
            }
        }
    }

    /**
     * 竞价失败
     */
    public void reportLoss(int price, String platform) {
        if (biddingEnabled) {
            Map<String, Object> map = new HashMap<>();
            // Sends the winner's price, the loss reason (1, or 2 after a timeout) and the winner's
            // platform id.
            map.put("winPrice", price); //竞价胜利的价格
            map.put("lossReason", lossReason);
            // platform must be non-null. ks maps to 4, csj to 3, gdt to 2, bd to 5 and sig to 11;
            // any other name leaves adnId at 0.
            int id = 0;
            if (platform.equals("ks")) {
                id = 4;
            } else if (platform.equals("csj")) {
                id = 3;
            } else if (platform.equals("gdt")) {
                id = 2;
            } else if (platform.equals("bd")) {
                id = 5;
            } else if (platform.equals("sig")) {
                id = 11;
            }
            map.put("adnId", id);
            if (adType == 1) {
                if (splashAd == null) return;
                splashAd.reportBiddingFail(map);
            } else if (adType == 3) {
                if (interstitialAd == null) return;
                interstitialAd.reportBiddingFail(map);
            } else if (adType == 5) {
                if (rewardVideoAd == null) return;
                rewardVideoAd.reportBiddingFail(map);
            } else if (adType == 6) {
                if (expressAd == null) return;
                expressAd.reportBiddingFail(map);
            } else if (adType == 2) {
                if (bannerAd == null) return;
                bannerAd.reportBiddingFail(map);
            }
        }
    }
}
