/*
 * Holds the per-load state of one "ks" ad slot and drives KsAdSDK around it: SDK start-up, a load
 * timeout, bid price and exposure-failure reports, reward video playback, a content page fragment
 * and feed ad listeners. Callers fill the public fields (adType, bidding, bidEcpm, the loaded ad
 * objects, loadCallback, reportId, logTag) before calling the report methods, which choose the ad
 * object by adType. The timeout handler runs on the main looper and shares timeoutFlags and
 * failCode with the reporting side. initSdk does its work on a new thread and returns at once.
 */
package cj.mobile.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsContentPage;
import com.kwad.sdk.api.KsCustomController;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.SdkConfig;
import com.kwad.sdk.api.model.AdExposureFailedReason;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import listener.BannerCallback;
import listener.ExpressListener;
import callback.FragmentCallback;
import core.AdCallback;
import core.AdConfig;
import core.AdReporter;
import ad.adapter.KsFeedInteractionListener;
import log.AdLog;
import util.StringUtil;

public class KsAdAdapter {
    public String appId;
    public boolean showFlag;
    public  String sceneId;
    public String posId;
    public AdCallback loadCallback;
    /**
     * Error code passed to reportAdExposureFailed; the timeout handler sets it to 0.
     */
    public int failCode;
    /**
     * Ad object used by the adType 7 branches of reportBidEcpm and reportExposureFailed.
     */
    public KsDrawAd fendeLin;
    public  int adType;
    public String logTag;
    /**
     * This adapter's own bid price. It is the first argument of setBidEcpm and is sent with feed
     * click and show reports.
     */
    public int bidEcpm;
    public boolean bidding;
    /** The bid entry's token, kept with the load. */
    public String token;
    public View contentView;
    public KsSplashScreenAd splashAd;
    public  View adView;
    public View feedView;
    public String reportId;
    /**
     * Per-platform flag that the timeout handler checks and then sets to true.
     */
    public Map<String,Boolean> timeoutFlags=new HashMap<>();
    public  int ratio;
    public  String pageId;
    public ViewGroup container;
    public KsFeedAd feedAd;
    public KsRewardVideoAd rewardVideoAd;
    public boolean landscape;
    public KsInterstitialAd interstitialAd;
    public boolean soundEnabled = true;//激励视频是否开启声音
 //定义handler
    public Handler timeoutHandler =new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // obj carries the platform name, used both as the timeoutFlags key and in the log and
            // fail reports.
            String platform = (String) msg.obj;
            //代表之前已经走了超时
            if (timeoutFlags.get(platform)) return;
            // failCode 0 is what a later reportExposureFailed sends for this load.
            failCode=0;
            timeoutFlags.put(platform, true);
            StringUtil.logJoin("ks-", platform, "----timeOut", logTag);
            AdReporter.reportFail("ks", platform, reportId, "timeOut");
            loadCallback.onFail("ks", platform);
        }
    };
    /**
     * Drops the interstitial reference, after which the adType 3 branch of reportBidEcpm finds
     * null and sends nothing.
     */
    public void clearInterstitial() {
        if (null != interstitialAd) {
            interstitialAd = null;
        }
    }
    /**
     * When bidding is on, passes bidEcpm and the given price to the ad chosen by adType: 5
     * rewardVideoAd, 1 splashAd, 3 interstitialAd, 7 fendeLin. Other types or a null ad send
     * nothing. Example: with bidEcpm 800 and adType 1, reportBidEcpm(600) calls
     * splashAd.setBidEcpm(800, 600).
     */
    public void reportBidEcpm(int price) {
        if (bidding) {
            if (adType == 5) {
                if (rewardVideoAd != null && bidding) {
                    rewardVideoAd.setBidEcpm(bidEcpm, price);
                }
            } else if (adType == 1) {
                if (splashAd != null && bidding) {
                    splashAd.setBidEcpm(bidEcpm, price);
                }
            }else if (adType == 3) {//插屏
                if (interstitialAd != null && bidding) {
                    interstitialAd.setBidEcpm(bidEcpm, price);
                }
            }else if (adType == 7) {
                if (fendeLin != null && bidding) {
                    fendeLin.setBidEcpm(bidEcpm, price);
                }
            }
        }
    }

    /**
     * 曝光失败上报
     * @param winPrice 竞胜方出价
     * @param platform 竞胜方平台
     */
    public void reportExposureFailed(int winPrice, String platform) {
        if (bidding) {
            AdExposureFailedReason adExposureFailedReason = new AdExposureFailedReason();
            adExposureFailedReason.winEcpm = winPrice; // 竞胜方的胜出价格
            // 胜出方广告源类型
            if (platform.equals("ks")) {
                // 快手广告源
                adExposureFailedReason.adnType = 1;
            } else {
                // 其他广告源
                adExposureFailedReason.adnType = 2;
                String name = "other";
                switch (platform) {
                    case "bd":
                        // 百度广告源
                        name = "baidu";
                        break;
                    case "gdt":
                        // 广点通广告源
                        name = "guangdiantong";
                        break;
                    case "csj":
                        // 穿山甲广告源
                        name = "chuanshanjia";
                        break;
                }
                adExposureFailedReason.adnName = name;
            }
            // Only adTypes 5, 1 and 7 are handled here, so nothing is sent for an interstitial.
            // failCode is whatever was last written, 0 after a timeout.
            if (adType == 5) {
                if (rewardVideoAd != null) {
                    rewardVideoAd.reportAdExposureFailed(failCode, adExposureFailedReason);
                }
            } else if (adType == 1) {
                if (splashAd != null) {
                    splashAd.reportAdExposureFailed(failCode, adExposureFailedReason);
                }
            } else if (adType == 7) {
                if (fendeLin != null) {
                    fendeLin.reportAdExposureFailed(failCode, adExposureFailedReason);
                }
            }
        }
    }
    public void showRewardVideo(Activity activity) {
        // True only when the activity requests exactly SCREEN_ORIENTATION_LANDSCAPE; sensor or
        // reverse landscape leave it false. The play config also carries soundEnabled.
        landscape = activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        if (rewardVideoAd != null) {
            rewardVideoAd.showRewardVideoAd(activity, new KsVideoPlayConfig.Builder().videoSoundEnable(soundEnabled).showLandscape(landscape).build());
        }
    }
