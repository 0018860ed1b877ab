/*
 * Receives load, play and reward events for one reward-video request and turns them into
 * AdReporter calls, AdCallback results and RewardCallback events. Load outcomes share
 * adHolder.timeoutFlags keyed by slotId: the first of load error or load success sets the entry to
 * true, and later ones return. On success the ad is taken from adHolder.rewardVideoAd and, when
 * bidding, checked against the floor in costPrice. It is then reported at a ratio-discounted price
 * that later show and click reports reuse. showFlag chooses whether the server reward report is
 * sent after play starts or when the reward is granted.
 */
package ad.adapter;

import android.content.Context;

import com.sigmob.windad.rewardVideo.WindRewardVideoAd;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.rewardVideo.WindRewardInfo;
import com.sigmob.windad.rewardVideo.WindRewardVideoAdListener;

import callback.RewardCallback;
import core.AdCallback;
import core.AdConfig;
import core.AdReporter;
import core.DensityUtil;
import log.AdLog;
import util.StringUtil;

public class SigmobRewardListener implements WindRewardVideoAdListener {
    public final SigmobAdWrapper adHolder;
    public final String slotId;
    public final String pageId;
    public final AdCallback callback;
    public final Context context;
    public final String appId;
    public final RewardCallback listener;

    public SigmobRewardListener(SigmobAdWrapper adHolder,
                                String slotId,
                                String pageId,
                                AdCallback callback,
                                Context context,
                                String appId,
                                RewardCallback listener){
        this.adHolder = adHolder;
        this.slotId = slotId;
        this.pageId = pageId;
        this.callback = callback;
        this.context = context;
        this.appId = appId;
        this.listener = listener;

    }

