package ad.adapter;

import android.content.Context;

import com.octopus.ad.RewardItem;
import com.octopus.ad.RewardVideoAdListener;

import callback.RewardCallback;
import core.AdCallback;
import core.AdConfig;
import core.AdReporter;
import core.DensityUtil;
import log.AdLog;
import util.StringUtil;

/**
 * Bridges one rewarded-video load to the shared load listener and the caller's RewardCallback. The
 * first load callback wins through slot.loadDone. The reward report goes out on show when slot.showFlag is
 * set, and on reward otherwise.
 */
public class RewardVideoAdListenerImpl implements RewardVideoAdListener {
    private final OctopusAdWrapper slot;
    private final String placementId;
    private final String requestId;
    private final Context context;
    private final RewardCallback callback;
    private final String adId;
    private final AdCallback loadListener;

    public RewardVideoAdListenerImpl(OctopusAdWrapper slot, String placementId, String requestId, Context context,
                                     RewardCallback callback, String adId, AdCallback loadListener) {
        this.slot = slot;
        this.placementId = placementId;
        this.requestId = requestId;
        this.context = context;
        this.callback = callback;
        this.adId = adId;
        this.loadListener = loadListener;
    }

    @Override
    public void onRewardVideoCached(boolean b) {

    }

    @Override
    public void onRewardVideoAdLoaded() {
        //加载结果已处理过则忽略
        if (slot.loadDone) return;
        // Set before any outcome branch, so a late failure or a second load callback is dropped
        // and the price below is never discounted twice.
        OctopusAdWrapper.setLoadDone(slot, true);
        if (slot.rewardVideoAd == null){
            AdReporter.reportFail("zy", adId,requestId,"ad=null");
            StringUtil.appendAndLog(StringUtil.newBuilder("zy-"), adId, "-ad=null", slot.logKey);
            slot.sourceId = "1001";
            if (loadListener != null) loadListener.onFail("zy", adId);
            return;
        }
        // In bidding mode the SDK price must reach the configured slot.ecpm. A lower price fails
        // the load; an equal or higher one replaces it.
        if (slot.bidding){
            //竞价类型
            int price = slot.rewardVideoAd.getPrice();
            if (price < slot.ecpm){
                slot.sourceId = "1001";
                AdReporter.reportFail("zy", adId,requestId,"bidding-eCpm<后台设定");
                StringUtil.appendAndLog(StringUtil.newBuilder("zy-"), adId, "-bidding-eCpm<后台设定", slot.logKey);
                if (loadListener != null) loadListener.onFail("zy", adId);
                return;
            }else {
                slot.ecpm = price;
            }
        }
        // Takes ratio ten-thousandths off the price and truncates. For example, ecpm 500 with
        // ratio 2000 gives 0.8 × 500 = 400.
        slot.ecpm = (int)((10000 - slot.ratio) / 10000.0 * slot.ecpm);
        AdReporter.reportLoaded("zy", slot.ecpm, slot.ratio, adId,requestId);
        if (loadListener != null) loadListener.onSuccess("zy", adId, slot.ecpm);
    }

    @Override
    public void onRewardVideoAdShown() {
        // Show and click reports read slot.ecpm when they fire, so they carry the discounted
        // value.
        AdReporter.reportShow(context, placementId, "zy", adId, slot.ecpm, slot.ratio, slot.placementId,requestId);
        if(callback!=null){
            callback.onShow();
            callback.onVideoStart();
        }
        if (slot.showFlag){
            if (slot.placementId != null && !slot.placementId.equals("")){
                // With showFlag the reward report is sent once per show, about a second later on a new
                // thread. An interrupted sleep still sends it. It is skipped when slot.placementId
                // is null or empty.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                        }
                        // Seconds, not milliseconds. The same ts is signed and passed to the
                        // report, so both must come from this one value.
                        long ts = System.currentTimeMillis()/1000;
                        String sign = StringUtil.digest(new StringBuilder().append(placementId).append(requestId).append(ts).append(slot.placementId));
                        new AdReporter().reportReward(context,ts,placementId,slot.placementId,slot.slotKey, requestId, sign);
                    }
                }).start();
            }
        }
    }

    @Override
    public void onRewardVideoAdClicked() {
        AdReporter.reportClick(context, placementId, "zy", adId, slot.ecpm, slot.ratio, slot.placementId,requestId);
        if(callback!=null) callback.onClick();
    }

    @Override
    public void onRewardVideoAdFailedToLoad(int i) {
        //加载结果已处理过则忽略
        if (slot.loadDone) return;
        OctopusAdWrapper.setLoadDone(slot, true);

        AdReporter.reportFail("zy",adId,requestId, i);
        AdLog.log(slot.logKey,StringUtil.newBuilder("zy-").append(adId).append("-").append(i).toString());
        if (loadListener != null) loadListener.onFail("zy", adId);
    }

    @Override
    public void onRewardVideoAdComplete() {
        if(callback!=null) callback.onVideoComplete();
    }

    @Override
    public void onRewardVideoAdClosed() {
        if(callback!=null) callback.onClose();
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // The reward report without showFlag. With it the report already went out on show, so each mode
        // reports through one path only.
        if (!slot.showFlag){
            if (slot.placementId != null && !slot.placementId.equals("")){
                long ts = System.currentTimeMillis()/1000;
                String sign = StringUtil.digest(new StringBuilder().append(placementId).append(requestId).append(ts).append(slot.placementId));
                new AdReporter().reportReward(context,ts,placementId,slot.placementId,slot.slotKey, requestId, sign);
            }
        }
        if(callback!=null){
            // The callback receives the encoded requestId plus reward key, never the raw
            // requestId.
            String orderId = requestId + AdConfig.getRewardKey();
            String transId = DensityUtil.encode(orderId);
            callback.onReward(transId);
        }
    }
}
