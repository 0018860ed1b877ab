/*
 * Holds per-request state for loading a yt ad and reports the bidding outcome through an optional
 * BiddingAdapter. A main-looper Handler serves as the load timer. When a message carrying the slot
 * id reaches it before the request is marked done, it marks the request timed out, records
 * LOAD_TIMEOUT as the loss reason and fails the slot through the callback. notifyWin later
 * forwards whatever lossReason holds at that moment.
 */
package ad.adapter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;

import app.ad.model.AdSourceType;
import app.ad.model.Currency;
import app.ad.model.FailureReason;
import rewardad.RewardAd;
import feed.FeedAd;
import core.AdCallback;
import core.AdReporter;
import util.StringUtil;
import ytsdk.AdSdkInitializer;
import sdk.BiddingAdapter;
import yt.ExpressAd;
import yt.YtAd;
import yt.YtRewardAd;

/**
 * yt 加载状态与竞价结果回传
 */
public class AdLoadState {

    public BiddingAdapter biddingAdapter;
    public String tag;
    public AdCallback callback;
    /**
     * Starts as PRICE_LOW, and only the timer path here replaces it, with LOAD_TIMEOUT. notifyWin
     * sends its value as it stands when called.
     */
    public FailureReason lossReason = FailureReason.PRICE_LOW;
    /**
     * A first-wins flag shared with the timer. It is a boxed Boolean that handleMessage unboxes,
     * so it has to hold a value before a timeout message can arrive.
     */
    public Boolean timedOut;
    public boolean showFlag;
    public String logTag;

    public ExpressAd interstitialAd;
    public FeedAd feedAd;
    public RewardAd fendeLin;
    public View adView;
    public int ratio;

    public String codeId;
    public String appId;
    public int adType;
    public boolean biddingEnabled;
    public YtAd rewardAd;
    /** The rewarded video loader, which shows the loaded video. */
    public YtRewardAd videoAd;

    // 加载超时：msg.obj 为广告位 id
    public Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            String slotId = (String) msg.obj;
            // A second or late timer message after the request is already marked done returns
            // here, so the failure is reported once.
            if (timedOut) {
                return;
            } else {
                // Setting the flag before reporting means the load path, if it checks the same
                // flag, will drop a result that arrives after the timeout.
                timedOut = true;
                lossReason = FailureReason.LOAD_TIMEOUT;
                StringUtil.logJoin("yt-", slotId, "----timeOut", tag);
                AdReporter.reportFail("yt", slotId, logTag, "timeOut");
                callback.onFail("yt", slotId);
            }
        }
    };


    public String getSdkVersion() {
        return AdSdkInitializer.getSdkVersion();
    }

    /**
     * Both notify methods do nothing without a biddingAdapter. This one sends lossReason along
     * with the result, and notifyLoss sends only the price, in CNY.
     */
    public void notifyWin(int i) {
        BiddingAdapter biddingAdapter = this.biddingAdapter;
        if (biddingAdapter != null) {
            biddingAdapter.sendBidResult(i, Currency.CNY, AdSourceType.OTHER_ADN, this.lossReason, null);
        }
    }

    public void notifyLoss(int i) {
        BiddingAdapter biddingAdapter = this.biddingAdapter;
        if (biddingAdapter != null) {
            biddingAdapter.sendBidPrice(i, Currency.CNY, AdSourceType.OTHER_ADN, null);
        }
    }



}
