/*
 * Stand-in for the XLX voice ad SDK: the reward a voice ad's step offers, as the app names it.
 */
package com.xlx.speech.voicereadsdk.bean;

public class AdReward {
    private String rewardName = "";
    private int rewardCount;

    public void setRewardName(String rewardName) {
        this.rewardName = rewardName;
    }

    public void setRewardCount(int rewardCount) {
        this.rewardCount = rewardCount;
    }

    @Override
    public String toString() {
        return rewardCount + " " + rewardName;
    }
}
