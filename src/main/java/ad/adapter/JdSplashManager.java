/*
 * Holds the state of one splash or feed ad request and builds the SDK config that supplies device
 * identifiers and privacy switches. A main-looper Handler serves as the timeout. A message whose
 * obj is the source id marks the request done, logs and reports the failure, and calls
 * callback.onFail. The timedOut flag is checked and set before any of that, so only the first
 * timeout message reports. destroy releases the feed ad and its view.
 */
package ad.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;

import com.jd.ad.sdk.bl.initsdk.JADPrivateController;
import com.jd.ad.sdk.bl.initsdk.JADYunSdk;
import com.jd.ad.sdk.bl.initsdk.JADYunSdkConfig;
import com.jd.ad.sdk.feed.JADFeed;
import com.jd.ad.sdk.splash.JADSplash;

import core.AdCallback;
import core.AdConfig;
import core.AdReporter;
import util.StringUtil;

public class JdSplashManager {

    public JADSplash splashAd;

    public JADFeed feedAd;

    public View feedView;
    public View splashView;

    public String slotKey;
    public String pageId;
    public int ecpm;
    public AdCallback callback;
    public boolean bidding;
    public int ratio;
    /**
     * Boxed flag read and written by the timeout handler. Once it is true, later timeout messages
     * return without logging or reporting.
     */
    public Boolean timedOut = false;

    // 超时消息：尚未回调时按失败处理
    public Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // The message's obj must be the source id String; any other type fails this cast.
            String sourceId = (String) msg.obj;
            if (timedOut)return;
            timedOut = true;
            StringUtil.logJoin("jd-",sourceId,"----timeOut", slotKey);
            AdReporter.reportFail("jd", sourceId, pageId, "timeOut");
            callback.onFail("jd",sourceId); }};


    /**
     * Builds the SDK config for appId. The private controller reads AdConfig each time one of its
     * methods is called, so it returns the current privacy state rather than the state at build
     * time.
     */
    public final JADYunSdkConfig buildConfig(Context context, String appId) {
        JADYunSdkConfig config = new JADYunSdkConfig.Builder()
                .setAppId(appId)
                .setPrivateController(new JADPrivateController() {
                    @Override
                    public String getOaid() {
                        String oaid = AdConfig.getOaid(context);
                        // If the OAID is null or empty, the device id is returned in its place.
                        if (oaid==null || oaid.equals(""))oaid = AdConfig.getDeviceId(context);
                        return oaid;
                    }

                    @Override
                    public boolean isCanUseLocation() {
                        // Location and IP use are both allowed only while AdConfig.privacyMode is
                        // false.
                        return !AdConfig.privacyMode;
                    }

                    @Override
                    public boolean isCanUseIP() {
                        return !AdConfig.privacyMode;
                    }

                    @Override
                    public String getImei() {
                        return AdConfig.getImei(context);
                    }
                })
                .setSupportMultiProcess(true)
                .build();
        return config;
    }
    public String getSdkVersion(){
        String version  =  JADYunSdk.getSDKVersion();
        return version;
    }

  /**
   * Destroys the feed ad and clears the feed ad and feed view references. The splash fields are
   * left as they are.
   */
  public void destroy(){
      if (feedAd != null){
         feedAd.destroy();
      }
      feedAd = null;
      if (feedView != null){
          feedView = null;
      }
    }

  }
