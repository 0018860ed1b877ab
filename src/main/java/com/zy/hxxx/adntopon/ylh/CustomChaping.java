package com.zy.hxxx.adntopon.ylh;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import cn.norlelia.wz.view.custom.CustomApplication;

import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.core.api.MediationInitCallback;
import com.anythink.rewardvideo.unitgroup.api.CustomRewardVideoAdapter;
import com.chuging.shuashua.R;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import cache.CacheStore;

import app.util.AppHelper;
import app.util.AnalyticsEvents;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * Serves a UnifiedInterstitialAD through the rewarded-video adapter, so interstitial events are
 * mapped onto rewarded-video callbacks. While the ad is shown, a poller may add an overlay view on
 * top of it.
 */
public class CustomChaping extends CustomRewardVideoAdapter {
    UnifiedInterstitialAD mUnifiedInterstitialAD;
    String mUnitid;
    String payload;
    private Timer timer;


    /**
     * Inflates R.layout.dialog_video_rise onto the activity's root view. Any failure is only
     * printed, so the ad itself never depends on the overlay.
     */
    private void addOverlay(Activity activity) {
        try {
            ViewGroup root = ((ViewGroup) activity.getWindow().getDecorView().getRootView());
            View overlay = activity.getLayoutInflater().inflate(R.layout.dialog_video_rise, null);
            root.addView(overlay);
     }catch (Exception e){
            e.printStackTrace();
        }
    }


