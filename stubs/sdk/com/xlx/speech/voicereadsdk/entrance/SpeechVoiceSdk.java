/*
 * Stand-in for the XLX voice ad SDK's entrance (voice red packet ads). A load answers on the main
 * looper with a fill at the eCPM of standin.ecpm.xlx (default 100) or, when that is 0, the load
 * error "no fill". Showing the loaded ad asks the reward for its eCPM, verifies one step and closes.
 */
package com.xlx.speech.voicereadsdk.entrance;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.xlx.speech.voicereadsdk.bean.AdReward;
import com.xlx.speech.voicereadsdk.bean.AdSlot;

import standin.sdk.StandinFill;

public class SpeechVoiceSdk {
    private static final SpeechVoiceSdk instance = new SpeechVoiceSdk();
    private int ecpm;

    public static SpeechVoiceSdk getAdManger() {
        return instance;
    }

    public void loadVoiceAd(Activity activity, AdSlot slot, VoiceAdLoadListener listener) {
        final int fill = StandinFill.ecpm("xlx");
        StandinFill.post(fill, () -> {
            if (fill == 0) {
                listener.onAdLoadError(1, "no fill");
            } else {
                ecpm = fill;
                listener.onAdLoadSuccess(fill, fill, 0);
            }
        });
    }

    public void showVoiceAd(Activity activity, SimpleVoiceAdListener listener) {
        final float cpm = ecpm;
        Log.i("standin", "SpeechVoiceSdk.showVoiceAd " + cpm);
        new Handler(Looper.getMainLooper()).post(() -> {
            AdReward reward = listener.getRewardInfo(cpm, new AdReward(), 1, true);
            Log.i("standin", "voice ad reward " + reward.rewardCount + " " + reward.rewardName);
            listener.onRewardVerify("xlx-step-1", cpm, 1, true);
            listener.onAdClose();
        });
    }
}
