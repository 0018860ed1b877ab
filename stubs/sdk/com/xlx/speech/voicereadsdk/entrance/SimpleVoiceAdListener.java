/*
 * Stand-in for the XLX voice ad SDK: the listener of a shown voice ad, each method empty for the
 * app to override; getRewardInfo hands the offered reward back unchanged.
 */
package com.xlx.speech.voicereadsdk.entrance;

import com.xlx.speech.voicereadsdk.bean.AdReward;

public class SimpleVoiceAdListener {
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
