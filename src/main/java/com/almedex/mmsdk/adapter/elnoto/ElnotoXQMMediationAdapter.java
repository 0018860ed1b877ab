/*
 * Mediation adapter that drives TTAdSdk for the host XQM framework: it starts the SDK only once
 * across all instances and loads banner, splash, interstitial, native and rewarded ads. Each load
 * runs initParams to copy placement, size, user and orientation settings into instance fields,
 * then builds an AdSlot. SDK callbacks arrive through Wrapper* listeners that re-dispatch them via
 * runOnAdapterThread. Success handlers store the ad in its own field and build an ElnotoAdInfo
 * priced by getEcpm; show, isAdReady and destroy then test those fields in a fixed order. Native
 * ads become a FeedNativeAd, whose prepareForInteraction binds the host's views.
 */
package com.almedex.mmsdk.adapter.elnoto;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bytedance.mtesttools.api.TTMediationTestTool;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder;
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfig;
import com.almedex.mmsdk.adapter.elnoto.pricing.AdPriceExtractor;
import com.almedex.mmsdk.banner.api.XQMBannerSize;
import com.almedex.mmsdk.core.api.InitializationStatus;
import com.almedex.mmsdk.core.api.PrivacyInfo;
import com.almedex.mmsdk.core.api.XQMAdapterError;
import com.almedex.mmsdk.core.api.XQMAdapterInitListener;
import com.almedex.mmsdk.core.api.XQMAdapterListener;
import com.almedex.mmsdk.core.api.XQMLoadInfo;
import com.almedex.mmsdk.core.api.XQMMediationAdapter;
import com.almedex.mmsdk.core.api.XQMMediationInfo;
import com.almedex.mmsdk.core.api.XQMNativeAd;
import com.almedex.mmsdk.core.api.XQMNativeAdView;
import com.almedex.mmsdk.core.api.XQMRewardImpl;
import com.almedex.mmsdk.core.api.XQMSDK;
import com.almedex.mmsdk.core.api.XQMSDKUtil;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class ElnotoXQMMediationAdapter extends XQMMediationAdapter {

    public final static String TAG = ElnotoXQMMediationAdapter.class.getSimpleName();
    /**
     * Static, so it is shared by every adapter instance; it turns on SDK debug mode during init
     * and the extra Log.i output throughout.
     */
    static boolean isLogDebug = false;
    /**
     * Becomes true only inside the TTAdSdk.start success callback; later initSDK calls that lose
     * the compareAndSet read it to answer INITIALIZED_SUCCESS instead of INITIALIZING.
     */
    static boolean hasInit = false;
    static boolean initFailed = false;
    /**
     * Guards the one-time start of SDK initialization: the first caller to flip it from false to
     * true runs the init path, and every other caller takes the else branch.
     */
    static final AtomicBoolean initialized = new AtomicBoolean();
    /**
     * Passed to Utils.getEcpm for every price. It defaults to CNY and is replaced only when the
     * init params carry a String under currency.
     */
    static String sCurrency = "CNY";

    /**
     * Per-load settings written by initParams before each load. mWidth and mHeight feed
     * setImageAcceptedSize and, like the user fields, are overwritten only when the load extras
     * carry the matching key.
     */
    String mPlacementId;
    String mUnitType;
    int mWidth;
    int mHeight;
    String mHtCustom;
    String mUserId;
    String mUserData;
    /**
     * -1 means no orientation override; initParams resets it on every load and sets only 1 or 2.
     */
    int mAdOrientation;
    Map<String,Object> loadExtraParameter;

    /**
     * Loaded ads, one field per kind. isAdReady tests them in the order reward, full-screen,
     * splash, banner, feed; show tests the first three in that order; destroy releases every one
     * that is set.
     */
    TTRewardVideoAd mTTRewardVideoAd;
    TTFullScreenVideoAd mTTFullScreenVideoAd;
    CSJSplashAd mCSJSplashAd;
    TTFeedAd mTTFeedAd;
   View mBannerView;
    TTNativeExpressAd mBannerAd;

    FeedNativeAd mElnotoNativeAd;


    /**
     * Network data for the current ad: built from the loaded ad, replaced when the ad is shown,
     * and given a transId when a reward arrives. mElnotoAdInfo is rebuilt on each successful load
     * and reused by every later event callback.
     */
    Map<String,Object> mMediaExtraInfoMap;
    ElnotoAdInfo mElnotoAdInfo;
    /**
     * Native show, click and close events arrive later through FeedNativeAd rather than during the
     * load call, so the host listener is kept here for them.
     */
    XQMAdapterListener mNativeAdapterListener;

    @Override
    public String getSdkVersion() {
        // A fixed string, not a value read from the SDK at run time.
        return "6.6.0.7";
    }

    @Override
    public void setCustomMaps(Context context, Map<String, Object> customMaps, PrivacyInfo privacyInfo) {
    }

    @Override
    public void setPersonalizedAdState(int type) {
    }


    /**
     * Releases every stored ad, whichever kinds are set. Video and splash ads go through their
     * mediation manager, skipped when it is absent; banner and feed ads are destroyed directly.
     */
    @Override
    public void destroy() {
        if (mTTRewardVideoAd != null && mTTRewardVideoAd.getMediationManager() != null) {
            mTTRewardVideoAd.getMediationManager().destroy();
        }
        if (mTTFullScreenVideoAd != null && mTTFullScreenVideoAd.getMediationManager() != null) {
            mTTFullScreenVideoAd.getMediationManager().destroy();
        }
        if (mCSJSplashAd != null && mCSJSplashAd.getMediationManager() != null) {
            mCSJSplashAd.getMediationManager().destroy();
        }
        if (mBannerAd != null) {
            mBannerAd.destroy();
        }
        if (mTTFeedAd != null) {
            mTTFeedAd.destroy();
        }
    }

    @Override
    public View getBannerView() {
        // Set by BannerLoadListener from the express ad; null until a banner load succeeds.
        return mBannerView;
    }

    @Override
    public void initSDK(final Context context, final XQMMediationInfo mediationInfo, final XQMAdapterInitListener listener) {
        // Checked first, so an SDK that is already ready is reported as initialized without
        // touching the initialized flag or reading any params.
        if(TTAdSdk.isSdkReady()) {
            if(listener != null) {
                listener.onCompletion(InitializationStatus.INITIALIZED_SUCCESS,null);
            }
            return;
        }
        if (initialized.compareAndSet(false, true)) {
            Map<String, Object> paramsMap = mediationInfo.getInitParamsMap();
            Object appIdObj = paramsMap.get("app_id");
            // A missing or non-String app_id becomes an empty string, which the next check rejects
            // with INITIALIZED_FAILURE.
            final String appId = !(appIdObj instanceof String) ? "" : appIdObj.toString();
            if(TextUtils.isEmpty(appId)) {
                if(listener != null) {
                    listener.onCompletion(InitializationStatus.INITIALIZED_FAILURE,"Please Check AppId:"+appId+", can not be empty");
                }
                return;
            }
            try {
                Object currencyObj = paramsMap.get("currency");
                // instanceof already excludes null; a value of any other type leaves the CNY
                // default in place.
                if(currencyObj != null && currencyObj instanceof String) {
                    sCurrency = currencyObj.toString();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            if(isLogDebug) {
                Log.i(TAG,"initSDK: currency="+sCurrency);
            }

            // TTAdSdk.init receives the application context rather than the caller's context,
            // which may be an Activity.
            final Context application = context.getApplicationContext();

            final PackageManager pm = context.getPackageManager();
            // The app's visible label is sent as appName in the SDK config.
            final String name = pm.getApplicationLabel(context.getApplicationInfo()).toString();

            // Building the config, init and start all happen inside runOnMainThread; anything
            // thrown there is caught below and reported as INITIALIZED_FAILURE with the
            // throwable's message.
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        TTAdConfig.Builder builder = new TTAdConfig.Builder()
                                .appId(appId)
                                .useMediation(true)//使用聚合功能
                                .appName(name)//填写应用名称
                                .titleBarTheme(1)
                                .supportMultiProcess(false);//是否支持多进程

                        if(isLogDebug) {
                            builder.debug(true);
                        }

                        // The custom controller and mediation config are optional. When
                        // ElnotoConst supplies none, the SDK keeps its own defaults.
                        TTCustomController ttCustomController = ElnotoConst.getTtCustomController();
                        if(ttCustomController != null) {
                            builder.customController(ttCustomController);
                        }
                        MediationConfig.Builder mediationBuilder = ElnotoConst.getMediationConfigBuilder();
                        if(mediationBuilder != null) {
                            builder.setMediationConfig(mediationBuilder.build());
                        }

                        TTAdConfig ttAdConfig = builder.build();

                        // init must come before start. The start callback is the only place
                        // hasInit is set, so completion is reported from there and not from this
                        // line.
                        TTAdSdk.init(application, ttAdConfig);

                        TTAdSdk.start(new TTAdSdk.Callback() {
                            @Override
                            public void success() {
                                // Success sets hasInit inside runOnAdapterThread before notifying,
                                // so a later initSDK call that loses the compareAndSet answers
                                // INITIALIZED_SUCCESS.
                                runOnAdapterThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        hasInit = true;
                                        if(listener != null) {
                                            listener.onCompletion(InitializationStatus.INITIALIZED_SUCCESS,null);
                                        }
                                    }
                                });

                            }

                            @Override
                            public void fail(final int code,final String msg) {
                                // The failure path notifies without runOnAdapterThread. Its
                                // message joins code and text with " | ", e.g. code 5 and
                                // "timeout" give "5 | timeout".
                                initFailed = true;
                                if(listener != null) {
                                    listener.onCompletion(InitializationStatus.INITIALIZED_FAILURE,code+" | "+msg);
                                }
                            }
                        });
                    } catch (Throwable throwable) {
                        if(listener != null) {
                            listener.onCompletion(InitializationStatus.INITIALIZED_FAILURE,throwable.getMessage());
                        }
                    }

                }
            });
        } else {
            // Reached when another call already won the compareAndSet: hasInit tells a finished
            // start apart from one still in progress.
            if(listener != null) {
                if(hasInit) {
                    listener.onCompletion(InitializationStatus.INITIALIZED_SUCCESS,null);
                } else {
                    listener.onCompletion(InitializationStatus.INITIALIZING,null);
                }
            }
        }
    }


    @Override
    public boolean isAdReady() {
        // Video and splash ads defer to their mediation manager's isReady. A stored banner or feed
        // ad counts as ready as soon as its field is set, and with nothing stored the result is
        // false.
        if(mTTRewardVideoAd != null) {
            return mTTRewardVideoAd.getMediationManager().isReady();
        }
        if(mTTFullScreenVideoAd != null) {
            return mTTFullScreenVideoAd.getMediationManager().isReady();
        }
        if(mCSJSplashAd != null) {
            return mCSJSplashAd.getMediationManager().isReady();
        }
        if(mBannerAd != null) {
            return true;
        }
        if(mTTFeedAd != null) {
            return true;
        }
        return false;
    }

    @Override
    public void loadAdViewAd(final Context context, XQMLoadInfo loadInfo, XQMBannerSize bannerSize, final XQMAdapterListener listener) {

        // initParams must succeed before any slot is built, because it supplies mPlacementId and
        // the size, user and orientation fields read below. Its error goes straight to
        // onAdLoadFail.
        XQMAdapterError error = initParams(context,loadInfo);
        if(error != null) {
            if(listener != null) {
                listener.onAdLoadFail(error);
            }
            return;
        }
        // Runs when either dimension is still unset and then overwrites both from the server
        // string. A string without an x is skipped, and a part that fails to parse is caught and
        // logged.
        if(mWidth <= 0 || mHeight <= 0) {
            try {
                // The server size is a "WxH" string treated as dp, e.g. "300x250" gives
                // dpToPx(300) by dpToPx(250) pixels.
                String sizeStr = (String) loadInfo.getServerMap().get("size");
                if (!TextUtils.isEmpty(sizeStr) && sizeStr.contains("x")) {
                    String[] split = sizeStr.split("x");
                    mWidth = XQMSDKUtil.dpToPx(getApplicationContext(), Integer.parseInt(split[0]));
                    mHeight = XQMSDKUtil.dpToPx(getApplicationContext(), Integer.parseInt(split[1]));
                }
            } catch (Throwable e) {
                Log.e(TAG, "loadAdViewAd() >>> parse width height failed: " + e.getMessage());
            }
        }
        // Applied per dimension: each one still zero or negative gets the 320 by 50 dp default.
        if(mWidth <= 0) {mWidth = XQMSDKUtil.dpToPx(getApplicationContext(), 320.0F);}
        if(mHeight <= 0) {mHeight = XQMSDKUtil.dpToPx(getApplicationContext(), 50.0F);}

        AdSlot.Builder builder = new AdSlot.Builder()
                //广告位id
                .setCodeId(this.mPlacementId)
                //期望模板广告view的size
                .setImageAcceptedSize(mWidth, mHeight);

        MediationAdSlot.Builder mediationAdSlotBuilder = ElnotoConst.getMediationAdSlot(this.loadExtraParameter);
        builder.setMediationAdSlot(mediationAdSlotBuilder.build());
        //最后通过build()执行构建
        AdSlot adSlot = builder.build();
        TTAdManager adManager = TTAdSdk.getAdManager();
        TTAdNative adNative = adManager.createAdNative(context);
        // Load callbacks pass through WrapperBannerAdListener, which rejects empty lists, before
        // BannerLoadListener stores the ad on this adapter.
        adNative.loadBannerExpressAd(adSlot, new WrapperBannerAdListener(new BannerLoadListener(this,listener,context)));
    }

    @Override
    public void loadAppOpenAd(final Context context, final XQMLoadInfo loadInfo, final XQMAdapterListener adapterListener) {

        XQMAdapterError error = initParams(context,loadInfo);
        if(error != null) {
            if(adapterListener != null) {
                adapterListener.onAdLoadFail(error);
            }
            return;
        }

        MediationAdSlot.Builder mediationAdSlotBuilder = ElnotoConst.getMediationAdSlot(this.loadExtraParameter);
        // Splash size falls back to the full display size in pixels from the application context's
        // metrics.
        if(this.mWidth <= 0) {
            this.mWidth = getApplicationContext().getResources().getDisplayMetrics().widthPixels;
        }
        if(this.mHeight <= 0) {
            this.mHeight = getApplicationContext().getResources().getDisplayMetrics().heightPixels;
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(this.mPlacementId) //广告位id
                .setImageAcceptedSize(this.mWidth, this.mHeight)
                .setMediationAdSlot(mediationAdSlotBuilder.build())
                .build();

        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        TTAdNative ttAdNative = ttAdManager.createAdNative(context);

        final int timeout;
        // A fetch timeout of zero or less becomes 5000; any positive value is passed to
        // loadSplashAd unchanged.
        if(loadInfo.getFetchTimeout() <= 0) {
            timeout = 5000;
        } else {
            timeout = loadInfo.getFetchTimeout();
        }
        // Success is reported only from onSplashRenderSuccess, after rendering, because the
        // wrapper drops onSplashLoadSuccess. The wrapper also routes render failures into
        // onSplashLoadFail, so both failure kinds reach the host as onAdLoadFail.
        ttAdNative.loadSplashAd(adSlot, new WrapperSplashAdListener(new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {

            }

            @Override
            public void onSplashLoadFail(CSJAdError csjAdError) {
                if(adapterListener != null) {
                    adapterListener.onAdLoadFail(toAdapterError(csjAdError.getCode(),csjAdError.getMsg()));
                }
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
                // Storing the ad here is what makes show() take the splash path and isAdReady
                // defer to its mediation manager.
                mCSJSplashAd = csjSplashAd;
                mMediaExtraInfoMap = ElnotoConst.getNetworkMapOnLoaded(mCSJSplashAd);
                double cpm = getEcpm(context,AdPriceExtractor.SPLASH,mHtCustom,mCSJSplashAd,ElnotoXQMMediationAdapter.this);
                mElnotoAdInfo = new ElnotoAdInfo(mPlacementId,cpm,mMediaExtraInfoMap);
                if(adapterListener != null) {
                    adapterListener.onAdLoadSuccess(mElnotoAdInfo);
                }
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
                if(adapterListener != null) {
                    adapterListener.onAdLoadFail(toAdapterError(csjAdError.getCode(),csjAdError.getMsg()));
                }
            }
        }), timeout);

    }

    @Override
    public void loadInterstitialAd(final Context context, final XQMLoadInfo loadInfo, final XQMAdapterListener adapterListener) {
        // Same precondition as the banner load: an Activity context and a non-empty placement id.
        XQMAdapterError error = initParams(context,loadInfo);
        if(error != null) {
            if(adapterListener != null) {
                adapterListener.onAdLoadFail(error);
            }
            return;
        }


        AdSlot.Builder adBuilder = new AdSlot.Builder()
                .setCodeId(this.mPlacementId)
                .setImageAcceptedSize(mWidth, mHeight);

        MediationAdSlot.Builder mediationAdSlotBuilder = ElnotoConst.getMediationAdSlot(this.loadExtraParameter);
        // The host mute setting is applied only when XQMSDK reports one; null leaves mute unset on
        // the slot.
        Boolean isMuted = XQMSDK.isMuted();
        if(isMuted != null) {
            mediationAdSlotBuilder.setMuted(isMuted.booleanValue());
        }
        adBuilder.setMediationAdSlot(mediationAdSlotBuilder.build());
        // An empty user id or user data is not sent to the slot.
        if(!TextUtils.isEmpty(mUserId)) {
            adBuilder.setUserID(mUserId);
        }
        if(!TextUtils.isEmpty(mUserData)) {
            adBuilder.setUserData(mUserData);
        }
        // -1 is the value initParams leaves when no valid orientation was given, so only 1 or 2
        // reach setOrientation.
        if(mAdOrientation != -1) {
            if(isLogDebug) {
                Log.i(TAG,"loadInterstitialAd: "+mPlacementId+", ad orientation="+mAdOrientation);
            }
            adBuilder.setOrientation(mAdOrientation);
        }
        AdSlot adSlot = adBuilder.build();
        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        TTAdNative ttAdNative = ttAdManager.createAdNative(context);
        // The host hears of a successful load only after the video is cached. The wrapper ignores
        // onFullScreenVideoAdLoad and the no-argument cached callback and forwards only
        // onFullScreenVideoCached with the ad.
        ttAdNative.loadFullScreenVideoAd(adSlot, new WrapperInterstitialAdListener(new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                if(adapterListener != null) {
                    adapterListener.onAdLoadFail(toAdapterError(code,message));
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {

            }

            @Override
            public void onFullScreenVideoCached() {

            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
                // Storing the ad makes show() take the interstitial path, unless a rewarded ad is
                // also stored, since that one is checked first.
                mTTFullScreenVideoAd = ttFullScreenVideoAd;
                mMediaExtraInfoMap = ElnotoConst.getNetworkMapOnLoaded(mTTFullScreenVideoAd);
                double cpm = getEcpm(context,AdPriceExtractor.INTERSTITIAL,mHtCustom,mTTFullScreenVideoAd,ElnotoXQMMediationAdapter.this);
                mElnotoAdInfo = new ElnotoAdInfo(mPlacementId,cpm,mMediaExtraInfoMap);
                if(adapterListener != null) {
                    adapterListener.onAdLoadSuccess(mElnotoAdInfo);
                }
            }
        }));
    }

    @Override
    public void loadNativeAd(final Context context, final XQMLoadInfo loadInfo, final XQMAdapterListener adapterListener) {
        // Same precondition as the other loads. A missing width defaults to the display width in
        // pixels.
        XQMAdapterError error = initParams(context,loadInfo);
        if(error != null) {
            if(adapterListener != null) {
                adapterListener.onAdLoadFail(error);
            }
            return;
        }


        if(this.mWidth <= 0) {
            this.mWidth = getApplicationContext().getResources().getDisplayMetrics().widthPixels;
        }
        if(this.mHeight <= 0) {
            // A missing height follows a 16:9 ratio from the width; e.g. a width of 1080 gives
            // (int)(1080 / 1.777...) = 607.
            this.mHeight = (int) (this.mWidth / (16f / 9f));
        }
        AdSlot.Builder adSlotBuilder = new AdSlot.Builder()
                .setCodeId(this.mPlacementId) //广告位id
                .setImageAcceptedSize(this.mWidth, this.mHeight)
                .setAdCount(Math.min(1, 3));

        MediationAdSlot.Builder mediationAdSlotBuilder = ElnotoConst.getMediationAdSlot(this.loadExtraParameter);
        adSlotBuilder.setMediationAdSlot(mediationAdSlotBuilder.build());


        AdSlot adSlot = adSlotBuilder.build();
        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        TTAdNative ttAdNative = ttAdManager.createAdNative(context);
        // unit_type "2" selects a draw feed request; null or any other value uses the regular feed
        // request.
        if(TextUtils.equals(this.mUnitType,"2")) {
            ttAdNative.loadDrawFeedAd(adSlot, new WrapperDrawFeedAdListener(new TTAdNative.DrawFeedAdListener() {
                @Override
                public void onError(int code, String message) {
                    if(adapterListener != null) {
                        adapterListener.onAdLoadFail(toAdapterError(code,message));
                    }
                }

                @Override
                public void onDrawFeedAdLoad(List<TTDrawFeedAd> list) {
                    // mTTFeedAd is set before branching, so destroy, isAdReady and FeedNativeAd's
                    // template path all see it. The first ad's isExpress flag then picks the
                    // template or self-render handling.
                    mTTFeedAd = list.get(0);
                    if(mTTFeedAd.getMediationManager().isExpress()) {
                        loadExpressFeedAd(list,adapterListener);
                    } else {
                        loadSelfRenderFeedAd(context,list,adapterListener);
                    }
                }
            }));
        } else {
            ttAdNative.loadFeedAd(adSlot, new WrapperFeedAdListener(new TTAdNative.FeedAdListener() {
                @Override
                public void onError(int code, String message) {
                    if(adapterListener != null) {
                        adapterListener.onAdLoadFail(toAdapterError(code,message));
                    }
                }

                @Override
                public void onFeedAdLoad(List<TTFeedAd> list) {
                    mTTFeedAd = list.get(0);

                    if(mTTFeedAd.getMediationManager().isExpress()) {
                        loadExpressFeedAd(list,adapterListener);
                    } else {
                        loadSelfRenderFeedAd(context,list,adapterListener);
                    }
                }
            }));
        }


    }

    @Override
    public void loadRewardedAd(final Context context, final XQMLoadInfo loadInfo, final XQMAdapterListener adapterListener) {
        // Same precondition as the other loads; only the slot settings differ.
        XQMAdapterError error = initParams(context,loadInfo);
        if(error != null) {
            if(adapterListener != null) {
                adapterListener.onAdLoadFail(error);
            }
            return;
        }

        // The rewarded slot applies mute, user and orientation like the interstitial one but sets
        // no accepted image size.
        MediationAdSlot.Builder mediationAdSlotBuilder = ElnotoConst.getMediationAdSlot(this.loadExtraParameter);
        Boolean isMuted = XQMSDK.isMuted();
        if(isMuted != null) {
            mediationAdSlotBuilder.setMuted(isMuted.booleanValue());
        }
        AdSlot.Builder adBuilder = new AdSlot.Builder()
                .setCodeId(this.mPlacementId)
                .setMediationAdSlot(mediationAdSlotBuilder.build());
        if(!TextUtils.isEmpty(mUserId)) {
            adBuilder.setUserID(mUserId);
        }
        if(!TextUtils.isEmpty(mUserData)) {
            adBuilder.setUserData(mUserData);
        }
        if(mAdOrientation != -1) {
            if(isLogDebug) {
                Log.i(TAG,"loadRewardedAd: "+mPlacementId+", ad orientation="+mAdOrientation);
            }
            adBuilder.setOrientation(mAdOrientation);
        }
        AdSlot adSlot = adBuilder.build();
        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        TTAdNative ttAdNative = ttAdManager.createAdNative(context);
        // As with the interstitial, success comes only from onRewardVideoCached with the ad; the
        // wrapper drops the other two load callbacks.
        ttAdNative.loadRewardVideoAd(adSlot,new WrapperRewardAdListener(new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                if(adapterListener != null) {
                    adapterListener.onAdLoadFail(toAdapterError(code,message));
                }
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {

            }

            @Override
            public void onRewardVideoCached() {

            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
                // Storing the ad makes show() take the reward path, which is checked before all
                // the others.
                mTTRewardVideoAd = ttRewardVideoAd;
                mMediaExtraInfoMap = ElnotoConst.getNetworkMapOnLoaded(mTTRewardVideoAd);
                double cpm = getEcpm(context,AdPriceExtractor.REWARD_VIDEO,mHtCustom,mTTRewardVideoAd,ElnotoXQMMediationAdapter.this);
                mElnotoAdInfo = new ElnotoAdInfo(mPlacementId,cpm,mMediaExtraInfoMap);
                if(adapterListener != null) {
                    adapterListener.onAdLoadSuccess(mElnotoAdInfo);
                }
            }
        }));

    }



    @Override
    public void setLogDebug(boolean isDebug) {
        // Writes the static flag, so it switches logging for every adapter instance at once.
        isLogDebug = isDebug;
    }

    @Override
    public void show(final Activity activity, final ViewGroup viewGroup, Map<String, Object> showMap, final XQMAdapterListener adapterListener) {
        // The path follows the first stored ad in the order rewarded, interstitial, splash. Banner
        // and native ads are not shown here; the host reaches them through getBannerView and
        // FeedNativeAd.
        if(mTTRewardVideoAd != null) {
            showReward(activity,adapterListener);
            return;
        }
        if(mTTFullScreenVideoAd != null) {
            showInterstitial(activity,adapterListener);
            return;
        }
        if(mCSJSplashAd != null) {
            showSplash(viewGroup,adapterListener);
            return;
        }
        // Reached when none of the three ads is stored. The failure carries code 2 and the current
        // mElnotoAdInfo, which is null if nothing has loaded.
        if(adapterListener != null) {
            adapterListener.onAdDisplayFailed(mElnotoAdInfo,new XQMAdapterError(2,"display failed"));
        }
    }

    @Override
    public void showMediationDebugger(Context context) {
        try {
            // Opens the SDK's mediation test tool. Its image callback only logs the request, and
            // any throwable from launching is logged rather than passed on.
            TTMediationTestTool.launchTestTools(context, new TTMediationTestTool.ImageCallBack() {
                public void loadImage(ImageView imageView, String url) {
                    log("Elnoto, launchTestTools: imageView="+imageView+", s="+url);
                }
            });
        } catch (Throwable throwable) {
            log("Elnoto showMediationDebugger failed: "+throwable.getMessage());
            throwable.printStackTrace();
        }
    }



    /**
     * Delegates pricing to Utils.getEcpm with this adapter's placement id and the shared currency,
     * and returns that value unchanged. A result of zero or less is only logged, when debug
     * logging is on, before it is returned.
     */
    final double getEcpm(Context context, int adType, String htCustom, Object ad, Object adapter) {
        final double price = Utils.getEcpm(context,adType,mPlacementId,htCustom,ad,adapter,sCurrency);
        if(price > 0) {
            return price;
        }
        if(ElnotoXQMMediationAdapter.isLogDebug) {
            Log.i(ElnotoXQMMediationAdapter.TAG, "slot_id="+this.mPlacementId+", getPrice=" + price);
        }
        return price;
    }

    /**
     * Template feed ads must finish rendering before a successful load is reported.
     * ElnotoNativeExpressHandler renders the list, and a render failure becomes onAdLoadFail.
     */
    private void loadExpressFeedAd(final List<? extends TTFeedAd> list, final XQMAdapterListener adapterListener) {
        ElnotoNativeExpressHandler express = new ElnotoNativeExpressHandler(list);
        express.startRender(new ElnotoNativeExpressHandler.RenderCallback() {
            @Override
            public void onRenderFail(String message, int code) {
                if(adapterListener != null) {
                    adapterListener.onAdLoadFail(toAdapterError(code,message));
                }
            }

            @Override
            public void onRenderSuccess(List<ElnotoNativeExpressHandler.TTNativeExpressAdWrapper> wrappers) {
                // Only the first rendered wrapper becomes the native ad; its express width and
                // height later supply the media aspect ratio.
                ElnotoNativeExpressHandler.TTNativeExpressAdWrapper firstWrapper = wrappers.get(0);
                handleElnotoNativeAd(true,firstWrapper.ttFeedAd,firstWrapper.expressWidth,
                        firstWrapper.expressHeight,adapterListener);

            }
        });
    }

    private void loadSelfRenderFeedAd(Context context, List<? extends TTFeedAd> list, XQMAdapterListener adapterListener) {
        // Self-render ads pass 0x0, so handleElnotoNativeAd sets no aspect ratio.
        handleElnotoNativeAd(false,list.get(0),0,0,adapterListener);
    }

    /**
     * Packs an SDK error into XQMAdapterError, using the code in both code slots and joining code
     * and message with a bar; e.g. (100, "timeout") puts "100|timeout" in the last two fields.
     */
    final XQMAdapterError toAdapterError(int errorCode, String msg) {
        return new XQMAdapterError(errorCode,"",errorCode,msg,errorCode+"|"+msg,errorCode+"|"+msg);
    }

    /**
     * Collects parent and every descendant depth-first, each parent before its children, into v;
     * prepareForInteraction scans the result for tagged views.
     */
    private void getAllView(View parent, List<View> v){
        v.add(parent);
        if(parent instanceof ViewGroup){
            ViewGroup group = (ViewGroup) parent;
            for (int i = 0, size = group.getChildCount(); i < size; i++) {
                getAllView(group.getChildAt(i),v);
            }
        }
    }

    /**
     * Builds the host-facing native ad from one feed ad and reports success. The template flag marks
     * template ads, which FeedNativeAd shows by adding the media view as-is.
     */
    private void handleElnotoNativeAd(boolean template, TTFeedAd ttFeedAd,float expressWidth,float expressHeight, XQMAdapterListener adapterListener) {

        ElnotoConst.print(TAG,ttFeedAd);

        // Builder fields come straight from the feed ad's getters. The SDK's ad view becomes the
        // media view, which the template path of prepareForInteraction later adds to the host
        // container.
        XQMNativeAd.Builder ttNativeAdBuilder = new XQMNativeAd.Builder()
                .isTemplateNativeAd(template)
                .setTitle(ttFeedAd.getTitle())
                .setBody(ttFeedAd.getDescription())
                .setCallToAction(ttFeedAd.getButtonText())
                .setAdvertiser(ttFeedAd.getSource())
                .setStarRating((double) ttFeedAd.getAppScore())
                .setMediaView(ttFeedAd.getAdView());

        // Guards against dividing by a zero height; e.g. an express size of 640 by 360 gives a
        // ratio of about 1.78.
        if(expressWidth > 0 && expressHeight > 0) {
            float f = expressWidth / expressHeight;
            ttNativeAdBuilder.setMediaContentAspectRatio(f);
        }

        TTImage icon = ttFeedAd.getIcon();
        if(icon != null) {
            String url = icon.getImageUrl();
            if(!TextUtils.isEmpty(url)) {
                try {
                    // Going through java.net.URL and toURI makes a malformed address throw, which
                    // the catch turns into a log entry; the ad is then left without an icon.
                    URL imgUrl = new URL(url);
                    Uri uriFromNetwork = Uri.parse(imgUrl.toURI().toString());
                    if(uriFromNetwork != null) {
                        XQMNativeAd.XQMNativeAdImage xqmImg = new XQMNativeAd.XQMNativeAdImage(uriFromNetwork);
                        ttNativeAdBuilder.setIcon(xqmImg);
                    }
                } catch (Throwable throwable) {
                    loge("Failed to fetch icon image from URL: "+url,throwable);
                }
            }
        }

        Bitmap logoBitmap = ttFeedAd.getAdLogo();
        if(logoBitmap != null) {
            // The SDK's logo bitmap is wrapped in a new ImageView on the application context and
            // set as the options view.
            ImageView imageView = new ImageView(getApplicationContext());
            imageView.setImageBitmap(logoBitmap);
            ttNativeAdBuilder.setOptionsView(imageView);
        }
        // Saved before success is reported, because FeedNativeAd's later click, show and close
        // callbacks read this field, not the load-time argument.
        mNativeAdapterListener = adapterListener;
        mElnotoNativeAd = new FeedNativeAd(ttNativeAdBuilder,ttFeedAd);
        mMediaExtraInfoMap = ElnotoConst.getNetworkMapOnLoaded(ttFeedAd);
        // Priced with the NATIVE ad type. The ad info is rebuilt so that events from this ad carry
        // its own price and media map.
        double cpm = getEcpm(getApplicationContext(),AdPriceExtractor.NATIVE,mHtCustom,ttFeedAd,this);
        mElnotoAdInfo = new ElnotoAdInfo(this.mPlacementId,cpm,mMediaExtraInfoMap);
        if(adapterListener != null) {
            // Native success uses the two-argument onAdLoadSuccess, so the host receives the
            // FeedNativeAd along with the ad info.
            adapterListener.onAdLoadSuccess(mElnotoAdInfo,mElnotoNativeAd);
        }


    }

    /**
     * Validates the call and copies per-load settings into fields. It returns an XQMAdapterError
     * with code 0 for a non-Activity context or an empty placement id, and null otherwise. Each
     * optional extra is read in its own try, so one bad value, e.g. key_width "wide", is logged
     * without stopping the rest.
     */
    private XQMAdapterError initParams(Context context, XQMLoadInfo loadInfo) {
        if(!(context instanceof Activity)) {
            return new XQMAdapterError(0,"context must be activity");
        }

        String placementId = loadInfo.getPlacementId();
        if(TextUtils.isEmpty(placementId)) {
            return new XQMAdapterError(0,"placementId is empty");
        }
        mPlacementId = placementId;

        Map<String, Object> server = loadInfo.getServerMap();
        // Read as a String; loadNativeAd compares it with "2" to choose the draw feed request.
        mUnitType = (String) server.get("unit_type");

        Object htCustomObj = server.get("ht_custom");
        // Copied only when it is a String; otherwise the value from an earlier load remains.
        if(htCustomObj instanceof String) {
            mHtCustom = (String) htCustomObj;
        }

        // The whole extras map is kept because each load passes it to
        // ElnotoConst.getMediationAdSlot.
        loadExtraParameter=loadInfo.getLoadExtraParameter();
        try {
            // Any value whose toString parses as an int is accepted, e.g. Integer 300 or "300". It
            // is stored unconverted and used directly as the slot's accepted size.
            Object widthObj = loadExtraParameter.get("key_width");
            if(widthObj != null) {
                mWidth = Integer.parseInt(widthObj.toString());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            Object heightObj = loadExtraParameter.get("key_height");
            if(heightObj != null) {
                mHeight = Integer.parseInt(heightObj.toString());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            // Both user values are stringified; the interstitial and rewarded loads send them only
            // when they are non-empty.
            Object userIdObj = loadExtraParameter.get("user_id");
            if(userIdObj != null) {
                mUserId = userIdObj.toString();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        try {
            Object userDataObj = loadExtraParameter.get("user_custom_data");
            if(userDataObj != null) {
                mUserData = userDataObj.toString();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        try {
            // Reset on every load so an orientation from an earlier load does not carry over.
            // Values other than 1 or 2, e.g. 3, and parse failures all leave -1.
            mAdOrientation = -1;
            Object orientationObj = loadExtraParameter.get("ad_orientation");
            if(orientationObj != null) {
                int orientation = Integer.parseInt(orientationObj.toString());
                if(orientation == 1) {
                    mAdOrientation = 1;
                } else if(orientation == 2) {
                    mAdOrientation = 2;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * Registers the interaction listener first, then moves the splash view into the host
     * container.
     */
    private void showSplash(ViewGroup viewGroup, XQMAdapterListener adapterListener) {
        mCSJSplashAd.setSplashAdListener(new WrapperSplashAdInteractionListener(new CSJSplashAd.SplashAdListener() {
            @Override
            public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                // On show, the media map is rebuilt from the displayed ad and pushed into the
                // shared ad info before the host's onAdShow, as in the other show paths.
                mMediaExtraInfoMap = ElnotoConst.getNetworkMapOnShowed(mCSJSplashAd,mMediaExtraInfoMap);
                mElnotoAdInfo.handleMediaMap(mMediaExtraInfoMap);
                if(adapterListener != null) {
                    adapterListener.onAdShow(mElnotoAdInfo);
                }
            }

            @Override
            public void onSplashAdClose(CSJSplashAd csjSplashAd, int closeType) {
                if(adapterListener != null) {
                    adapterListener.onAdClose(mElnotoAdInfo);
                }
            }

            @Override
            public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                if(adapterListener != null) {
                    adapterListener.onAdClick(mElnotoAdInfo);
                }
            }
        }));

        View splashView = mCSJSplashAd.getSplashView();
        if(splashView != null) {
            try {
                // A view still attached elsewhere is detached first, because Android's addView
                // throws for a child that already has a parent.
                ViewParent parent = splashView.getParent();
                if(parent instanceof ViewGroup) {
                    ViewGroup parentGroup = (ViewGroup) parent;
                    parentGroup.removeView(splashView);
                }
                // viewGroup is used only on this splash path of show().
                viewGroup.addView(splashView);
            } catch (Throwable throwable) {
                if(adapterListener != null) {
                    // A throwable while attaching, and a null splash view below, are both reported
                    // as onAdDisplayFailed with code -4205.
                    adapterListener.onAdDisplayFailed(mElnotoAdInfo,new XQMAdapterError(-4205,throwable.getMessage()));
                }
            }
        } else {
            if(adapterListener != null) {
                adapterListener.onAdDisplayFailed(mElnotoAdInfo,new XQMAdapterError(-4205,"SplashAd.getSplashView return null"));
            }
        }
    }

    private void showReward(Activity activity, XQMAdapterListener adapterListener) {
        // The wrapped listener is installed before showRewardVideoAd, so callbacks from this show
        // reach it through runOnAdapterThread.
        mTTRewardVideoAd.setRewardAdInteractionListener(new WrapperRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                mMediaExtraInfoMap = ElnotoConst.getNetworkMapOnShowed(mTTRewardVideoAd,mMediaExtraInfoMap);
                mElnotoAdInfo.handleMediaMap(mMediaExtraInfoMap);
                if(adapterListener != null) {
                    adapterListener.onAdShow(mElnotoAdInfo);
                }
            }

            @Override
            public void onAdVideoBarClick() {
                if(adapterListener != null) {
                    adapterListener.onAdClick(mElnotoAdInfo);
                }
            }

            @Override
            public void onAdClose() {
                if(adapterListener != null) {
                    adapterListener.onAdClose(mElnotoAdInfo);
                }
            }

            @Override
            public void onVideoComplete() {
                if(adapterListener != null) {
                    adapterListener.onAdVideoEnd(mElnotoAdInfo);
                }
            }

            // A playback error is reported as a display failure with code 1, not as a close.
            @Override
            public void onVideoError() {
                if(adapterListener != null) {
                    adapterListener.onAdDisplayFailed(mElnotoAdInfo,new XQMAdapterError(1,"callback onVideoError()"));
                }
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int error, String errorMsg) {

            }

            @Override
            public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle rewardBundle) {
                // A transId found in the bundle is copied into the media map. The bundle itself is
                // attached as a mediation extra under reward_bundle before handleMediaMap
                // refreshes the ad info.
                if(rewardBundle != null) {
                    Object transIdObj = rewardBundle.get("transId");
                    if(transIdObj != null) {
                        mMediaExtraInfoMap.put("transId",transIdObj.toString());
                    }
                    mElnotoAdInfo.putMediationExtra("reward_bundle",rewardBundle);
                }
                mElnotoAdInfo.handleMediaMap(mMediaExtraInfoMap);

                if(adapterListener != null) {
                    // The host receives the reward built by XQMRewardImpl.createDefault, not a
                    // value built from rewardType.
                    XQMRewardImpl mXQMReward = XQMRewardImpl.createDefault();
                    adapterListener.onAdReward(mElnotoAdInfo,mXQMReward);
                }
            }

            @Override
            public void onSkippedVideo() {

            }
        }));

        mTTRewardVideoAd.showRewardVideoAd(activity);
    }


    private void showInterstitial(Activity activity, XQMAdapterListener adapterListener) {
        // Same pattern as showReward for the full-screen video: the listener is installed first
        // and then the ad is shown. Video completion maps to onAdVideoEnd, and skips are ignored.
        mTTFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new WrapperInterstitialAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                mMediaExtraInfoMap = ElnotoConst.getNetworkMapOnShowed(mTTFullScreenVideoAd,mMediaExtraInfoMap);
                mElnotoAdInfo.handleMediaMap(mMediaExtraInfoMap);
                if(adapterListener != null) {
                    adapterListener.onAdShow(mElnotoAdInfo);
                }
            }

            @Override
            public void onAdVideoBarClick() {
                if(adapterListener != null) {
                    adapterListener.onAdClick(mElnotoAdInfo);
                }
            }

            @Override
            public void onAdClose() {
                if(adapterListener != null) {
                    adapterListener.onAdClose(mElnotoAdInfo);
                }
            }

            @Override
            public void onVideoComplete() {
                if(adapterListener != null) {
                    adapterListener.onAdVideoEnd(mElnotoAdInfo);
                }
            }

            @Override
            public void onSkippedVideo() {

            }
        }));

        mTTFullScreenVideoAd.showFullScreenVideoAd(activity);
    }
    /**
     * Re-dispatches banner load callbacks through runOnAdapterThread. A null or empty ad list
     * becomes an error instead, so the inner listener's list.get(0) always has an element.
     */
    public class WrapperBannerAdListener extends BaseWrapperAdListener<TTAdNative.NativeExpressAdListener> implements TTAdNative.NativeExpressAdListener {

        public WrapperBannerAdListener(TTAdNative.NativeExpressAdListener listener) {
            super(listener);
        }

        @Override
        public void onError(final int code, final String message) {
            runOnAdapterThread(new Runnable() {
                @Override
                public void run() {
                    if(listener != null) {
                        listener.onError(code,message);
                    }
                }
            });
        }

        @Override
        public void onNativeExpressAdLoad(final List<TTNativeExpressAd> list) {

            if(list == null || list.size() == 0) {
                // Goes through this wrapper's own onError, so the made-up error is re-dispatched
                // just like one from the SDK, with code 0.
                onError(0,"banner load success with empty list");
                return;
            }
            runOnAdapterThread(new Runnable() {
                @Override
                public void run() {
                    if(listener != null) {
                        listener.onNativeExpressAdLoad(list);
                    }
                }
            });

        }
    }

    /**
     * Drops onSplashLoadSuccess and forwards render success. A render failure is passed to the
     * inner onSplashLoadFail with its CSJSplashAd argument discarded.
     */
    public class WrapperSplashAdListener extends BaseWrapperAdListener<TTAdNative.CSJSplashAdListener> implements TTAdNative.CSJSplashAdListener {

        public WrapperSplashAdListener(TTAdNative.CSJSplashAdListener listener) {
            super(listener);
        }

        @Override
        public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {

        }

        @Override
        public void onSplashLoadFail(final CSJAdError csjAdError) {
            runOnAdapterThread(new Runnable() {
                @Override
                public void run() {
                    if(listener != null) {
                        listener.onSplashLoadFail(csjAdError);
                    }
                }
            });
        }

        @Override
        public void onSplashRenderSuccess(final CSJSplashAd csjSplashAd) {
            runOnAdapterThread(new Runnable() {
                @Override
                public void run() {
                    if(listener != null) {
                        listener.onSplashRenderSuccess(csjSplashAd);
                    }
                }
            });
        }

        @Override
        public void onSplashRenderFail(final CSJSplashAd csjSplashAd, final CSJAdError csjAdError) {
            runOnAdapterThread(new Runnable() {
                @Override
                public void run() {
                    if(listener != null) {
                        listener.onSplashLoadFail(csjAdError);
                    }
                }
            });
        }
    }

    /**
     * Same empty-list guard and re-dispatch as the banner wrapper, applied to draw feed results.
     */
    public class WrapperDrawFeedAdListener extends BaseWrapperAdListener<TTAdNative.DrawFeedAdListener> implements TTAdNative.DrawFeedAdListener {

        public WrapperDrawFeedAdListener(TTAdNative.DrawFeedAdListener listener) {
            super(listener);
        }

        @Override
        public void onError(final int code, final String msg) {
            runOnAdapterThread(new Runnable() {
                @Override
                public void run() {
                    if(listener != null) {
                        listener.onError(code,msg);
                    }
                }
            });
        }

        @Override
        public void onDrawFeedAdLoad(final List<TTDrawFeedAd> list) {
            if(list == null || list.size() == 0) {
                onError(0,"draw feed load success with empty list");
                return;
            }
            runOnAdapterThread(new Runnable() {
                @Override
                public void run() {
                    if(listener != null) {
                        listener.onDrawFeedAdLoad(list);
                    }
                }
            });
        }
    }
    /**
     * Same empty-list guard and re-dispatch as the banner wrapper, applied to regular feed
     * results.
     */
    public class WrapperFeedAdListener extends BaseWrapperAdListener<TTAdNative.FeedAdListener> implements TTAdNative.FeedAdListener {

        public WrapperFeedAdListener(TTAdNative.FeedAdListener listener) {
            super(listener);
        }

        @Override
        public void onError(final int code, final String msg) {
            runOnAdapterThread(new Runnable() {
                @Override
                public void run() {
                    if(listener != null) {
                        listener.onError(code,msg);
                    }
                }
            });
        }

        @Override
        public void onFeedAdLoad(final List<TTFeedAd> list) {

            if(list == null || list.size() == 0) {
                onError(0,"feed load success with empty list");
                return;
            }
            runOnAdapterThread(new Runnable() {
                @Override
                public void run() {
                    if(listener != null) {
                        listener.onFeedAdLoad(list);
                    }
                }
            });


        }
    }

    /**
     * Forwards only errors and the cached callback that carries the ad; the other two load
     * callbacks are dropped, so the inner listener learns of success once, with the ad.
     */
    public class WrapperInterstitialAdListener extends BaseWrapperAdListener<TTAdNative.FullScreenVideoAdListener> implements TTAdNative.FullScreenVideoAdListener {

        public WrapperInterstitialAdListener(TTAdNative.FullScreenVideoAdListener listener) {
            super(listener);
        }

        @Override
        public void onError(final int code, final String msg) {
            runOnAdapterThread(new Runnable() {
                @Override
                public void run() {
                    if(listener != null) {
                        listener.onError(code,msg);
                    }
                }
            });

        }

        @Override
        public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {

        }

        @Override
        public void onFullScreenVideoCached() {

        }

        @Override
        public void onFullScreenVideoCached(final TTFullScreenVideoAd ttFullScreenVideoAd) {
            runOnAdapterThread(new Runnable() {
                @Override
                public void run() {
                    if(listener != null) {
                        listener.onFullScreenVideoCached(ttFullScreenVideoAd);
                    }
                }
            });
        }
    }

    /**
     * Like the interstitial wrapper, it forwards only errors and the cached callback that carries
     * the ad.
     */
    public class WrapperRewardAdListener extends BaseWrapperAdListener<TTAdNative.RewardVideoAdListener> implements TTAdNative.RewardVideoAdListener {

        public WrapperRewardAdListener(TTAdNative.RewardVideoAdListener listener) {
            super(listener);
        }

        @Override
        public void onError(final int code, final String msg) {
            runOnAdapterThread(new Runnable() {
                @Override
                public void run() {
                    if(listener != null) {
                        listener.onError(code,msg);
                    }
                }
            });
        }

        @Override
        public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {

        }

        @Override
        public void onRewardVideoCached() {

        }

        @Override
        public void onRewardVideoCached(final TTRewardVideoAd ttRewardVideoAd) {
            runOnAdapterThread(new Runnable() {
                @Override
                public void run() {
                    if(listener != null) {
                        listener.onRewardVideoCached(ttRewardVideoAd);
                    }
                }
            });
        }
    }



    /**
     * Re-dispatches clicks and impressions through runOnAdapterThread; render success and failure
     * are not forwarded.
     */
    public class WrapperExpressAdInteractionListener extends BaseWrapperAdListener<TTNativeExpressAd.ExpressAdInteractionListener> implements TTNativeExpressAd.ExpressAdInteractionListener {

        public WrapperExpressAdInteractionListener(TTNativeExpressAd.ExpressAdInteractionListener listener) {
            super(listener);
        }

        @Override
        public void onAdClicked(final View view, final int type) {
            runOnAdapterThread(new Runnable() {
                @Override
                public void run() {
                    if(listener != null) {
                        listener.onAdClicked(view,type);
                    }
                }
            });
        }

        @Override
        public void onAdShow(final View view, final int type) {
            runOnAdapterThread(new Runnable() {
                @Override
                public void run() {
                    if(listener != null) {
                        listener.onAdShow(view,type);
                    }
                }
            });
        }

        @Override
        public void onRenderFail(final View view, final String msg, final int code) {
        }

        @Override
        public void onRenderSuccess(final View view, final float width, final float height) {
        }
    }

    /**
     * onRewardVerify and onSkippedVideo are not forwarded, so rewards reach the inner listener
     * only through onRewardArrived.
     */
    public class WrapperRewardAdInteractionListener extends BaseWrapperAdListener<TTRewardVideoAd.RewardAdInteractionListener> implements TTRewardVideoAd.RewardAdInteractionListener {

        public WrapperRewardAdInteractionListener(TTRewardVideoAd.RewardAdInteractionListener listener) {
            super(listener);
        }

        @Override
        public void onAdShow() {
            runOnAdapterThread(new Runnable() {
                @Override
                public void run() {
                    if(listener != null) {
                        listener.onAdShow();
                    }
                }
            });
        }

        @Override
        public void onAdVideoBarClick() {
            runOnAdapterThread(new Runnable() {
                @Override
                public void run() {
                    if(listener != null) {
                        listener.onAdVideoBarClick();
                    }
                }
            });
        }

        @Override
        public void onAdClose() {
            runOnAdapterThread(new Runnable() {
                @Override
                public void run() {
                    if(listener != null) {
                        listener.onAdClose();
                    }
                }
            });
        }

        @Override
        public void onVideoComplete() {
            runOnAdapterThread(new Runnable() {
                @Override
                public void run() {
                    if(listener != null) {
                        listener.onVideoComplete();
                    }
                }
            });
        }

        @Override
        public void onVideoError() {
            runOnAdapterThread(new Runnable() {
                @Override
                public void run() {
                    if(listener != null) {
                        listener.onVideoError();
                    }
                }
            });
        }

        @Override
        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int error, String errorMsg) {

        }

        @Override
        public void onRewardArrived(final boolean isRewardValid, final int rewardType, final Bundle extraInfo) {
            runOnAdapterThread(new Runnable() {
                @Override
                public void run() {
                    if(listener != null) {
                        listener.onRewardArrived(isRewardValid,rewardType,extraInfo);
                    }
                }
            });

        }

        @Override
        public void onSkippedVideo() {

        }
    }

    /**
     * Forwards show, bar click, close and completion through runOnAdapterThread; skips are
     * dropped.
     */
    public class WrapperInterstitialAdInteractionListener extends BaseWrapperAdListener<TTFullScreenVideoAd.FullScreenVideoAdInteractionListener> implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {

        public WrapperInterstitialAdInteractionListener(TTFullScreenVideoAd.FullScreenVideoAdInteractionListener listener) {
            super(listener);
        }

        @Override
        public void onAdShow() {
            runOnAdapterThread(new Runnable() {
                @Override
                public void run() {
                    if(listener != null) {
                        listener.onAdShow();
                    }
                }
            });
        }

        @Override
        public void onAdVideoBarClick() {
            runOnAdapterThread(new Runnable() {
                @Override
                public void run() {
                    if(listener != null) {
                        listener.onAdVideoBarClick();
                    }
                }
            });
        }

        @Override
        public void onAdClose() {
            runOnAdapterThread(new Runnable() {
                @Override
                public void run() {
                    if(listener != null) {
                        listener.onAdClose();
                    }
                }
            });
        }

        @Override
        public void onVideoComplete() {
            runOnAdapterThread(new Runnable() {
                @Override
                public void run() {
                    if(listener != null) {
                        listener.onVideoComplete();
                    }
                }
            });
        }

        @Override
        public void onSkippedVideo() {

        }
    }

    /**
     * All three splash interaction events are re-dispatched through runOnAdapterThread to the
     * listener built in showSplash.
     */
    public class WrapperSplashAdInteractionListener extends BaseWrapperAdListener<CSJSplashAd.SplashAdListener> implements CSJSplashAd.SplashAdListener {

        public WrapperSplashAdInteractionListener(CSJSplashAd.SplashAdListener listener) {
            super(listener);
        }

        @Override
        public void onSplashAdShow(final CSJSplashAd csjSplashAd) {
            runOnAdapterThread(new Runnable() {
                @Override
                public void run() {
                    if(listener != null) {
                        listener.onSplashAdShow(csjSplashAd);
                    }
                }
            });
        }

        @Override
        public void onSplashAdClose(final CSJSplashAd csjSplashAd, final int closeType) {
            runOnAdapterThread(new Runnable() {
                @Override
                public void run() {
                    if(listener != null) {
                        listener.onSplashAdClose(csjSplashAd,closeType);
                    }
                }
            });
        }

        @Override
        public void onSplashAdClick(final CSJSplashAd csjSplashAd) {
            runOnAdapterThread(new Runnable() {
                @Override
                public void run() {
                    if(listener != null) {
                        listener.onSplashAdClick(csjSplashAd);
                    }
                }
            });
        }
    }

    /**
     * Re-dispatches clicks, creative clicks and impressions for self-render native ads registered
     * in prepareForInteraction.
     */
    public class WrapperNativeAdInteractionListener extends BaseWrapperAdListener<TTNativeAd.AdInteractionListener> implements TTNativeAd.AdInteractionListener {

        public WrapperNativeAdInteractionListener(TTNativeAd.AdInteractionListener listener) {
            super(listener);
        }

        @Override
        public void onAdClicked(final View view, final TTNativeAd ttNativeAd) {
            runOnAdapterThread(new Runnable() {
                @Override
                public void run() {
                    if(listener != null) {
                        listener.onAdClicked(view,ttNativeAd);
                    }
                }
            });
        }

        @Override
        public void onAdCreativeClick(final View view, final TTNativeAd ttNativeAd) {
            runOnAdapterThread(new Runnable() {
                @Override
                public void run() {
                    if(listener != null) {
                        listener.onAdCreativeClick(view,ttNativeAd);
                    }
                }
            });
        }

        @Override
        public void onAdShow(final TTNativeAd ttNativeAd) {
            runOnAdapterThread(new Runnable() {
                @Override
                public void run() {
                    if(listener != null) {
                        listener.onAdShow(ttNativeAd);
                    }
                }
            });
        }
    }

    /**
     * Holds the wrapped listener. Each subclass null-checks it inside its posted Runnable before
     * delegating. Being an inner class gives subclasses the adapter's runOnAdapterThread.
     */
    public abstract class BaseWrapperAdListener<T> {

        protected T listener;

        public BaseWrapperAdListener(T listener) {
            this.listener = listener;
        }
    }


    /**
     * Host-facing native ad built by handleElnotoNativeAd. As an inner class it reads and writes
     * the adapter's shared fields (mTTFeedAd, mElnotoAdInfo, mMediaExtraInfoMap,
     * mNativeAdapterListener) when the host binds views.
     */
    public class FeedNativeAd extends XQMNativeAd {

        public TTFeedAd ttFeedAd;

        public FeedNativeAd(Builder builder, TTFeedAd ttFeedAd) {
            super(builder);
            this.ttFeedAd = ttFeedAd;
        }

        /**
         * Gives the nested listeners explicit access to the outer adapter instance.
         */
        final ElnotoXQMMediationAdapter getAdapter() {
            return ElnotoXQMMediationAdapter.this;
        }

        /**
         * Binds the ad to the host's views. Template ads are added as-is with express render and
         * dislike callbacks. Otherwise a MediationViewBinder is built from the host's view ids, a
         * dislike view is wired if the ad supports one, and the ad registers click and show
         * tracking on viewGroup.
         */
        @Override
        public void prepareForInteraction(List<View> clickableViews, final ViewGroup viewGroup) {

            final Context context = viewGroup.getContext();

            // The container's context must be an Activity because the dislike callback, the
            // dislike dialog and view registration all take one. Otherwise binding stops with only
            // a log entry.
            if (!(context instanceof Activity)) {
                Log.e(TAG, "Failed to register native ad views: viewGroup.getContext() must be activity.");
                return;
            }

            // A container that is not a FrameLayout is only logged; binding continues.
            if (!(viewGroup instanceof FrameLayout)) {
                Log.e(TAG, "Failed to register native ad views: viewGroup instanceof FrameLayout: false.");
            }

            View ttFeedAdView = this.getMediaView();

            if (this.isTemplateNativeAd() && ttFeedAdView != null) {

                viewGroup.addView(ttFeedAdView);

                // The template path sets its callbacks on the adapter's mTTFeedAd, which
                // loadNativeAd stored, rather than on this object's ttFeedAd field.
                this.getAdapter().mTTFeedAd.setExpressRenderListener(new MediationExpressRenderListener() {
                    @Override
                    public void onAdClick() {
                        runOnAdapterThread(new Runnable() {
                            @Override
                            public void run() {
                                if(mNativeAdapterListener != null) {
                                    mNativeAdapterListener.onAdClick(mElnotoAdInfo);
                                }
                            }
                        });
                    }

                    @Override
                    public void onAdShow() {
                        runOnAdapterThread(new Runnable() {
                            @Override
                            public void run() {
                                // An impression refreshes the media map and ad info from the shown
                                // feed ad before notifying, as in the other show paths.
                                mMediaExtraInfoMap = ElnotoConst.getNetworkMapOnShowed(mTTFeedAd,mMediaExtraInfoMap);
                                mElnotoAdInfo.handleMediaMap(mMediaExtraInfoMap);
                                if(mNativeAdapterListener != null) {
                                    mNativeAdapterListener.onAdShow(mElnotoAdInfo);
                                }
                            }
                        });

                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {

                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height, boolean isExpress) {

                    }
                });

                // Choosing a dislike reason reports onAdClose to the host; cancel and show are
                // ignored.
                this.getAdapter().mTTFeedAd.setDislikeCallback((Activity) context, new TTAdDislike.DislikeInteractionCallback() {
                        @Override
                        public void onSelected(int position, String value, boolean enforce) {
                            runOnAdapterThread(new Runnable() {
                                @Override
                                public void run() {
                                    if(mNativeAdapterListener != null) {
                                        mNativeAdapterListener.onAdClose(mElnotoAdInfo);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onCancel() {

                        }

                        @Deprecated
                        public void onRefuse() {

                        }

                        @Deprecated
                        public void onSelected(int i, String s) {

                        }

                        @Override
                        public void onShow() {

                        }
                    });
                // Template ads skip the view binder and registerViewForInteraction below.
                return;

            }

            View dislikeView = null;

            MediationViewBinder.Builder viewBinderBuilder = null;
            // An XQMNativeAdView exposes its asset views directly, so their ids go into the
            // binder; each view it lacks is simply left unbound.
            if (viewGroup instanceof XQMNativeAdView) {

                XQMNativeAdView xqmNativeAdView = (XQMNativeAdView) viewGroup;

                View mainView = xqmNativeAdView.getMainView();
                // The binder is keyed by the main view's id, or by 0 when the host has no main
                // view.
                int mainViewId = 0;
                if (mainView != null) {
                    mainViewId = mainView.getId();
                }
                viewBinderBuilder = new MediationViewBinder.Builder(mainViewId);

                View titleTextView = xqmNativeAdView.getTitleTextView();
                View descriptionTextView = xqmNativeAdView.getBodyTextView();
                View sourceTextView = xqmNativeAdView.getAdvertiserTextView();

                View imageView = xqmNativeAdView.getIconImageView();
                View callToActionButton = xqmNativeAdView.getCallToActionButton();
                View logoView = xqmNativeAdView.getOptionsContentViewGroup();
                View videoView = xqmNativeAdView.getMediaContentViewGroup();

                dislikeView = xqmNativeAdView.getDislikeView();
                if (titleTextView != null) {
                    viewBinderBuilder.titleId(titleTextView.getId());
                }
                if (descriptionTextView != null) {
                    viewBinderBuilder.descriptionTextId(descriptionTextView.getId());
                }
                if (sourceTextView != null) {
                    viewBinderBuilder.sourceId(sourceTextView.getId());
                }
                if (imageView != null) {
                    viewBinderBuilder.iconImageId(imageView.getId());
                }
                if (callToActionButton != null) {
                    viewBinderBuilder.callToActionId(callToActionButton.getId());
                }
                if (logoView != null) {
                    viewBinderBuilder.logoLayoutId(logoView.getId());
                }

                if (videoView != null) {
                    viewBinderBuilder.mediaViewIdId(videoView.getId());
                }

            } else {
                // Any other container is searched by tag: 1 title, 3 icon, 4 description, 5 call
                // to action, 8 source, and 20000 marks the dislike view. Untagged views are
                // skipped.
                int viewBinderId = viewGroup.getId();
                viewBinderBuilder = new MediationViewBinder.Builder(viewBinderId);
                List<View> allView = new ArrayList<>();
                getAllView(viewGroup, allView);
                for (View v : allView) {
                    Object tagObj = v.getTag();
                    if (tagObj == null) {
                        continue;
                    }

                    // 按视图的 tag 绑定素材
                    int tag = (Integer) tagObj;
                    if (tag == 1) {
                        viewBinderBuilder.titleId(v.getId());
                    } else if (tag == 3) {
                        viewBinderBuilder.iconImageId(v.getId());
                    } else if (tag == 4) {
                        viewBinderBuilder.descriptionTextId(v.getId());
                    } else if (tag == 5) {
                        viewBinderBuilder.callToActionId(v.getId());
                    } else if (tag == 8) {
                        viewBinderBuilder.sourceId(v.getId());
                    } else if (tag == 20000) {
                        dislikeView = v;
                    }
                }
            }


            // The dislike dialog is wired only when the ad reports dislike support and a dislike
            // view was found.
            if (ttFeedAd.getMediationManager().hasDislike()) {
                if (dislikeView != null) {
                    // Created once here and reused for every click on the dislike view; its
                    // callback is set on each click just before the dialog opens.
                    final TTAdDislike dislikeDialog = ttFeedAd.getDislikeDialog((Activity) context);
                    dislikeView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            dislikeDialog.setDislikeInteractionCallback(new TTAdDislike.DislikeInteractionCallback() {
                                @Override
                                public void onSelected(int position, String value, boolean enforce) {
                                    runOnAdapterThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if(mNativeAdapterListener != null) {
                                                mNativeAdapterListener.onAdClose(mElnotoAdInfo);
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onCancel() {

                                }

                                @Override
                                public void onShow() {

                                }
                            });
                            dislikeDialog.showDislikeDialog();

                        }

                    });

                }
            }


            try {
                // clickableViews is passed as both the click and creative view lists, with an
                // empty list in the third slot; the binder maps the host's view ids to ad assets.
                ttFeedAd.registerViewForInteraction((Activity) context, viewGroup, clickableViews, clickableViews, new ArrayList(1), new WrapperNativeAdInteractionListener(new TTNativeAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, TTNativeAd ttNativeAd) {
                        if (mNativeAdapterListener != null) {
                            mNativeAdapterListener.onAdClick(mElnotoAdInfo);
                        }
                    }

                    @Override
                    public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {
                        if (mNativeAdapterListener != null) {
                            mNativeAdapterListener.onAdClick(mElnotoAdInfo);
                        }
                    }

                    @Override
                    public void onAdShow(TTNativeAd ttNativeAd) {
                        // Reads the map through getAdapter() and writes the result to the same
                        // adapter field, so later shows of this ad start from the refreshed map.
                        mMediaExtraInfoMap = ElnotoConst.getNetworkMapOnShowed(ttFeedAd,getAdapter().mMediaExtraInfoMap);
                        mElnotoAdInfo.handleMediaMap(mMediaExtraInfoMap);
                        if (mNativeAdapterListener != null) {
                            mNativeAdapterListener.onAdShow(mElnotoAdInfo);
                        }
                    }
                }), viewBinderBuilder.build());
            } catch (Throwable throwable) {
                // A registration failure is only logged; the host receives no event for it.
                Log.e(TAG, "prepare() >>> failed: " + throwable.getMessage());
            }

        }

    }
}
