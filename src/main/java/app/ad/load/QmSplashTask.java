/*
 * Starts one splash ad request for adId. A new adapter replaces any earlier one in the host's
 * qmAds map and takes the host's ratio and context, the priority as ecpm and the callback. After
 * logging and posting a 3000 ms timeout message carrying adId on the adapter's handler, it creates
 * an ad request from the SDK manager. It then builds a request parameter whose load listener is
 * QmAdLoadListener3 and invokes it.
 */
package app.ad.load;

import android.content.Context;
import android.os.Message;

import com.hailiang.advlib.api.AiClkAdManager;
import com.hailiang.advlib.core.AdRequestParam;
import com.hailiang.advlib.core.IMultiAdRequest;

import java.util.Map;

import core.AdCallback;
import core.AdReporter;
import util.StringUtil;
import ad.mobile.AdHost;
import cj.mobile.adapter.QmAdLoadListener3;
import cj.mobile.adapter.QmAdapter;

public class QmSplashTask implements Runnable {
    public final AdHost host;
    public final String adId;
    public final boolean isBidding;
    public final int priority;
    public final AdCallback callback;
    public QmSplashTask(AdHost host, String adId, boolean isBidding, int priority, AdCallback callback) {
        this.host = host;
        this.adId = adId;
        this.isBidding = isBidding;
        this.priority = priority;
        this.callback = callback;
    }
    @Override
    public void run() {
        Map<String, QmAdapter> map = host.qmAds;
        QmAdapter adapter = new QmAdapter();
        adapter.bidding = isBidding;
        map.put(adId, adapter);
        QmAdapter qmAdapter = host.qmAds.get(adId);
        qmAdapter.ratio = host.ratio;
        qmAdapter.ecpm = priority;
        Context context = host.context;
        String requestId = host.requestId;
        // The callback is kept both on the adapter and in adCallback, which is passed to the load
        // listener.
        AdCallback adCallback = qmAdapter.listener = callback;
        qmAdapter.requestId = requestId;
        qmAdapter.context = context;
        qmAdapter.logTag = "splash";
        String loadTag = StringUtil.concat(qmAdapter.logTag, "-load");
        qmAdapter.timedOut = StringUtil.logLoad("qm-", adId,
                qmAdapter.bidding ? StringUtil.concat(loadTag, "-bidding") : loadTag, false);
        Message message = new Message();
        message.obj = adId;
        qmAdapter.bidToken = "101";
        qmAdapter.handler.sendMessageDelayed(message, 3000L);
        AdReporter.reportRequest("qm", adId, requestId);
        qmAdapter.adRequest = AiClkAdManager.getInstance().createAdRequest();
        // The built parameter is kept on the adapter as well as used for the invoke below.
        AdRequestParam param = qmAdapter.requestParam = new AdRequestParam.Builder().adslotID(adId).adType(6)
                .adLoadListener(new QmAdLoadListener3(qmAdapter, adId, requestId, adCallback)).build();
        IMultiAdRequest adRequest = qmAdapter.adRequest;
        // When createAdRequest returns null, no request is sent. A message with what 111 is posted
        // after 300 ms instead, ahead of the 3000 ms timeout message already queued on the same
        // handler.
        if (adRequest != null) {
            adRequest.invokeADV(param);
        } else {
            // no request object could be created, let the handler deal with it
            Message failMessage = new Message();
            failMessage.what = 111;
            qmAdapter.handler.sendMessageDelayed(failMessage, 300L);
        }
    }
}
