/*
 * Requests a reward video through JjSdk for one placement, subject to a daily call cap. run
 * installs a fresh JjAdapter in owner.jjAds, reports and logs the request, and reads today's call
 * count from SharedPreferences. At or above AdConfig.jjValue, it reports a maxCount failure and
 * calls onFail. Otherwise it stores the callback and ids on the adapter, queues a 3000 ms timeout
 * message and starts requestIncentiveAd with a JjIncentiveAdListener.
 */
package app.ad.load;

import android.content.Context;
import android.os.Message;

import com.jajepay.views.JjSdk;

import java.text.SimpleDateFormat;
import java.util.Date;

import core.AdCallback;
import core.AdConfig;
import core.AdReporter;
import ad.mobile.RewardAdManager;
import cj.mobile.adapter.JjAdapter;
import cj.mobile.adapter.JjIncentiveAdListener;
import callback.RewardCallback;
import log.AdLog;
import util.StringUtil;

/**
 * JJ激励视频加载任务
 */
public class JjRewardLoader implements Runnable {
    public final RewardAdManager owner;
    public final String placementId;
    public final int floorPrice;
    public final AdCallback listener;

    public JjRewardLoader(RewardAdManager owner, String placementId, int floorPrice, AdCallback listener) {
        this.owner = owner;
        this.placementId = placementId;
        this.floorPrice = floorPrice;
        this.listener = listener;
    }

    @Override
    public void run() {
        // Each run replaces any earlier adapter for this placement.
        owner.jjAds.put(placementId, new JjAdapter());
        JjAdapter ad = owner.jjAds.get(placementId);
        ad.ratio = owner.ratio;
        ad.ecpm = floorPrice;
        Context context = owner.context;
        String advertId = owner.advertId;
        String requestId = owner.requestId;
        RewardCallback adCallback = owner.adCallback;
        AdCallback callback = listener;
        // The request is reported before the cap check, so a capped run still shows up as a
        // request followed by a failure.
        AdReporter.reportRequest(ad.platform, placementId, requestId);
        StringUtil.appendAndLog(new StringBuilder().append(ad.platform), "-", placementId, "reward-load");
        // 当日已调用次数
        int count;
        // Without a context the count is treated as 0, so the cap cannot block the load.
        if (context == null) {
            count = 0;
        } else {
            // The key is "jj" followed by today's yyyy-MM-dd text in the default locale and time
            // zone. It is looked up in the private preferences file named "cj_sp" plus the package
            // name. This method only reads the value and never writes it.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            String key = StringUtil.newBuilder("jj").append(format.format(new Date())).toString();
            count = context.getSharedPreferences(StringUtil.newBuilder("cj_sp").append(context.getPackageName()).toString(), 0)
                    .getInt(key, 0);
        }
        // For example, with jjValue 5, a stored count of 5 fails and a count of 4 proceeds. onFail
        // is called on the callback here without a null check.
        if (count >= AdConfig.jjValue) {
            AdLog.log("reward",
                    ad.platform + "\u6bcf\u65e5\u6700\u591a\u8c03\u7528" + AdConfig.jjValue + "\u6b21\u8be5\u4e0a\u6e38\u5e7f\u544a");
            AdReporter.reportFail(ad.platform, placementId, requestId,
                    StringUtil.newBuilder("maxCount=").append(AdConfig.jjValue).toString());
            callback.onFail(ad.platform, placementId);
        } else {
            // The listener and ids are assigned only on the allowed path, before the timeout
            // message is armed.
            ad.listener = callback;
            ad.requestId = requestId;
            ad.posId = "reward";
            Message message = StringUtil.obtainMessage(false, ad.timeOutFlags, placementId);
            message.obj = placementId;
            ad.handler.sendMessageDelayed(message, 3000L);
            JjSdk.requestIncentiveAd(placementId,
                    new JjIncentiveAdListener(ad, placementId, requestId, callback, context, advertId, adCallback));
        }
    }
}