//    创建Fragment
    public void loadContentPage2(Activity context, String posId, FragmentCallback fragmentCallback) {
        // initSdk only starts a thread and returns, so the page below is requested without waiting
        // for SDK start-up to finish.
        initSdk(context, AdConfig.ksAppId);
        // pageId comes from the argument, not the posId field; feed click and show reports send
        // it.
        pageId = posId;
        // posId must be numeric, since Long.valueOf throws NumberFormatException otherwise.
        KsContentPage page = KsAdSDK.getLoadManager().loadContentPage(new KsScene.Builder(Long.valueOf(posId)).build());
        page.setAddSubEnable(true);
        page.setPageListener(new KsContentPage.PageListener() {
        });
        page.setVideoListener(new KsContentPage.VideoListener() {

        });
        // The page and video listeners set above have empty bodies, so only the fragment reaches
        // the caller.
        fragmentCallback.onFragment(page.getFragment());
    }
    /**
     * Starts KsAdSDK on a new thread, and only when the SDK's current app id differs from the
     * wanted one. The adapter's own appId field takes precedence. The appId argument is used only
     * when that field is null or empty, and only that path records the id in AdConfig.ksAppId.
     */
    public void initSdk(final Context context, final String appId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if(context==null){
                    AdLog.log("init-ks","context==null");
                    return;
                }
                String appId_ks="";
                // Any exception while reading the current id is swallowed, leaving the empty
                // string, so the mismatch tests below call for start-up.
                try {
                    appId_ks= KsAdSDK.getAppId();
                }catch (Exception e){

                }
                if (KsAdAdapter.this.appId==null||KsAdAdapter.this.appId.equals("")){
                    // A null or empty argument skips start-up, and so does an SDK already running
                    // with the same id.
                    if(appId!=null&&!appId.equals("")&&(appId_ks==null||!appId_ks.equals(appId))){
                        long initStart = System.currentTimeMillis();
                        KsAdSDK.init(context.getApplicationContext(), new SdkConfig.Builder()
                                .appId(appId)
                                .showNotification(true)
                                .customController(new KsCustomController() {
                                    @Override
                                    public boolean canReadInstalledPackages() {
                                        // Reading installed packages follows
                                        // AdConfig.canUseAppList alone, apart from privacyMode.
                                        return AdConfig.canUseAppList;
                                    }

                                    @Override
                                    public List<String> getInstalledPackages() {
                                        // In privacy mode the SDK gets package names taken from
                                        // AdSdkManager's list, and each element is cast to
                                        // PackageInfo, throwing ClassCastException if it is not
                                        // one. Outside privacy mode null is returned.
                                        if (AdConfig.privacyMode){
                                            List<String> list = new ArrayList<>();
                                            if (ad.mobile.AdSdkManager.getInstalledPackages2()!=null){
                                                for (int i = 0; i < ad.mobile.AdSdkManager.getInstalledPackages2().size(); i++) {
                                                    list.add(((PackageInfo) ad.mobile.AdSdkManager.getInstalledPackages2().get(i)).packageName);
                                                }
                                            }
                                            return list;
                                        }else {
                                            return null;
                                        }
                                    }

                                    @Override
                                    public boolean canReadLocation() {
                                        // These five permission answers are the inverse of
                                        // privacyMode. With privacyMode true, location, MAC
                                        // address, network state, phone state and storage are all
                                        // refused.
                                        return !AdConfig.privacyMode;
                                    }

                                    @Override
                                    public boolean canUseMacAddress() {
                                        return !AdConfig.privacyMode;
                                    }

                                    @Override
                                    public boolean canUseNetworkState() {
                                        return !AdConfig.privacyMode;
                                    }

                                    @Override
                                    public boolean canUsePhoneState() {
                                        return !AdConfig.privacyMode;
                                    }

                                    @Override
                                    public boolean canUseStoragePermission() {
                                        return !AdConfig.privacyMode;
                                    }


                                })
                                .build());
                        KsAdSDK.start();
                        // loadContentPage2 passes AdConfig.ksAppId to initSdk, so later calls from
                        // it reuse the id recorded here.
                        AdConfig.ksAppId=appId;
                        long initEnd = System.currentTimeMillis();
                        // Logs the SDK version and start-up time in milliseconds; a start-up
                        // taking 250 ms ends the message with ":250".
                        AdLog.log("init-ks", new StringBuilder().append("version-").append(KsAdSDK.getSDKVersion()).append(":").append(initEnd-initStart).toString());
                    }
                }else {
                    // Same start-up and controller as above, but for the adapter's own appId;
                    // AdConfig.ksAppId is not updated on this path.
                    if (appId_ks==null||!appId_ks.equals(KsAdAdapter.this.appId)){
                        long initStart = System.currentTimeMillis();
                        KsAdSDK.init(context.getApplicationContext(), new SdkConfig.Builder()
                                .appId(KsAdAdapter.this.appId)
                                .showNotification(true)
                                .customController(new KsCustomController() {
                                    @Override
                                    public boolean canReadInstalledPackages() {
                                        return AdConfig.canUseAppList;
                                    }

                                    @Override
                                    public List<String> getInstalledPackages() {
                                        if (AdConfig.privacyMode){
                                            List<String> list = new ArrayList<>();
                                            if (ad.mobile.AdSdkManager.getInstalledPackages2()!=null){
                                                for (int i = 0; i < ad.mobile.AdSdkManager.getInstalledPackages2().size(); i++) {
                                                    list.add(((PackageInfo) ad.mobile.AdSdkManager.getInstalledPackages2().get(i)).packageName);
                                                }
                                            }
                                            return list;
                                        }else {
                                            return null;
                                        }
                                    }

                                    @Override
                                    public boolean canReadLocation() {
                                        return !AdConfig.privacyMode;
                                    }

                                    @Override
                                    public boolean canUseMacAddress() {
                                        return !AdConfig.privacyMode;
                                    }

                                    @Override
                                    public boolean canUseNetworkState() {
                                        return !AdConfig.privacyMode;
                                    }

                                    @Override
                                    public boolean canUsePhoneState() {
                                        return !AdConfig.privacyMode;
                                    }

                                    @Override
                                    public boolean canUseStoragePermission() {
                                        return !AdConfig.privacyMode;
                                    }


                                })
                                .build());
                        KsAdSDK.start();
                        long initEnd = System.currentTimeMillis();
                        AdLog.log("init-ks", new StringBuilder().append("version-").append(KsAdSDK.getSDKVersion()).append(":").append(initEnd-initStart).toString());
                    }
                }
            }
        }).start();
    }
  
    /**
     * Forwards feed ad events to AdReporter and the given listener, passing the contentView
     * argument rather than the field. A dislike reaches the listener only as a close, and both
     * download tip dialog events are ignored.
     */
    public final void bindFeedInteraction(final Context context, final String adId, final String platformId, final View contentView, KsFeedAd feedData, final ExpressListener adListener) {
        //设置广告内容点击交互逻辑
        feedData.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                // bidEcpm, ratio and posId are read when the event fires, so the field values
                // at that moment are what get reported.
                AdReporter.reportClick(context, platformId, "ks", pageId, bidEcpm,ratio,posId,adId);
                adListener.onClick(contentView);
            }

            @Override
            public void onAdShow() {
                // Sent with pageId, so it carries the id of the last content page this adapter
                // loaded, or null if none was set.
                AdReporter.reportShow(context, platformId, "ks", pageId, bidEcpm,ratio,posId,adId);
                adListener.onShow(contentView);
            }

            @Override
            public void onDislikeClicked() {
                adListener.onClose(contentView);
            }

            @Override
            public void onDownloadTipsDialogShow() {

            }

            @Override
            public void onDownloadTipsDialogDismiss() {

            }

        });
    }
    /**
     * Sets a KsFeedInteractionListener on the feed ad instead, built from this adapter, the
     * context, the platform id, the ad id and the callback.
     */
    public final void bindFeedListener(final Context context, final String adId, final String platformId, final KsFeedAd feedAd, BannerCallback callback) {
        feedAd.setAdInteractionListener(new KsFeedInteractionListener(KsAdAdapter.this, context, platformId, adId, callback));
    }
}
