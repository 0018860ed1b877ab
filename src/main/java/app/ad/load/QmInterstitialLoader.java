/*
 * Starts one interstitial request through AiClkAdManager and keeps a QmAdapter for each placement
 * in owner.qmAds. run copies ratio, price, callbacks, ids and context onto the adapter, then logs,
 * clears timedOut and queues a 3000 ms timeout message. It builds an AdRequestParam with a
 * QmAdLoadListener3 and calls invokeADV on the request object. If no request object was created,
 * it posts a delayed message to the adapter's handler instead.
 */
package app.ad.load;

import android.content.Context;
import android.os.Message;

import com.hailiang.advlib.api.AiClkAdManager;
import com.hailiang.advlib.core.AdRequestParam;
import com.hailiang.advlib.core.IMultiAdRequest;

import core.AdCallback;
import core.AdReporter;
import ad.mobile.InterstitialManager;
import cj.mobile.adapter.QmAdLoadListener3;
import cj.mobile.adapter.QmAdapter;
import util.StringUtil;

/**
 * QM插屏加载任务
 */
public class QmInterstitialLoader implements Runnable {
    public final InterstitialManager owner;
    public final String placementId;
    public final boolean bidding;
    public final int adType;
    public final AdCallback listener;

    public QmInterstitialLoader(InterstitialManager owner, String placementId, boolean bidding,
                                  int adType, AdCallback listener) {
        this.owner = owner;
        this.placementId = placementId;
        this.bidding = bidding;
        this.adType = adType;
        this.listener = listener;
    }

    @Override
    public void run() {
        // An adapter is created only for a new placement, so its bidding flag keeps the first
        // run's value.
        if (owner.qmAds.get(placementId) == null) {
            QmAdapter created = new QmAdapter();
            created.bidding = bidding;
            owner.qmAds.put(placementId, created);
        }
        QmAdapter ad = owner.qmAds.get(placementId);
        ad.ratio = owner.ratio;
        // The constructor's adType argument is stored as the adapter's ecpm.
        ad.ecpm = adType;
        ad.interstitialCallback = owner.adListener;
        Context context = owner.context;
        String requestId = owner.requestId;
        AdCallback callback = ad.listener = listener;
        ad.requestId = requestId;
        ad.context = context;
        ad.logTag = "interstitial";
        String loadEvent = StringUtil.concat(ad.logTag, "-load");
        StringUtil.logLoad("qm-", placementId,
                ad.bidding ? StringUtil.concat(loadEvent, "-bidding") : loadEvent);
        // timedOut is cleared before the new timeout message is queued, so a flag left over from
        // an earlier load on a reused adapter does not carry over.
        ad.timedOut = false;
        Message message = new Message();
        message.obj = placementId;
        ad.handler.sendMessageDelayed(message, 3000L);
        AdReporter.reportRequest("qm", placementId, requestId);
        // Fixed bid token and ad type 2 are used for every request from this loader.
        ad.bidToken = "101";
        ad.adRequest = AiClkAdManager.getInstance().createAdRequest();
        // The param is kept on ad.requestParam as well as passed to invokeADV.
        AdRequestParam param = ad.requestParam = new AdRequestParam.Builder().adslotID(placementId).adType(2)
                .adLoadListener(new QmAdLoadListener3(ad, placementId, requestId, callback)).build();
        IMultiAdRequest request = ad.adRequest;
        if (request != null) {
            request.invokeADV(param);
        } else {
            // 请求对象未创建时稍后重试
            Message retry = new Message();
            // what=111 is sent 300 ms later on the same handler that holds the timeout message.
            retry.what = 111;
            ad.handler.sendMessageDelayed(retry, 300L);
        }
    }
}
