/*
 * Handles one reward ad load, where the first of onAdLoaded and onError becomes the single success
 * or failure on the shared AdCallback. A loaded ad gets a RewardAdListener that reports shows,
 * clicks and reward events and forwards them to the RewardCallback. On load, the bidding price may
 * replace the configured slot.adType before the ratio share is cut from it. The listener reads
 * slot.adType only when an event fires, so show and click reports carry the reduced price. Reward
 * reports are signed with a digest of the scene name, request id, a timestamp in seconds and
 * slot.appId.
 */
package ad.adapter;

import android.content.Context;

import callback.RewardCallback;
import core.AdCallback;
import core.AdConfig;
import core.AdReporter;
import core.DensityUtil;
import rewardad.RewardAd;
import rewardad.RewardAdListener;
import rewardad.RewardAdLoader;
import util.StringUtil;

/**
 * Load listener for one reward ad. slot.adType carries the price and slot.ratio the share taken
 * off in ten-thousandths. slot.showFlag decides whether the reward report goes out on show or
 * on reward verification.
 */
public class RewardAdListenerImpl implements RewardAdLoader {
    private final AdLoadState slot;
    private final String placementId;
    private final String requestId;
    private final AdCallback loadListener;
    private final Context context;
    private final String sceneName;
    private final RewardCallback callback;

    public RewardAdListenerImpl(AdLoadState slot, String placementId, String requestId, AdCallback loadListener, Context context, String sceneName, RewardCallback callback) {
        this.slot = slot;
        this.placementId = placementId;
        this.requestId = requestId;
        this.loadListener = loadListener;
        this.context = context;
        this.sceneName = sceneName;
        this.callback = callback;
    }

    @Override
    public void onAdLoaded(RewardAd ad) {
        //加载结果已处理过则忽略
        if (slot.timedOut) return;
        // Set before the null and price checks, so a rejected load still ends this slot and a
        // later onError is ignored.
        slot.timedOut = true;
        if (ad == null){
            AdReporter.reportFail("yt",placementId,requestId,"ad=null");
            StringUtil.appendAndLog(StringUtil.newBuilder("yt-"), placementId, "-ad=null", slot.tag);
            loadListener.onFail("yt", placementId);
            return;
        }
        // The ad is stored before the price check, so a rejected ad stays in slot.fendeLin.
        slot.fendeLin = ad;
        // Only a non-empty price string is used, and Integer.parseInt takes whole numbers only.
        // For example, "1500" against a floor of 1200 replaces adType with 1500, while "1100"
        // fails the load.
        if (slot.biddingEnabled && slot.fendeLin.getECPM() != null && !slot.fendeLin.getECPM().equals("")){
            int price = Integer.parseInt(slot.fendeLin.getECPM());
            if (price < slot.adType){
                AdReporter.reportFail("yt",placementId,requestId,"bidding-eCpm<后台设定");
                StringUtil.appendAndLog(new StringBuilder().append("yt-"), placementId, "-bidding-eCpm<后台设定", "reward");
                if (loadListener != null) loadListener.onFail("yt", placementId);
                return;
            }else {
                slot.adType = price;
            }
        }
        slot.fendeLin.setListener(new RewardAdListener() {

            @Override
            public void onAdShow() {
                AdReporter.reportShow(context, sceneName, "yt", placementId, slot.adType, slot.ratio, slot.appId,requestId);
                if(callback != null) {
                    callback.onShow();
                    callback.onVideoStart();
                }
                // With showFlag the reward report is sent once per show, about a second later
                // on a new thread. An interrupted sleep still sends it.
                if (slot.showFlag) {
                    // The reward report needs a non-empty appId; without one, only the callbacks
                    // run.
                    if (slot.appId != null && !slot.appId.equals("")){
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                }
                                // The timestamp is in seconds and is taken after the delay; the
                                // same value goes into both the digest and the report, so the two
                                // match.
                                long ts = System.currentTimeMillis()/1000;
                                String sign = StringUtil.digest(new StringBuilder().append(sceneName).append(requestId).append(ts).append(slot.appId));
                                new AdReporter().reportReward(context,ts,sceneName,slot.appId,slot.codeId, requestId,sign);
                            }
                        }).start();
                    }
                }
            }

            @Override
            public void onAdClick() {
                AdReporter.reportClick(context, sceneName, "yt", placementId, slot.adType, slot.ratio, slot.appId,requestId);
                // Click, close and complete call callback without a check, unlike show and reward
                // verification, so it must be non-null once the ad is shown.
                callback.onClick();
            }

            @Override
            public void onAdClose() {
                callback.onClose();
            }

            @Override
            public void onVideoComplete() {
                callback.onVideoComplete();
            }

            @Override
            public void onVideoError() {

            }

            @Override
            public void onRewardVerify() {
                // Without showFlag the report is sent on verification instead, so each mode
                // reports through one path.
                if (!slot.showFlag){
                    if (slot.appId != null && !slot.appId.equals("")){
                        long ts = System.currentTimeMillis()/1000;
                        String sign = StringUtil.digest(new StringBuilder().append(sceneName).append(requestId).append(ts).append(slot.appId));
                        new AdReporter().reportReward(context,ts,sceneName,slot.appId,slot.codeId, requestId,sign);
                    }
                }
                if(callback != null) {
                    // The transaction id passed to onReward is requestId with AdConfig's reward
                    // key appended, encoded by DensityUtil. It is produced whether or not a reward
                    // report went out.
                    String orderId = requestId + AdConfig.getRewardKey();
                    String transId = DensityUtil.encode(orderId);
                    callback.onReward(transId);
                }
            }
        });
        // For example, adType 2000 with ratio 300 gives 0.97 × 2000 = 1940, truncated to int.
        slot.adType = (int)((10000 - slot.ratio) / 10000.0 * slot.adType);
        // Reports the reduced price, which is also the value passed to onSuccess.
        AdReporter.reportLoaded("yt", slot.adType, slot.ratio, placementId, requestId);
        if (loadListener != null) loadListener.onSuccess("yt", placementId, slot.adType);
    }

    @Override
    public void onAdCached() {

    }

    @Override
    public void onError(int code, String message) {
        //加载结果已处理过则忽略
        if (slot.timedOut) return;
        // Set here so that a later onAdLoaded for the same slot returns early.
        slot.timedOut = true;

        // Reports the message text; the numeric code is not used.
        AdReporter.reportFail("yt", placementId, requestId, message);
        StringUtil.appendAndLog(StringUtil.newBuilder("yt-").append(placementId), "-", message, slot.tag);

        if (loadListener != null) loadListener.onFail("yt", placementId);
    }


}
