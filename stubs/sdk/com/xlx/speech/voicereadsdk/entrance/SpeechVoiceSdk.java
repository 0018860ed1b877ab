/*
 * Stand-in for the XLX voice ad SDK (an ad SDK; the app reaches it through getAdManger()). A voice
 * ad load answers on the main looper with a fill at the eCPM of standin.ecpm.xlx (default 100), or
 * onAdLoadError "no fill" when it is 0. A show of the loaded ad runs its reading steps as a user who
 * reads each text aloud: every STEP_MS of real time one step asks the listener for the step's reward
 * (getRewardInfo) and verifies it (onRewardVerify) on the main looper; the close follows the last
 * step. A show with no loaded ad reports onAdError.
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
    private static final SpeechVoiceSdk MANAGER = new SpeechVoiceSdk();
    private int loadedEcpm;
    private int shows;

    public static SpeechVoiceSdk getAdManger() {
        return MANAGER;
    }

    public void loadVoiceAd(Activity activity, AdSlot slot, VoiceAdLoadListener listener) {
        Log.i("standin", "SpeechVoiceSdk.loadVoiceAd " + slot);
        int ecpm = StandinFill.ecpm("xlx");
        StandinFill.post(ecpm, () -> {
            if (ecpm == 0) {
                listener.onAdLoadError(4004, "no fill");
            } else {
                loadedEcpm = ecpm;
                listener.onAdLoadSuccess(ecpm, ecpm, 0);
            }
        });
    }

    public void showVoiceAd(Activity activity, SimpleVoiceAdListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        float ecpm = loadedEcpm;
        loadedEcpm = 0;
        if (ecpm == 0) {
            main.post(() -> listener.onAdError(4005));
            return;
        }
        String tagId = "xlx-" + (++shows);
        new Thread(() -> {
            for (int step = 1; step <= STEPS + 1; step++) {
                try {
                    Thread.sleep(STEP_MS);
                } catch (InterruptedException e) {
                    return;
                }
                int stepNum = step;
                main.post(() -> {
                    if (stepNum > STEPS) {
                        listener.onAdClose();
                        return;
                    }
                    AdReward reward = listener.getRewardInfo(ecpm, new AdReward(), stepNum, true);
                    Log.i("standin", "SpeechVoiceSdk step " + stepNum + ": " + reward);
                    listener.onRewardVerify(tagId, ecpm, stepNum, stepNum == STEPS);
                });
            }
        }, "XlxVoiceAd").start();
    }
}