    @Override
    public void onRewardAdPlayStart(String placementId) {
        // Show and click reports carry costPrice, which after a successful load holds the
        // discounted price.
        AdReporter.reportShow(context, appId, "sig", slotId, adHolder.costPrice, adHolder.ratio,adHolder.adSlotId, pageId);
        if (listener!=null) {
            listener.onShow();
            listener.onVideoStart();
        }
        if (adHolder.showFlag){
            //  播放开始后延迟一秒上报奖励信息
            if (adHolder.adSlotId!=null && !adHolder.adSlotId.equals("")){
                // Runs on its own thread, so the play-start callback returns at once. The
                // signature is the digest of appId, pageId, the epoch second and adSlotId, and
                // that same second is sent with it.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {Thread.sleep(1000);} catch (InterruptedException e) {}
                        long l = System.currentTimeMillis()/1000;
                        String md5 = StringUtil.digest(new StringBuilder().append(appId).append(pageId).append(l).append(adHolder.adSlotId));
                        AdReporter rp = new AdReporter();
                        rp.reportReward(context, l, appId, adHolder.adSlotId,adHolder.unitId, pageId, md5);
                    }
                }).start();
            }
        }
    }

    @Override
    public void onRewardAdClicked(String placementId) {
        AdReporter.reportClick(context, appId, "sig", slotId, adHolder.costPrice, adHolder.ratio,adHolder.adSlotId, pageId);
        if (listener!=null) listener.onClick();
    }

    @Override
    public void onRewardAdPlayEnd(String placementId) {
        if (listener!=null)listener.onVideoComplete();
    }

    @Override
    public void onRewardAdClosed(String placementId) {
        if (listener!=null)listener.onClose();
    }

    @Override
    public void onRewardAdLoadError(WindAdError windAdError, String placementId) {
        // timeoutFlags must already hold an entry for slotId, because a missing entry cannot be
        // unboxed. A true entry means an outcome was already handled.
        if (adHolder.timeoutFlags.get(slotId)) return;
        // Marks that this slot ended on an SDK error; a successful load resets the flag to false.
        adHolder.lossByError = true;
        adHolder.timeoutFlags.put(slotId,true);
        int code = windAdError.getErrorCode();
        AdReporter.reportFail("sig", slotId, pageId, code);
        AdLog.log("reward", "sig-"+slotId+"-"+code+"---"+windAdError.getMessage());
        if (callback != null)callback.onFail("sig",slotId);
    }

    @Override
    public void onRewardAdPlayError(WindAdError windAdError, String placementId) {
        // Playback errors are not guarded by timeoutFlags, so they report and call onFail even
        // after a successful load.
        int code = windAdError.getErrorCode();
        AdReporter.reportFail("sig", slotId, pageId, code);
        AdLog.log("reward","sig"+code+"---"+windAdError.getMessage());
        if (callback != null)callback.onFail("sig",slotId);
    }

    @Override
    public void onRewardAdRewarded(WindRewardInfo windRewardInfo, String placementId) {

        //  播放开始时未上报的，在获得奖励时上报
        if (!adHolder.showFlag){
            if (adHolder.adSlotId!=null && !adHolder.adSlotId.equals("")){
                long l = System.currentTimeMillis()/1000;
                String md5 = StringUtil.digest(new StringBuilder().append(appId).append(pageId).append(l).append(adHolder.adSlotId));
                AdReporter rp = new AdReporter();
                rp.reportReward(context, l, appId, adHolder.adSlotId,adHolder.unitId, pageId, md5);
            }
        }
        // The reward token is DensityUtil.encode of pageId followed by the reward key.
        if (listener!=null) listener.onReward(DensityUtil.encode(pageId+ AdConfig.getRewardKey()));

    }

    /**
     * Preload results are ignored; only the load success and load error callbacks decide the
     * outcome.
     */
    @Override
    public void onRewardAdPreLoadSuccess(String placementId) {

    }

    @Override
    public void onRewardAdLoadSuccess(String placementId) {
        if (adHolder.timeoutFlags.get(slotId)) return;
        adHolder.timeoutFlags.put(slotId,true);
        adHolder.lossByError = false;
        WindRewardVideoAd ad = adHolder.rewardVideoAd;
        if (ad==null){
            AdReporter.reportFail("sig", slotId, pageId, "AD=null");
            StringUtil.appendAndLog(new StringBuilder().append("sig-"), slotId, "-AD=null", adHolder.logId);
            if (callback!=null) callback.onFail("sig",slotId);
            return;
        }else  if (adHolder.biddingEnabled && ad.getEcpm() != null){
            int eCpm;
            try {
                // The eCPM text is trimmed, parsed as a double and truncated, so " 12.9 " gives
                // 12. Text that does not parse fails the load.
                eCpm = (int) Double.parseDouble(adHolder.rewardVideoAd.getEcpm().trim());
            } catch (NumberFormatException e) {
                AdReporter.reportFail("sig", slotId, pageId, "bidding-eCpm-invalid");
                if (callback!=null) callback.onFail("sig",slotId);
                return;
            }
            // A bid below the floor fails. Otherwise the bid replaces costPrice before the
            // discount below.
            if (eCpm < adHolder.costPrice){
                AdReporter.reportFail("sig", slotId, pageId, "bidding-eCpm<后台设定");
                StringUtil.appendAndLog(new StringBuilder().append("sig-"), slotId, "-bidding-eCpm<后台设定", adHolder.logId);
                if (callback!=null) callback.onFail("sig",slotId);
                return;
            }else adHolder.costPrice = eCpm;
        }
        // 按比例折算后上报价格
        adHolder.costPrice = (int) (adHolder.costPrice * ((10000-adHolder.ratio)/10000.0));
        // costPrice is already discounted here. For example, 800 with a ratio of 500 becomes
        // (int)(800*0.95) = 760. This value is reported, passed to onSuccess and reused by the
        // show and click reports.
        AdReporter.reportLoaded("sig", adHolder.costPrice, adHolder.ratio, slotId, pageId);
        if (callback!=null) callback.onSuccess("sig",slotId, adHolder.costPrice);
    }

    @Override
    public void onRewardAdPreLoadFail(String placementId) {

    }
}
