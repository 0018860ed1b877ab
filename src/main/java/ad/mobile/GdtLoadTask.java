/*
 * Runnable that starts one gdt rewarded-video load for a waterfall or bid entry. It builds a
 * GdtAdWrapper, stores it in the owner's gdtAds under posId and copies in the owner's ratio and
 * videoSound and the entry's sort value. It then creates a RewardVideoAD whose GdtRewardListener
 * carries the round callback and the owner's adCallback. A 3000 ms message is queued on the
 * wrapper's timeoutHandler before loadAD sends the request.
 */
package ad.mobile;

import android.content.Context;
import android.os.Message;

import com.qq.e.ads.rewardvideo.RewardVideoAD;

import java.util.HashMap;

import ad.adapter.GdtAdWrapper;
import ad.adapter.GdtRewardListener;

import callback.RewardCallback;

import core.AdCallback;
import core.AdReporter;

import download.DownloadConfirm;

import util.StringUtil;

public class GdtLoadTask implements Runnable {
    public GdtLoadTask(RewardAdManager owner, String id, boolean b, int ecpm, AdCallback callback) {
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
        HashMap<String, GdtAdWrapper> map = owner.gdtAds;
        GdtAdWrapper wrapper = new GdtAdWrapper();
        wrapper.biddingEnabled = bidding;
        // put replaces any wrapper already stored for this position without releasing its ad. The
        // get below therefore reads back the new wrapper.
        map.put(posId, wrapper);
        GdtAdWrapper ad = owner.gdtAds.get(posId);
        ad.ratio = owner.ratio;
        ad.soundOn = owner.videoSound;
        ad.costPrice = sort;
        Context context = owner.context;
        String id = posId;
        String advertId = owner.advertId;
        String requestId = owner.requestId;
        RewardCallback adCallback = owner.adCallback;
        AdCallback callback = listener;
        // Bid loads log with the "-bidding" suffix so the two lanes can be told apart in the log.
        StringUtil.logLoad("gdt-", id, ad.biddingEnabled ? StringUtil.concat("reward-load", "-bidding") : "reward-load");
        ad.callback = callback;
        ad.reportPosId = requestId;
        ad.adType = 5;
        ad.logId = "reward";
        // This id's timeout flag starts at false before the timer below is armed.
        ad.timeOutFlags.put(id, Boolean.FALSE);
        AdReporter.reportRequest("gdt", id, requestId);
        (ad.rewardVideoAd = new RewardVideoAD(context, id, new GdtRewardListener(ad, id, requestId, callback, context, advertId, adCallback), ad.soundOn))
                .setDownloadConfirmListener(DownloadConfirm.listener);
        Message msg = new Message();
        msg.obj = id;
        // The timer is queued before loadAD, so it runs however soon the SDK answers. msg.obj
        // carries the position id to the handler.
        ad.timeoutHandler.sendMessageDelayed(msg, 3000L);
        ad.rewardVideoAd.loadAD();
    }
}
