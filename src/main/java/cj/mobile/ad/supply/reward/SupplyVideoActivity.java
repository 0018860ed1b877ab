/*
 * Plays a rewarded video ad and drives its countdown, skip, mute, close and click UI. onCreate
 * finds the ad instance by request id, wires the handlers, starts playback through the video
 * cache's URL and reports the show; a handler re-posts a runnable every 50 ms that recomputes the
 * timers from the play position. The reward is granted once, either by the runnable at 15 s or by
 * the completion of a shorter video. The skip dialog classes read and set dialogShowing, mVideo
 * and mp, and onPause and onResume save and restore the position.
 */
package cj.mobile.ad.supply.reward;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.Nullable;

import ad.mobile.R;

import java.util.HashMap;
import java.util.Map;

import ad.adapter.DelayedReportTask;
import ad.adapter.RewardAdCallback;
import ad.adapter.SupAdLoader;

import callback.AdShowListener;
import callback.RewardCallback;

import core.AdConfig;
import core.AdReporter;

import videocache.VideoCache;
import videocache.VideoCacheProvider;

import adinfo.AdInfo2;
import adinfo.AdInfoParser;
import adinfo.AdUtils;

import dialog.AdInstance;

public class SupplyVideoActivity extends Activity {

    public Activity context;
    public VideoView mVideo;
    public ImageView mClose;
    public ImageView mIvVoice;
    public TextView mTvTime;
    public TextView mTvBtn;
    public AdInstance adInstance;
    /**
     * Milliseconds left until the reward; the runnable sets it to 15000 minus the position.
     */
    public int mTimeM = 1000 * 15;

    /**
     * The total duration in ms after onPrepared, then the whole seconds left plus one once the
     * runnable runs.
     */
    public int mTimeS = 1000 * 0;
    /**
     * Milliseconds left until skipping is allowed: skipSeconds × 1000 minus the position. Below
     * zero, the countdown becomes tappable.
     */
    public int mTimeSkip = 1000 * 0;
    /**
     * While true, onResume seeks but does not restart playback.
     */
    public boolean dialogShowing;
    public AdInfo2 adBean;
    public VideoCache videoCache;
    /**
     * The player from onPrepared. It is null until the first prepare, which onPause, onResume and
     * mute rely on.
     */
    public MediaPlayer mp;
    /**
     * Both grant paths check and then set this, so reportAndReward runs at most once.
     */
    public boolean rewardGranted;
    public boolean voiceOn = true;
    public String requestId, posId;

