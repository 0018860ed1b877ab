/*
 * Handles the load result of one reward-video request and wires the loaded ad's interaction events
 * to reporting and to the caller's RewardCallback. The shared adHolder carries the state. timedOut
 * lets only the first load outcome count. timeoutMs first holds the floor that a bidding eCPM must
 * reach, then the ratio-discounted price used by every later report. showFlag chooses whether the
 * server reward report is sent at show time or at reward time. A successful load ends with
 * callback.onSuccess and a failed one with callback.onFail.
 */
package ad.adapter;

import android.content.Context;

import cn.jy.ad.sdk.jyapi.JyAdNative;
import cn.jy.ad.sdk.jyapi.JyRewardVideo;

import callback.RewardCallback;
import core.AdCallback;
import core.AdConfig;
import core.AdReporter;
import core.DensityUtil;
import util.StringUtil;

public class JyRewardLoader implements JyAdNative.RewardVideoAdLoadListener {

    public final JyAdWrapper adHolder;
    public final String slotId;
    public final String requestId;
    public final AdCallback callback;
    public final Context context;
    public final String appId;
    public final RewardCallback rewardListener;

    public JyRewardLoader(JyAdWrapper adHolder,
                          String slotId,
                          String requestId,
                          AdCallback callback,
                          Context context,
                          String appId,
                          RewardCallback rewardListener){
        this.adHolder = adHolder;
        this.slotId = slotId;
        this.requestId = requestId;
        this.callback = callback;
        this.context = context;
        this.appId = appId;
        this.rewardListener = rewardListener;
    }

    @Override
    public void onError(int i, String s) {
        // Ignores the error when a load outcome has already been handled.
        if (adHolder.timedOut) return;
        // Records that this slot ended on the SDK-error path before it is reported.
        adHolder.lossReason = 2;
        StringUtil.appendAndLog(new StringBuilder().append("jy-").append(slotId).append("-").append(i).append("-"), s, adHolder.logId);
        adHolder.timedOut = true;
        AdReporter.reportFail("jy", slotId, requestId, i);
        if (callback!=null) callback.onFail("jy", slotId);
    }

    @Override
    public void onRewardVideoAdLoad(JyRewardVideo rewardVideoAd) {
        if (adHolder.timedOut) return;
        // Set before any check, so a later error or a duplicate load callback is ignored even if
        // this load then fails on a null ad or a low bid.
        adHolder.timedOut = true;
        if (rewardVideoAd ==null){
            StringUtil.appendAndLog(new StringBuilder().append("jy-"), slotId, "---ad=null", adHolder.logId);
            AdReporter.reportFail("jy", slotId, requestId, "ad=null");
            callback.onFail("jy", slotId);
            return;
        }
        adHolder.rewardVideoAd = rewardVideoAd;
        // With bidding on, the ad's eCPM must be at least the floor in timeoutMs. For example,
        // with a floor of 300 an eCPM of 250 fails, while 420 replaces the floor with 420. On
        // failure the ad is already stored but gets no interaction listener.
        if (adHolder.biddingEnabled){
            int eCpm = rewardVideoAd.getEcpm();
            if (eCpm<adHolder.timeoutMs){
                AdReporter.reportFail("jy", slotId, requestId, "bidding-eCpm<后台设定");
                StringUtil.appendAndLog(new StringBuilder().append("jy-"), slotId, "-bidding-eCpm<后台设定", adHolder.logId);
                if (callback!=null) callback.onFail("jy", slotId);
                return;
            }else adHolder.timeoutMs = eCpm;
        }
        adHolder.rewardVideoAd.setAdInteractionListener(new JyRewardVideo.AdInteractionListener() {
            @Override
            public void onReward(String s) {
                // With showFlag false the reward report is sent here. With it true, onAdShow
                // sends it instead, so only one path reports.
                if (!adHolder.showFlag){
                    // No server reward report is sent without a non-empty unitId, but the caller's
                    // onReward below still fires.
                    if (adHolder.unitId!=null && !adHolder.unitId.equals("")){
                        long l = System.currentTimeMillis()/1000;
                        // The signature is the digest of appId, requestId, the epoch second and
                        // unitId joined in that order. The same second l is passed to reportReward
                        // with it.
                        String md5 = StringUtil.digest(new StringBuilder().append(appId).append(requestId).append(l).append(adHolder.unitId));
                        AdReporter rp = new AdReporter();
                        rp.reportReward(context, l, appId, adHolder.unitId, adHolder.posId, requestId, md5);
                    }
                }
                // The caller receives DensityUtil.encode of requestId followed by the reward key,
                // not the raw request id.
                if (rewardListener!=null) rewardListener.onReward(DensityUtil.encode(requestId+ AdConfig.getRewardKey()));
            }

            @Override
            public void onAdShow() {
                // Show and click reports read timeoutMs, which by then holds the discounted price
                // set during load.
                AdReporter.reportShow(context, appId, "jy", slotId, adHolder.timeoutMs, adHolder.ratio, adHolder.unitId, requestId);
                if (rewardListener!=null) {
                    rewardListener.onShow();
                    rewardListener.onVideoStart();
                }
                if (adHolder.showFlag){
                    if (adHolder.unitId!=null && !adHolder.unitId.equals("")){
                        // Sleeps on its own thread, so onAdShow returns at once. The report
                        // follows about one second later; an interrupt only shortens the wait.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {Thread.sleep(1000);} catch (InterruptedException e) {}
                                long l = System.currentTimeMillis()/1000;
                                String md5 = StringUtil.digest(new StringBuilder().append(appId).append(requestId).append(l).append(adHolder.unitId));
                                AdReporter rp = new AdReporter();
                                rp.reportReward(context, l, appId, adHolder.unitId, adHolder.posId, requestId, md5);
                            }
                        }).start();
                    }
                }
            }

            @Override
            public void onAdClicked() {
                AdReporter.reportClick(context, appId, "jy", slotId, adHolder.timeoutMs, adHolder.ratio, adHolder.unitId, requestId);
                if (rewardListener!=null) rewardListener.onClick();
            }

            @Override
            public void onVideoComplete() {
                if (rewardListener!=null) rewardListener.onVideoComplete();
            }

            @Override
            public void onAdClose() {
                if (rewardListener!=null) rewardListener.onClose();
            }
        });
        // 按比例折算后上报价格
        adHolder.timeoutMs = (int) (adHolder.timeoutMs * ((10000-adHolder.ratio)/10000.0));
        // timeoutMs was just reduced by ratio out of 10000 and truncated. For example, 500 with a
        // ratio of 2000 becomes (int)(500*0.8) = 400. That reduced value is reported here and
        // passed to onSuccess.
        AdReporter.reportLoaded("jy", adHolder.timeoutMs, adHolder.ratio, slotId, requestId);
        if (callback!=null) callback.onSuccess("jy", slotId, adHolder.timeoutMs);

    }
}
