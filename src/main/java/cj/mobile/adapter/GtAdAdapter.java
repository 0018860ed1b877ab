/*
 * Keeps the state of one "sy" ad load on the gt SDK and sends bidding results to the loaded splash
 * or interstitial ad. A timeout message posted to timeoutHandler fails the load unless loaded is
 * already true, and then sets loaded. The lossReason it leaves (1, or 2 after a timeout) is what
 * reportLoss later sends. Both report methods do nothing unless biddingEnabled is set, and they
 * choose the ad by adType.
 */
package cj.mobile.adapter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.gt.sdk.api.InterstitialAd;
import com.gt.sdk.api.SplashAd;

import java.util.HashMap;
import java.util.Map;

import core.AdCallback;
import core.AdReporter;
import util.StringUtil;

public class GtAdAdapter {
    //设置loaded,防止回掉重复被触发
    public Boolean loaded = false;
    //用对象记录广告加载状态，进行失败上报
    public int lossReason = 1;
    //定义handler
    public Handler timeoutHandler =new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // The message's obj is the platform name. If loaded is already true the handler stops,
            // so the fail path runs at most once until loaded is reset.
            String platform = (String) msg.obj;
            //代表之前已经走了超时
            if (loaded) return;
            loaded = true;
            // lossReason starts at 1 and becomes 2 on timeout. reportLoss sends it as lossReason.
            lossReason = 2;
            StringUtil.logJoin("sy-", platform, "----timeOut", logTag);
            AdReporter.reportFail("sy", platform, posId, "timeOut");
            loadCallback.onFail("sy", platform);
        }
    };
    //广告类型
    public int adType;
    //插屏广告
    public InterstitialAd interstitialAd;
    public SplashAd splashAd;
    public String logTag;
    public int ratio;
    //用于分配回调方法
    public AdCallback loadCallback;
    public String posId;
    //是否竞价
    public boolean biddingEnabled;
    /**
     * 竞胜上报
     * @param expectPrice 期望价格
     * @param lowerPrice 最高落败价格
     */
    public void reportWinPrice(int expectPrice, int lowerPrice) {
        // adType 1 sends to splashAd and 3 to interstitialAd; any other type or a null ad sends
        // nothing. Example: reportWinPrice(500, 300) sends highestLossPrice 300 and
        // expectCostPrice 500.
        if (biddingEnabled) {
            Map<String, Object> params = new HashMap<>();
            params.put("highestLossPrice", lowerPrice);
            params.put("expectCostPrice", expectPrice);
            if (adType == 1) {
                if (splashAd != null) {
                    splashAd.sendWinNotification(params);
                }
            } else if (adType == 3) {
                if (interstitialAd != null) {
                    interstitialAd.sendWinNotification(params);
                }
            }
        }
    }
    /**
     * 竞败上报
     * @param winPrice 竞胜价格
     * @param layer 竞胜方平台
     */
    public void reportLoss(int winPrice, String layer) {
        if (biddingEnabled) {
            Map<String, Object> params = new HashMap<>();
            params.put("winPrice", winPrice);
//失败原因
            params.put("lossReason", lossReason);
            // adnId is 1 when the winner is "sy" itself and 2 for any other platform; a null layer
            // throws NullPointerException here.
            params.put("adnId", layer.equals("sy") ? 1 : 2);
            if (adType == 1) {
                if (splashAd != null) {
                    splashAd.sendLossNotification(params);
                }
            } else if (adType == 3) {
                if (interstitialAd != null) {
                    interstitialAd.sendLossNotification(params);
                }
            }
        }
    }
}
