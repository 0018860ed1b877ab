/*
 * On a successful HTTP reply, loads a voice ad for the current user's uuid with an empty resource
 * id. The reply map goes to VoiceAdLoadCallback so its ticket can be sent with later reward
 * verification.
 */
package cn.norlelia.wz.view.tabactivity;

import android.util.ArrayMap;

import com.xlx.speech.voicereadsdk.bean.AdSlot;
import com.xlx.speech.voicereadsdk.entrance.SpeechVoiceSdk;

import g1.HttpCallback;

import config.AppConfig;

/* 加载语音广告 */
class LoadVoiceAdTask extends HttpCallback {
    final TabTaskAcitivity activity;
    LoadVoiceAdTask(final TabTaskAcitivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ArrayMap<String, Object> map) {
        SpeechVoiceSdk.getAdManger().loadVoiceAd(activity.mActivity, new AdSlot.Builder()
                .resourceId("")
                .setUserId(activity.tostring(AppConfig.userInfo.get("uuid")))
                .build(), new VoiceAdLoadCallback(this, map));
    }
}
