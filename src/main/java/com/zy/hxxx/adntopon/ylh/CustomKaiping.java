package com.zy.hxxx.adntopon.ylh;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jy.ad.sdk.R;

import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.core.api.MediationInitCallback;
import com.anythink.rewardvideo.unitgroup.api.CustomRewardVideoAdapter;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import cache.CacheStore;

import app.util.AppHelper;
import app.util.AnalyticsEvents;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import app.ad.DisplayUtils;

/**
 * Fetches a SplashAD without showing it, then displays it in a full-screen dialog, reported to the
 * mediation layer as a rewarded video.
 */
public class CustomKaiping extends CustomRewardVideoAdapter {
    SplashAD mSplashAD;
    String mUnitid;
    private Timer timer;
    private AlertDialog dialog;
    String payload;

    private void startLoad(final Context context, final ATBiddingListener biddingListener) {
        SplashADListener splashADListener = new SplashADListener() {
            @Override
            public void onADPresent() {
                if (mImpressionListener != null) {
                    mImpressionListener.onRewardedVideoAdPlayStart();
                    mImpressionListener.onRewardedVideoAdPlayEnd();//因为开屏没有视频因素，所以直接回调播放结束
                    mImpressionListener.onReward();//直接给奖励
                }
            }

            @Override
            public void onADTick(long millisUntilFinished) {
            }

            @Override
            public void onADLoaded(long expireTimestamp) {
                // expireTimestamp is compared on the elapsedRealtime clock. Success is reported
                // only with more than 1000 ms left. For example, expireTimestamp = now + 800
                // reports "no ad", and expireTimestamp = now + 5000 reports the bid.
                if (expireTimestamp - SystemClock.elapsedRealtime() > 1000) {
                    if (mLoadListener != null) {
                        mLoadListener.onAdCacheLoaded();
                    }
                    if (biddingListener != null) {
                        biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.success(mSplashAD.getECPM(),UUID.randomUUID().toString(), null, ATAdConst.CURRENCY.RMB_CENT), null);
                    }
                } else {
                    if (mLoadListener != null) {
                        mLoadListener.onAdLoadError("40000", "no ad");
                    }
                    if (biddingListener != null) {
                        biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.fail("no ad"), null);
                    }
                }
            }

            @Override
            public void onADExposure() {
            }

            @Override
            public void onADClicked() {
                if (mImpressionListener != null) {
                    mImpressionListener.onRewardedVideoAdPlayClicked();
                }
            }

