/*
 * Stand-in for the XLX voice ad SDK: the answer of a voice ad load.
 */
package com.xlx.speech.voicereadsdk.entrance;

public interface VoiceAdLoadListener {
    void onAdLoadError(int code, String message);

    void onAdLoadSuccess(float eCPM, int slotWinPrice, int gatewayId);
}
