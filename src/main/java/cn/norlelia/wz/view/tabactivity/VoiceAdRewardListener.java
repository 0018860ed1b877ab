/*
 * Tracks one shown voice ad. It labels the reward the SDK displays, sends each reward verification
 * to the server as a signed request, and shows a single reward dialog when the ad closes.
 * VoiceRewardFetchCallback writes the server's totals into the fields that onAdClose reads.
 */
package cn.norlelia.wz.view.tabactivity;

import cn.norlelia.wz.view.dialog.RewardDialog;

import com.xlx.speech.voicereadsdk.bean.AdReward;
import com.xlx.speech.voicereadsdk.entrance.SimpleVoiceAdListener;

import app.util.AppHelper;
import app.util.SignHelper;

import g1.HttpRequest;

class VoiceAdRewardListener extends SimpleVoiceAdListener {
    /**
     * Running totals filled by VoiceRewardFetchCallback; rewardGranted turns true after its first
     * successful reply.
     */
    int coinReward = 0, couponReward = 0;
    String message; boolean rewardGranted = false;
    private boolean adClosed = false;
    final VoiceAdLoadCallback loadCallback;
    VoiceAdRewardListener(final VoiceAdLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    private void
        showAdRequestTooFrequent() {
            AppHelper.showToast(loadCallback.loadTask.activity.mActivity, "广告请求频繁，请稍后重试");
    }

    @Override
    public AdReward
        getRewardInfo(float cpm, AdReward rewardInfo, int playTimes, boolean isReward) {
            float eCPM = cpm / 1000;
            // Coins equal round(5 × cpm). For cpm 20, eCPM is 0.02, and 10000 × 0.02 × 0.5 = 100.
            int rewardCount = Math.round(10000 * eCPM * 0.5f); // 金币奖励
            if (cpm > 10) { // cpm大于10
                // Only when cpm is above 10 does the name include a coupon count, round(0.4 ×
                // cpm); cpm 20 gives 8.
                int couponCount = Math.round(800 * eCPM * 0.5f); // 提现券奖励
                rewardInfo.setRewardName("金币+" + couponCount + "提现券");
            } else {
                rewardInfo.setRewardName("金币");
            }
            rewardInfo.setRewardCount(rewardCount); // 金币数量
            return rewardInfo;
    }

    @Override
    public void onAdClose() {
        super.onAdClose();
        // The dialog needs a server reply first, and adClosed keeps a repeated close from showing
        // it twice.
        if (rewardGranted && !adClosed) {
            adClosed = true;
            RewardDialog.getInstance().show(loadCallback.loadTask.activity.mActivity, 0, coinReward, 0, 0, "", "语音红包", new ResumeAfterVoiceAd(this));
        }
    }

    @Override
    public void onAdError(int code) {
        super.onAdError(code);
        loadCallback.loadTask.activity.mActivity.runOnUiThread(this::showAdRequestTooFrequent);
    }

    @Override
    public void onRewardVerify(String tagId, float icpm, int stepNum, boolean isComplete) {
        super.onRewardVerify(tagId, icpm, stepNum, isComplete);
        new HttpRequest(loadCallback.loadTask.activity.mActivity, new VoiceRewardFetchCallback(this)).request("https://api.example/api/v2/voice/index",
                "stepnum=" + stepNum + "&tagid=" + tagId + "&icpm=" + icpm + "&ticket=" + loadCallback.params.get("ticket") + "&sign=" + SignHelper.sign(tagId + icpm));
    }
}