   /**
    * Polls every 1000 ms, starting at once. Any earlier timer is cancelled first, so repeated
    * shows never leave two pollers running.
    */
   private void startOverlayPoller(){
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Activity activity = CustomApplication.getActivity();
                    // Acts only while the current activity's class name contains
                    // "MobRewardVideoActivity". On any other tick nothing happens and polling goes
                    // on.
                    if (activity != null && !activity.isFinishing()&&activity.getLocalClassName().contains("MobRewardVideoActivity")) {
                        activity.runOnUiThread(() ->{
                            // The flag is read and then deleted, so each stored value is consumed
                            // by a single tick.
                            String biddingShowFlag = CacheStore.getInstance(activity).getString("adbiddingshow");
                            CacheStore.getInstance(activity).delete("adbiddingshow");
                            Log.i("testCustomReward", "ylhcp展示混竞诱导1");
                            if (!AppHelper.isEmpty(biddingShowFlag)) {
                                if (biddingShowFlag.equals("1")) {
                                    AnalyticsEvents.reportHunjingFingerShow(activity);
                                    addOverlay(activity);
                                    Log.i("testCustomReward", "ylhcp展示混竞诱导2");
                            }
                                // Polling stops once any non-empty value is read, whether or not
                                // it was "1". An empty value keeps the timer running until
                                // stopOverlayPoller.
                                if (timer != null) {
                                    timer.cancel();
                                    timer = null;
                                }
                        }
                    });
                }
            }
        }, 0, 1000);

   }

    private void stopOverlayPoller(){
        try{
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }


    private void startLoad(final Context context, final ATBiddingListener biddingListener) {
        UnifiedInterstitialADListener unifiedInterstitialADListener = new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                if (mLoadListener != null) {
                    mLoadListener.onAdCacheLoaded();
                }
                if (biddingListener != null) {
                    // The bid is the SDK's eCPM in RMB cents, with a new random UUID for every
                    // result.
                    biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.success(mUnifiedInterstitialAD.getECPM(),UUID.randomUUID().toString(), null, ATAdConst.CURRENCY.RMB_CENT), null);
                }
            }

            @Override
            public void onVideoCached() {
            }

            @Override
            public void onNoAD(AdError adError) {
                if (adError != null) {
                    if (mLoadListener != null) {
                        mLoadListener.onAdLoadError(adError.getErrorCode() + "", adError.getErrorMsg());
                    }
                    if (biddingListener != null) {
                        biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.fail(adError.getErrorMsg()), null);
                    }
                } else {
                    // A null error still ends in a failure, with code "40000" and "no ad", so both
                    // listeners always get an answer.
                    if (mLoadListener != null) {
                        mLoadListener.onAdLoadError("40000", "no ad");
                    }
                    if (biddingListener != null) {
                        biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.fail("no ad"), null);
                    }
                }
            }

            @Override
            public void onADOpened() {
            }

            @Override
            public void onADExposure() {
                if (mImpressionListener != null) {
                    mImpressionListener.onRewardedVideoAdPlayStart();
                    mImpressionListener.onRewardedVideoAdPlayEnd();//因为插屏没有视频因素，所以直接回调播放结束
                    mImpressionListener.onReward();//直接给奖励
                }
            }

            @Override
            public void onADClicked() {
                if (mImpressionListener != null) {
                    mImpressionListener.onRewardedVideoAdPlayClicked();
                }
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onADClosed() {
                if (mImpressionListener != null) {
                    mImpressionListener.onRewardedVideoAdClosed();
                }
                // Closing the ad stops the overlay poller.
                stopOverlayPoller();

            }

            @Override
            public void onRenderSuccess() {
            }

            @Override
            public void onRenderFail() {
            }
        };
        // Bidding requests and an empty payload use the plain constructor. Only a non-bidding load
        // with a payload passes it and sets the bid eCPM from the ad's own eCPM.
        if(biddingListener != null|| TextUtils.isEmpty(payload)) {
            mUnifiedInterstitialAD = new UnifiedInterstitialAD((Activity) context, mUnitid, unifiedInterstitialADListener);
        }else {
            mUnifiedInterstitialAD = new UnifiedInterstitialAD((Activity) context, mUnitid, unifiedInterstitialADListener, null, payload);
            mUnifiedInterstitialAD.setBidECPM(mUnifiedInterstitialAD.getECPM());
        }
        mUnifiedInterstitialAD.loadAD();
    }

    @Override
    public String getNetworkName() {
        return Init.getInstance().getNetworkName();
    }

    @Override
    public String getNetworkPlacementId() {
        return mUnitid;
    }

    @Override
    public String getNetworkSDKVersion() {
        return Init.getInstance().getNetworkVersion();
    }

    @Override
    public boolean isAdReady() {
        return mUnifiedInterstitialAD != null && mUnifiedInterstitialAD.isValid();
    }


    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra) {
        if (serverExtra.containsKey("unitid")) {
            mUnitid = (String) serverExtra.get("unitid");
        }

        Init.getInstance().initSDK(context.getApplicationContext(), serverExtra);

        // No bidding listener here, so results go only through mLoadListener.
        startLoad(context, null);
    }

    @Override
    public void show(Activity activity) {
        if (mUnifiedInterstitialAD != null) {
            mUnifiedInterstitialAD.show(activity);
            // The poller starts right after show() so it can catch the ad's activity once it is in
            // front.
            startOverlayPoller();
        }
    }


    @Override
    public boolean startBiddingRequest(final Context context, Map<String, Object> serviceExtras, Map<String, Object> localExtras, final ATBiddingListener biddingListener) {
        if (serviceExtras.containsKey("unitid")) {
            mUnitid = (String) serviceExtras.get("unitid");
        }

        // Loading starts only after init succeeds; an init failure is reported as a failed bid.
        Init.getInstance().initSDK(context, serviceExtras, new MediationInitCallback() {
            @Override
            public void onSuccess() {
                startLoad(context, biddingListener);
            }

            @Override
            public void onFail(String message) {
                if (biddingListener != null) {
                    biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.fail(message), null);
                }
            }
        });
        // true means the outcome is delivered later through biddingListener, on success, no-ad and
        // init failure alike.
        return true;
    }


    @Override
    public void destory() {
        stopOverlayPoller();
    }

    @Override
    public boolean setUserDataConsent(Context context, boolean isEUTraffic, boolean result) {
        return false;
    }
}
