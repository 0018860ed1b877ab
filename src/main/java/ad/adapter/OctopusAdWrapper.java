/*
 * Holds the state of one Octopus ("zy") load: identifiers, prices, the load callback and whichever
 * splash, interstitial or reward-video ad is in use. timeoutHandler runs on the main looper. A
 * message whose obj is the ad unit id fails the load, unless loadDone is already set, in which
 * case it is ignored. adType picks which stored ad receives win and loss notices: 1 for splash, 3
 * for interstitial and 5 for reward video. With any other value, or a null ad, nothing is sent.
 */
package ad.adapter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.octopus.ad.InterstitialAd;
import com.octopus.ad.Octopus;
import com.octopus.ad.RewardVideoAd;
import com.octopus.ad.SplashAd;

import core.AdCallback;
import core.AdReporter;
import util.StringUtil;

public class OctopusAdWrapper {

    public String sourceId;
    public Handler timeoutHandler;
    public boolean loadDone;
    public String logKey;
    public int ecpm;
    public String placementId;
    public String posId;
    public int adType;
    public int ratio;
    public String slotKey;
    public AdCallback loadCallback;
    public boolean bidding;
    public boolean ready;
    /** Rewarded video: the server reward report goes out one second after the show, else on the reward. */
    public boolean showFlag;
    public SplashAd splashAd;
    public InterstitialAd interstitialAd;
    public RewardVideoAd rewardVideoAd;

    public OctopusAdWrapper() {
        // sourceId is passed as the second argument of every loss notice.
        this.sourceId = "1002";
        this.timeoutHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                // msg.obj is cast to String, so any timeout message must carry the ad unit id.
                String adUnitId = (String) msg.obj;
                OctopusAdWrapper wrapper = OctopusAdWrapper.this;
                // loadDone marks the load as finished, so a timeout after a result, or a second timeout,
                // does nothing.
                if (wrapper.loadDone) {
                    return;
                }
                // The flag is set before logging and reporting, so a message that arrives during
                // this call is ignored.
                OctopusAdWrapper.setLoadDone(wrapper, true);
                StringUtil.logJoin("zy-", adUnitId, "----timeOut", OctopusAdWrapper.this.logKey);
                AdReporter.reportFail("zy", adUnitId, OctopusAdWrapper.this.posId, "timeOut");
                // loadCallback is called without a null check, so it must be set before a timeout
                // message is posted.
                OctopusAdWrapper.this.loadCallback.onFail("zy", adUnitId);
            }
        };
    }

    /**
     * Stores the flag and returns the value it stored.
     */
    public static boolean setLoadDone(OctopusAdWrapper wrapper, boolean done) {
        wrapper.loadDone = done;
        return done;
    }

    public String getSdkVersion() {
        return Octopus.getSdkVersion();
    }

    /**
     * For example, with adType 3 and interstitialAd set, only interstitialAd.sendWinNotice(ecpm)
     * runs.
     */
    public void notifyWin(int ecpm) {
        if (this.adType == 1 && this.splashAd != null) {
            this.splashAd.sendWinNotice(ecpm);
        } else if (this.adType == 3 && this.interstitialAd != null) {
            this.interstitialAd.sendWinNotice(ecpm);
        } else if (this.adType == 5 && this.rewardVideoAd != null) {
            this.rewardVideoAd.sendWinNotice(ecpm);
        }
    }

    public void notifyLoss(int ecpm, String adn) {
        // An unlisted or null adn keeps "OTHER", since each test calls equals on the constant.
        String reason = "OTHER";
        if ("csj".equals(adn)) {
            reason = "CSJ";
        } else if ("gdt".equals(adn)) {
            reason = "GDT";
        } else if ("ks".equals(adn)) {
            reason = "KUAISHOU";
        } else if ("sig".equals(adn)) {
            reason = "SIGMOB";
        } else if ("bd".equals(adn)) {
            reason = "BAIDU";
        } else if ("qm".equals(adn)) {
            reason = "QM";
        }
        if (this.adType == 1 && this.splashAd != null) {
            this.splashAd.sendLossNotice(ecpm, this.sourceId, reason);
        } else if (this.adType == 3 && this.interstitialAd != null) {
            this.interstitialAd.sendLossNotice(ecpm, this.sourceId, reason);
        } else if (this.adType == 5 && this.rewardVideoAd != null) {
            this.rewardVideoAd.sendLossNotice(ecpm, this.sourceId, reason);
        }
    }
}
