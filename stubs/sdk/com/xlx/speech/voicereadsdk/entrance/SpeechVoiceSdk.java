/*
 * Stand-in for the XLX voice ad SDK's entrance (voice red packet ads). A load answers on the main
 * looper with a fill at the eCPM of standin.ecpm.xlx (default 100) or, when that is 0, the load
 * error "no fill". Showing the loaded ad runs its reading steps as a user who reads each text aloud:
 * every STEP_MS of real time one step asks the reward for its eCPM and verifies it on the main looper;
 * the close follows the last step. Showing with no loaded ad reports onAdError.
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
    static final int STEPS = 2;
    static final long STEP_MS = 300;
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
        ecpm = 0;
        Log.i("standin", "SpeechVoiceSdk.showVoiceAd " + cpm);
        Handler main = new Handler(Looper.getMainLooper());
        if (cpm == 0) {
            main.post(() -> listener.onAdError(2));
            return;
        }
        new Thread(() -> {
            for (int step = 1; step <= STEPS + 1; step++) {
                try {
                    Thread.sleep(STEP_MS);
                } catch (InterruptedException e) {
                    return;
                }
                final int stepNum = step;
                main.post(() -> {
                    if (stepNum > STEPS) {
                        listener.onAdClose();
                        return;
                    }
                    AdReward reward = listener.getRewardInfo(cpm, new AdReward(), stepNum, true);
                    Log.i("standin", "voice ad reward " + reward.rewardCount + " " + reward.rewardName);
                    listener.onRewardVerify("xlx-step-" + stepNum, cpm, stepNum, stepNum == STEPS);
                });
            }
        }, "XlxVoiceAd").start();
    }
}
