/*
 * Issues one qm banner request on the main thread for BannerAdLoader.loadQm, which has already
 * counted it. The QmAdapter for the slot id lives in loader.qmAds, with enabled set from bidding
 * only at creation. Each run refreshes it with ratio, the price (sort) as ecpm, the loader's
 * internal callback and the per-request callback. The request goes through AiClkAdManager's
 * multi-ad request with a QmAdLoadListener3, and showBanner later binds the adapter's adObject to
 * the container.
 */
package ad.mobile;

import android.app.Activity;
import android.os.Message;

import cj.mobile.adapter.QmAdLoadListener3;
import cj.mobile.adapter.QmAdapter;

import com.hailiang.advlib.api.AiClkAdManager;
import com.hailiang.advlib.core.AdRequestParam;
import com.hailiang.advlib.core.IMultiAdRequest;

import core.AdCallback;
import core.AdReporter;

import util.StringUtil;

public class QmBannerLoader implements Runnable {
    public final BannerAdLoader loader;
    public final String adId;
    public final boolean bidding;
    public final int sort;
    public final AdCallback callback;

    public QmBannerLoader(BannerAdLoader loader, String adId, boolean bidding, int sort, AdCallback callback) {
        this.loader = loader;
        this.adId = adId;
        this.bidding = bidding;
        this.sort = sort;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (loader.qmAds.get(adId) == null) {
            QmAdapter adapter = new QmAdapter();
            adapter.enabled = bidding;
            loader.qmAds.put(adId, adapter);
        }
        QmAdapter adapter = loader.qmAds.get(adId);
        adapter.ratio = loader.ratio;
        adapter.ecpm = sort;
        adapter.bannerCallback = loader.callback;
        Activity activity = loader.activity;
        String requestId = loader.requestId;
        String adId = this.adId;
        // This local named loader shadows the field and holds the per-request callback from here
        // on.
        AdCallback loader = callback;
        adapter.listener = loader;
        adapter.requestId = requestId;
        adapter.context = activity;
        adapter.logTag = "banner";
        String prefix = StringUtil.concat(adapter.logTag, "-load");
        adapter.timedOut = StringUtil.logLoad("qm-", adId, adapter.enabled ? StringUtil.concat(prefix, "-bidding") : prefix, false);
        Message msg = new Message();
        msg.obj = adId;
        adapter.handler.sendMessageDelayed(msg, 3000L);
        AdReporter.reportRequest("qm", adId, requestId);
        adapter.bidToken = "101";
        adapter.adRequest = AiClkAdManager.getInstance().createAdRequest();
        AdRequestParam adRequestParam = new AdRequestParam.Builder().adslotID(adId).adType(3).adLoadListener(new QmAdLoadListener3(adapter, adId, requestId, loader)).build();
        IMultiAdRequest iMultiAdRequest = adapter.adRequest;
        // With no request object, the attempt fails at once: timedOut is set, the failure is
        // reported and logged, and the per-request callback gets onFail right here on the main
        // thread.
        if (iMultiAdRequest != null) {
            iMultiAdRequest.invokeADV(adRequestParam);
        } else {
            adapter.timedOut = Boolean.TRUE;
            AdReporter.reportFail("qm", adId, requestId, "IMultiAdRequest=null");
            StringUtil.logJoin("qm-", adId, "-IMultiAdRequest=null", adapter.logTag);
            loader.onFail("qm", adId);
        }
    }
}