    /**
     * The position saved by onPause for onResume's seek.
     */
    public int videoPos = -1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_sup_video_activity);
        context = this;
        adBean = (AdInfo2) getIntent().getSerializableExtra("bean");
        mTimeSkip = 1000 * adBean.skipSeconds;
        requestId = getIntent().getStringExtra("requestId");
        posId = getIntent().getStringExtra("cjPosId");
        // Without a registered instance for this request id, the activity closes before any view
        // is wired.
        if (AdInfoParser.adInstances != null) {
            adInstance = AdInfoParser.adInstances.get(requestId);
        }
        if (adInstance == null) {
            finish();
            return;
        }
        mVideo = findViewById(R.id.video);
        mClose = findViewById(R.id.iv_close);
        mIvVoice = findViewById(R.id.iv_voice);
        mTvTime = findViewById(R.id.tv_time);
        mTvBtn = findViewById(R.id.tv_btn);

        // The click layer opens the ad via AdUtils, reports the click, then passes the ad type and
        // click data to the instance.
        findViewById(R.id.v_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdUtils.handleClick(context, adBean);
                //上报点击
                reportEvent("https://api.adsupply.example/api/report/click");
                ((RewardAdCallback) adInstance).handleClickResult(adBean.adType, adBean.clickData);
            }
        });
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RewardCallback rewardCallback = ((RewardAdCallback) adInstance).rewardCallback;
                if (rewardCallback != null) {
                    rewardCallback.onClose();
                }
                finish();
            }
        });
        // Does the same as the click layer; the runnable shows this button only after 3 s.
        mTvBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdUtils.handleClick(context, adBean);
                //上报点击
                reportEvent("https://api.adsupply.example/api/report/click");
                ((RewardAdCallback) adInstance).handleClickResult(adBean.adType, adBean.clickData);
            }
        });
        mIvVoice.setOnClickListener(new View.OnClickListener() {//声音
            @Override
            public void onClick(View v) {
                if (voiceOn) {
                    mute();
                } else {
                    unmute();
                }
            }
        });
        videoCache = VideoCacheProvider.get(getApplicationContext());
        mVideo.setVideoPath(videoCache.getProxyUrl(adBean.videoUrl));// 播放网络视频
        mVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // onPrepared may run more than once. Only the first run starts playback, shows the
                // countdown and fires onVideoStart, while mp is refreshed every time.
                if (mp == null) {
                    mTvTime.setVisibility(View.VISIBLE);
                    mIvVoice.setVisibility(View.VISIBLE);
                    mTimeS = mediaPlayer.getDuration();//得到总时间
                    mVideo.requestFocus();//获取焦点
                    mVideo.start();
                    // Shows the seconds plus one: a 30000 ms video shows 31.
                    mTvTime.setText(mTimeS / 1000 + 1 + "");
                    RewardCallback rewardCallback = ((RewardAdCallback) adInstance).rewardCallback;
                    if (rewardCallback != null) {
                        rewardCallback.onVideoStart();
                    }
                }
                mp = mediaPlayer;
            }
        });
        mVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {//当前视频播放完毕
            @Override
            public void onCompletion(MediaPlayer mp) {
                mIvVoice.setVisibility(View.GONE);
                mTvTime.setVisibility(View.GONE);
                handler.removeCallbacks(runnable);
                // A video under 15 s ends with mTimeM still positive, so the reward is granted
                // here.
                if (mTimeM > 0 && !rewardGranted) {
                    //播放完成
                    ((RewardAdCallback) adInstance).reportAndReward();
                    rewardGranted = true;
                }
                RewardCallback rewardCallback = ((RewardAdCallback) adInstance).rewardCallback;
                if (rewardCallback != null) {
                    rewardCallback.onVideoComplete();
                }
            }
        });
        //每50毫秒更新时间
        handler.post(runnable);
        // The countdown doubles as the skip button; the runnable enables it only between the end
        // of the skip delay and the reward.
        mTvTime.setOnClickListener(new SkipConfirmClickListener(this));
        RewardAdCallback rewardAdCallback = (RewardAdCallback) adInstance;
        AdReporter.reportShow(rewardAdCallback.context, rewardAdCallback.placementId, "sup", "sup", 0, 0,
                rewardAdCallback.holder.requestId, rewardAdCallback.sceneId);
        RewardCallback showCallback = rewardAdCallback.rewardCallback;
        if (showCallback != null) {
            showCallback.onShow();
        }
        if (adBean.adType == 3) {
            AdShowListener adShowListener = AdConfig.adShowListener;
            if (adShowListener != null) {
                adShowListener.onAdShow(rewardAdCallback.placementId, adBean.clickData);
            }
        }
        SupAdLoader loader = rewardAdCallback.holder;
        // The delayed report thread starts only when the loader is flagged to show and has a
        // non-empty request id.
        if (loader.showFlag) {
            String adId = loader.requestId;
            if (adId != null && !adId.equals("")) {
                new Thread(new DelayedReportTask(rewardAdCallback)).start();
            }
        }
        //上报展示
        reportEvent("https://api.adsupply.example/api/report/show");
    }

    /**
     * @param url 上报路径
     */

    public final void reportEvent(String url) {
        // Posts requestId, posId and the ad's uid, with userID and extend left empty, and with no
        // result callback.
        Map<String, Object> map = new HashMap<>();
        map.put("requestId", requestId);
        map.put("advId", posId);
        map.put("userID", "");
        map.put("uid", adBean.uid);
        map.put("extend", "");
        AdReporter.post(this, url, map, null);
    }

    /**
     * Example: skipSeconds 5, duration 30000 and position 6000 give mTimeM 9000, mTimeSkip -1000
     * and mTimeS 25, so the countdown reads "跳过广告 25" and is tappable.
     */
    public Runnable runnable = new Runnable() {
        @Override
        public void run() {
            mTimeM = 1000 * 15 - mVideo.getCurrentPosition();
            mTimeSkip = adBean.skipSeconds * 1000 - mVideo.getCurrentPosition();
            mTimeS = (mVideo.getDuration() - mVideo.getCurrentPosition()) / 1000 + 1;
            if (mVideo.getCurrentPosition() > 3000 && AdUtils.isSkipEnabled(adBean.adType)) {
                mTvBtn.setVisibility(View.VISIBLE);
            } else {
                mTvBtn.setVisibility(View.GONE);
            }
            // After 15 s, the reward is granted once, the close button is shown, and the countdown
            // is left as a plain number that cannot be tapped.
            if (mTimeM <= 0) {
                if (!rewardGranted) {
                    ((RewardAdCallback) adInstance).reportAndReward();
                    rewardGranted = true;
                }
                mClose.setVisibility(View.VISIBLE);
                mTvTime.setText(mTimeS + "");
                mTvTime.setEnabled(false);
            } else {
                mClose.setVisibility(View.GONE);
                if (mTimeSkip < 0) {
                    mTvTime.setText("跳过广告 " + mTimeS);
                    mTvTime.setEnabled(true);
                } else {
                    mTvTime.setText(mTimeS + "");
                    mTvTime.setEnabled(false);
                }
            }
            handler.postDelayed(this, 50);
        }
    };

    /**
     * Built on the thread that creates the activity, the main thread, so the runnable runs where
     * the views live.
     */
    public Handler handler = new Handler();

    /**
     * Needs mp to be set; the voice icon becomes visible only after onPrepared has assigned it.
     */
    public void mute() {
        voiceOn = false;
        mIvVoice.setImageResource(R.mipmap.ly_mute);
        mp.setVolume(0f, 0f);
    }

    public void unmute() {
        voiceOn = true;
        mIvVoice.setImageResource(R.mipmap.ly_voiced);
        mp.setVolume(1f, 1f);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onPause() {
        // Saves the position before pausing so onResume can seek back to it.
        if (mp != null) {
            videoPos = mVideo.getCurrentPosition();
            mVideo.pause();
        }
        handler.removeCallbacks(runnable);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mp != null) {
            mVideo.seekTo(videoPos);
            // An open dialog keeps the video stopped until SkipConfirmCallback.onCancel starts it.
            if (!dialogShowing) {
                mVideo.start();
            }
        }
        // Removing first leaves a single ticker chain, which restarts after 1 s.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 1000);
    }
}
