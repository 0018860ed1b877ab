package com.zy.hxxx.adntopon.ylh;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.core.api.MediationInitCallback;
import com.anythink.rewardvideo.unitgroup.api.CustomRewardVideoAdapter;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;
import java.util.UUID;

/**
 * Wraps RewardVideoAD. Unlike the other two adapters, play end and reward come from the SDK's own
 * callbacks, not from a single burst on exposure.
 */
public class CustomShipin extends CustomRewardVideoAdapter {
    RewardVideoAD mRewardVideoAD;
    String mUnitid;
    /**
     * Stays 0 when "video_muted" is absent, and fields keep earlier values across loads when a key
     * is missing.
     */
    int videoMuted;
    String payload;

    private void startLoad(final Context context, final ATBiddingListener biddingListener) {
        RewardVideoADListener rewardVideoADListener = new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                if (mLoadListener != null) {
                    mLoadListener.onAdCacheLoaded();
                }
                if (biddingListener != null) {

                    biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.success(mRewardVideoAD.getECPM(),UUID.randomUUID().toString(), null, ATAdConst.CURRENCY.RMB_CENT), null);
                }
            }

            @Override
            public void onVideoCached() {
            }

            @Override
            public void onADShow() {
                if (mImpressionListener != null) {
                    mImpressionListener.onRewardedVideoAdPlayStart();
                }
            }

            @Override
            public void onADExpose() {
            }

            // The reward is forwarded only when the SDK grants it.
            @Override
            public void onReward(Map<String, Object> map) {
                if (mImpressionListener != null) {
                    mImpressionListener.onReward();
                }
            }

            @Override
            public void onADClick() {
                if (mImpressionListener != null) {
                    mImpressionListener.onRewardedVideoAdPlayClicked();
                }
            }

            @Override
            public void onVideoComplete() {
                if (mImpressionListener != null) {
                    mImpressionListener.onRewardedVideoAdPlayEnd();
                }
            }

            @Override
            public void onADClose() {
                if (mImpressionListener != null) {
                    mImpressionListener.onRewardedVideoAdClosed();
                }
            }

            @Override
            public void onError(AdError adError) {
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
        // Bidding requests and an empty payload use the constructor without payload. Otherwise the
        // payload is passed and the bid eCPM is set from the ad's own eCPM.
        if(biddingListener != null|| TextUtils.isEmpty(payload)) {
            // video_muted of 1 passes false; any other value, including the default 0, passes
            // true.
            mRewardVideoAD = new RewardVideoAD(context, mUnitid, rewardVideoADListener, videoMuted == 1 ? false : true);
        }else {
            mRewardVideoAD = new RewardVideoAD(context, mUnitid, rewardVideoADListener, videoMuted == 1 ? false : true, payload);
            mRewardVideoAD.setBidECPM(mRewardVideoAD.getECPM());
        }
        mRewardVideoAD.loadAD();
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
        return mRewardVideoAD != null && mRewardVideoAD.isValid();
    }


    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra) {
        if (serverExtra.containsKey("unitid")) {
            mUnitid = (String) serverExtra.get("unitid");
        }
        if (serverExtra.containsKey("video_muted")) {
            // parseInt throws NumberFormatException for a value that is not an integer, such as
            // "true".
            videoMuted = Integer.parseInt(String.valueOf(serverExtra.get("video_muted")));
        }
        if (serverExtra.containsKey("payload")) {
            payload =  String.valueOf(serverExtra.get("payload"));
        }


        Init.getInstance().initSDK(context.getApplicationContext(), serverExtra);

        // No bidding listener here, so results go only through mLoadListener.
        startLoad(context, null);
    }

    @Override
    public void show(Activity activity) {
        if (mRewardVideoAD != null) {
            mRewardVideoAD.showAD(activity);
        }
    }


    @Override
    public boolean startBiddingRequest(final Context context, Map<String, Object> serviceExtras, Map<String, Object> localExtras, final ATBiddingListener biddingListener) {
        if (serviceExtras.containsKey("unitid")) {
            mUnitid = (String) serviceExtras.get("unitid");
        }
        if (serviceExtras.containsKey("video_muted")) {
            videoMuted = Integer.parseInt(String.valueOf(serviceExtras.get("video_muted")));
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
        // true means the outcome arrives later through biddingListener.
        return true;
    }


    @Override
    public void destory() {

    }

    @Override
    public boolean setUserDataConsent(Context context, boolean isEUTraffic, boolean result) {
        return false;
    }
}