            // Dismissal is not forwarded here; the close is reported from the dialog's close
            // button instead.
            @Override
            public void onADDismissed() {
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
                    if (mLoadListener != null) {
                        mLoadListener.onAdLoadError("40000", "no ad");
                    }
                    if (biddingListener != null) {
                        biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.fail("no ad"), null);
                    }
                }
            }
        };
        // Bidding requests and an empty payload use the constructor without payload; both branches
        // pass 3000.
        if(biddingListener != null|| TextUtils.isEmpty(payload)) {
            mSplashAD = new SplashAD(context, mUnitid, splashADListener,3000);
        }else {
            mSplashAD = new SplashAD(context, mUnitid, splashADListener, 3000, payload);
        }
        // Only fetches; nothing is drawn until show() calls showAd into the dialog.
        mSplashAD.fetchAdOnly();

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
        return mSplashAD != null && mSplashAD.isValid();
    }


    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra) {
        if (serverExtra.containsKey("unitid")) {
            mUnitid = (String) serverExtra.get("unitid");
        }
        if (serverExtra.containsKey("payload")) {
            payload = String.valueOf(serverExtra.get("payload"));
        }

        Init.getInstance().initSDK(context.getApplicationContext(), serverExtra);

        startLoad(context, null);
    }

    @Override
    public void show(final Activity activity) {
        // A finishing activity cannot host the dialog, so nothing is shown.
        if (activity.isFinishing()) {
            return;
        }
        // Dismisses any earlier dialog so two never stack.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new AlertDialog.Builder(activity, com.chuging.shuashua.R.style.DimFullDialog).create();
        Window window = dialog.getWindow();
        // The content view is set after show(), replacing the layout AlertDialog installs when
        // shown.
        dialog.show();
        window.setContentView(com.chuging.shuashua.R.layout.dialog_video_splash);
        // Back and outside taps cannot close it; only close_ad ends it, and only after the
        // countdown.
        dialog.setCancelable(false);
        final RelativeLayout fullscreenRoot = window.findViewById(com.beizi.ad.R.id.root);
        ViewGroup.LayoutParams layoutParams = fullscreenRoot.getLayoutParams();
        layoutParams.height = DisplayUtils.getScreenHeight(activity);
        layoutParams.width = DisplayUtils.scaleSize(activity, DisplayUtils.getScreenWidth(activity));
        fullscreenRoot.setLayoutParams(layoutParams);
        // Deferred 100 ms so the dialog's views are laid out before the ad is placed in the
        // container.
        fullscreenRoot.postDelayed(() -> activity.runOnUiThread(() -> {
                RelativeLayout container = window.findViewById(R.id.content);
                if (mSplashAD != null) {
                    // Clears the container so it holds only this ad.
                    container.removeAllViews();
                    mSplashAD.showAd(container);
                }
                // Runs for 3000 ms, ticking each 1000 ms. The label adds 1000 before dividing,
                // e.g. 2999 → "3s", 1998 → "2s", 997 → "1s".
                new CountDownTimer(3000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        ((TextView) window.findViewById(com.chuging.shuashua.R.id.timer)).setText((millisUntilFinished + 1000) / 1000 + "s");
                    }

                    @Override
                    public void onFinish() {
                        // The close listener is attached only in onFinish, so the dialog cannot be
                        // closed during the countdown.
                        window.findViewById(com.chuging.shuashua.R.id.close_ad).setOnClickListener(v -> {
                            if (mImpressionListener != null) {
                                mImpressionListener.onRewardedVideoAdClosed();
                            }
                            if (dialog != null) {
                                dialog.dismiss();
                                dialog = null;
                            }
                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                            }
                        });
                        window.findViewById(com.chuging.shuashua.R.id.timer).setVisibility(View.GONE);
                        window.findViewById(com.chuging.shuashua.R.id.close).setVisibility(View.VISIBLE);
                    }
                }.start();
            }), 100);
        // Polls every 1000 ms with no activity check. It stops once a non-empty flag is read, the
        // close button is tapped, or the adapter is destroyed.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                    activity.runOnUiThread(() ->{
                        String biddingShowFlag = CacheStore.getInstance(activity).getString("adbiddingshow");
                        CacheStore.getInstance(activity).delete("adbiddingshow");
                        if (!AppHelper.isEmpty(biddingShowFlag)) {
                            if (biddingShowFlag.equals("1")) {
                                AnalyticsEvents.reportHunjingFingerShow(activity);
                                // A "1" flag reveals the lottie view inside the dialog.
                                window.findViewById(com.chuging.shuashua.R.id.lottie).setVisibility(View.VISIBLE);

                        }
                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                            }
                    }
                });
            }
        }, 0, 1000);
    }


    @Override
    public boolean startBiddingRequest(final Context context, Map<String, Object> serviceExtras, Map<String, Object> localExtras, final ATBiddingListener biddingListener) {
        if (serviceExtras.containsKey("unitid")) {
            mUnitid = (String) serviceExtras.get("unitid");
        }
        if (serviceExtras.containsKey("payload")) {
            payload = String.valueOf(serviceExtras.get("payload"));
        }

        // Loading waits for a successful init; an init failure is reported as a failed bid.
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
        return true;
    }


    @Override
    public void destory() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public boolean setUserDataConsent(Context context, boolean isEUTraffic, boolean result) {
        return false;
    }
}
