/* Stand-in for the XLX voice ad SDK's AdReward (voice red packet ads): the reward the ad announces. */
package com.xlx.speech.voicereadsdk.bean;

public class AdReward {
    public String rewardName;
    public int rewardCount;

    public void setRewardName(String rewardName) {
        this.rewardName = rewardName;
    }

    public void setRewardCount(int rewardCount) {
        this.rewardCount = rewardCount;
    }
}
