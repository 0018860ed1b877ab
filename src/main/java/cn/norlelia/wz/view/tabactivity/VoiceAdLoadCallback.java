/*
 * Receives the voice ad load result. On success it shows the ad with a VoiceAdRewardListener that
 * can reach this loader's reply map; on failure it shows a retry-later toast.
 */
package cn.norlelia.wz.view.tabactivity;

import android.util.ArrayMap;

import app.util.AppHelper;

import com.xlx.speech.voicereadsdk.entrance.SpeechVoiceSdk;
import com.xlx.speech.voicereadsdk.entrance.VoiceAdLoadListener;

class VoiceAdLoadCallback implements VoiceAdLoadListener
{
    final LoadVoiceAdTask loadTask;
    final ArrayMap params;
    VoiceAdLoadCallback(final LoadVoiceAdTask loadTask, final ArrayMap params) {
        this.loadTask = loadTask;
        this.params = params;
    }
    private void
        showAdRequestTooFrequent() {
            AppHelper.showToast(loadTask.activity.mActivity, "广告请求频繁，请稍后重试");
    }

    @Override
    public void onAdLoadError(int code, String message) {
        // runOnUiThread puts the toast on the main thread whichever thread delivers the error;
        // code and message are not used.
        loadTask.activity.mActivity.runOnUiThread(this::showAdRequestTooFrequent);
    }
    @Override
    public void onAdLoadSuccess(float eCPM, int slotWinPrice, int gatewayId) {
        SpeechVoiceSdk.getAdManger().showVoiceAd(loadTask.activity.mActivity, new VoiceAdRewardListener(this));
    }
}
