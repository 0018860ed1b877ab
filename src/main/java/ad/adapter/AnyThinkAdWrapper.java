/*
 * Holds the state of one AnyThink ad load: ids, the callback, flags and one SDK object field per
 * ad format. Its main-thread handler ends a load by timeout: the first message sets timedOut,
 * logs, reports a "timeOut" failure and calls listener.onFail. While timedOut stays true, later
 * messages return at once. destroy, release and reset have empty bodies.
 */
package ad.adapter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATSDK;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.splashad.api.ATSplashAd;

import core.AdCallback;
import core.AdReporter;
import util.StringUtil;

public class AnyThinkAdWrapper {
    public String posId;
    public String logId;

    /**
     * 广告回调
     */
    public AdCallback listener;

    /**
     * 是否超时
     */
    public Boolean timedOut = false;
    /**
     * 是否竞价
     */
    public boolean bidding = false;
    /**
     * 获取sdk版本
     */
    public String getSdkVersion() {
        return ATSDK.getSDKVersionName();
    }

    public int ratio = 0;
    public int adType = 0;
    public String requestId;
    public String adSlot;
    /** Rewarded video: the server reward report goes out one second after the show, else on the reward. */
    public boolean showFlag;
    public boolean reported = false;
    /**
     * 超时处理
     */
    public Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            String adTag = (String) msg.obj;
            // timedOut is a Boolean, so it is unboxed here.
            if (timedOut) return;
            AnyThinkAdWrapper.this.timedOut = true;
            StringUtil.logJoin("tk-", adTag, "----timeOut", logId);
            AdReporter.reportFail("tk", adTag, posId, "timeOut");
            listener.onFail("tk", adTag);
        }
    };


    public ATSplashAd splashAd;
    public ATInterstitial interstitialAd;

    public void destroy() {
    }

    public void release() {

    }

    public void reset() {
    }
    public ATRewardVideoAd rewardVideoAd;
    public ATNative nativeAd;
    public ATBannerView bannerView;
    public ATNativeAdView nativeAdView;

}
