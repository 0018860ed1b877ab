/* Stand-in for the XLX voice ad SDK's VoiceAdLoadListener (voice red packet ads): a load's answer. */
package com.xlx.speech.voicereadsdk.entrance;

public interface VoiceAdLoadListener {
    void onAdLoadError(int code, String message);

    void onAdLoadSuccess(float eCPM, int slotWinPrice, int gatewayId);
}
