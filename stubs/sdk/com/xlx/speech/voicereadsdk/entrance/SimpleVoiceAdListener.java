/* Stand-in for the XLX voice ad SDK's SimpleVoiceAdListener (voice red packet ads): a shown ad's events. */
package com.xlx.speech.voicereadsdk.entrance;

import com.xlx.speech.voicereadsdk.bean.AdReward;

public class SimpleVoiceAdListener {

    /** The reward the ad announces for its eCPM; the default keeps the SDK's. */
    public AdReward getRewardInfo(float cpm, AdReward rewardInfo, int playTimes, boolean isReward) {
        return rewardInfo;
    }

    public void onAdClose() {
    }

    public void onAdError(int code) {
    }

    public void onRewardVerify(String tagId, float icpm, int stepNum, boolean isComplete) {
    }
}
