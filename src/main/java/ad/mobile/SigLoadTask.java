/*
 * Runnable that starts one sig rewarded-video load. It stores a SigmobAdWrapper in the owner's
 * sigAds under posId, sets the ratio and the entry's sort value as costPrice, and initializes the
 * SDK. It creates a WindRewardVideoAd for the position, reports the request and attaches a
 * listener that carries the round callback and the owner's adCallback. For bid loads it sets
 * costPrice as the bid floor. It arms a 3000 ms timeout just before loadAd.
 */
package ad.mobile;

import android.content.Context;
import android.os.Message;

import com.sigmob.windad.rewardVideo.WindRewardAdRequest;
import com.sigmob.windad.rewardVideo.WindRewardVideoAd;

import java.util.HashMap;

import ad.adapter.SigmobAdWrapper;
import ad.adapter.SigmobRewardListener;

import callback.RewardCallback;

import core.AdCallback;
import core.AdReporter;

import util.StringUtil;

public class SigLoadTask implements Runnable {
    public SigLoadTask(RewardAdManager owner, String id, boolean b, int ecpm, AdCallback callback) {
        this.owner = owner;
        posId = id;
        bidding = b;
        sort = ecpm;
        listener = callback;
    }

    public final AdCallback listener;
    public final RewardAdManager owner;
    public final String posId;
    public final boolean bidding;
    public final int sort;

    @Override
    public void run() {
        HashMap<String, SigmobAdWrapper> map = owner.sigAds;
        SigmobAdWrapper wrapper = new SigmobAdWrapper();
        wrapper.biddingEnabled = bidding;
        // put replaces any wrapper already stored for this position. The get below reads back the
        // new one.
        map.put(posId, wrapper);
        SigmobAdWrapper ad = owner.sigAds.get(posId);
        ad.ratio = owner.ratio;
        ad.costPrice = sort;
        Context context = owner.context;
        String requestId = owner.requestId;
        String id = posId;
        String advertId = owner.advertId;
        RewardCallback adCallback = owner.adCallback;
        AdCallback callback = listener;
        // SDK setup runs on every load, before the callback and ids are stored on the wrapper.
        ad.initSdk();
        ad.listener = callback;
        ad.reportPosId = requestId;
        ad.adType = 5;
        ad.logId = "reward";
        StringUtil.logLoad("sig-", id, ad.biddingEnabled ? StringUtil.concat("reward-load", "-bidding") : "reward-load");
        // This id's timeout flag starts at false before the request is made.
        ad.timeoutFlags.put(id, Boolean.FALSE);
        WindRewardAdRequest request = new WindRewardAdRequest(id, "", null);
        ad.rewardVideoAd = new WindRewardVideoAd(request);
        AdReporter.reportRequest("sig", id, requestId);
        ad.rewardVideoAd.setWindRewardVideoAdListener(new SigmobRewardListener(ad, id, requestId, callback, context, advertId, adCallback));
        // Only bid-lane loads send the entry's sort value as a floor price. Waterfall loads set
        // none.
        if (ad.biddingEnabled) {
            ad.rewardVideoAd.setBidFloor(ad.costPrice);
        }
        Message msg = new Message();
        msg.obj = id;
        // The timer is queued before loadAd, so it runs even if the SDK answers at once.
        ad.timeoutHandler.sendMessageDelayed(msg, 3000L);
        ad.rewardVideoAd.loadAd();
    }
}
