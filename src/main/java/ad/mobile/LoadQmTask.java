/*
 * Starts one ad request through AiClkAdManager and records its QmAdapter in the manager's qmAds
 * map under the slot id. run() fills the adapter with the bidding flag, discount rate, price,
 * callback, request id and context, queues a 3000 ms timeout message and reports the request. It
 * then invokes the request with a QmAdLoadListener3, or fails the load at once when no request
 * object exists.
 */
package ad.mobile;

import android.content.Context;
import android.os.Message;

import cj.mobile.adapter.QmAdLoadListener3;
import cj.mobile.adapter.QmAdapter;

import com.hailiang.advlib.api.AiClkAdManager;
import com.hailiang.advlib.core.AdRequestParam;
import com.hailiang.advlib.core.IMultiAdRequest;

import java.util.Map;

import core.AdCallback;
import core.AdReporter;

import util.StringUtil;

public class LoadQmTask implements Runnable {

    private final NativeExpressManager owner;
    private final String adId;
    private final boolean bidding;
    private final int openday;
    private final AdCallback callback;


    public LoadQmTask(NativeExpressManager owner, String adId, boolean bidding, int openday, AdCallback callback) {
        this.owner = owner;
        this.adId = adId;
        this.bidding = bidding;
        this.openday = openday;
        this.callback = callback;
    }

    @Override
    public void run() {
        Context context;
        Map<String, QmAdapter> ads = owner.qmAds;
        QmAdapter created = new QmAdapter();
        created.bidding = bidding;
        ads.put(adId, created);
// 初始化
        QmAdapter qm = owner.qmAds.get(adId);
        qm.ratio = owner.discountRate;
        // The config entry's "sort" value becomes the adapter's ecpm.
        qm.ecpm = openday;
        context = owner.context;
        String reportId = owner.requestId;
        String posId = adId;
        AdCallback listener = callback;
        qm.listener = listener;
        qm.requestId = reportId;
        qm.context = context;
        qm.logTag = "nativeExpress";
        String logMessage = StringUtil.concat(qm.logTag, "-load");
        qm.timedOut = StringUtil.logLoad("qm-", posId, qm.bidding ? StringUtil.concat(logMessage, "-bidding") : logMessage, false);

// 主动超时上报
        Message message = new Message();
        message.obj = posId;
        qm.handler.sendMessageDelayed(message, 3000L);

        AdReporter.reportRequest("qm", posId, reportId);

        qm.bidToken = "101";
// 获取IAdRequest对象。
        qm.adRequest = AiClkAdManager.getInstance().createAdRequest();

// 构造Builder广告加载参数对象。
        AdRequestParam adRequestParam = new AdRequestParam.Builder().adslotID(posId)
                .adType(3)
                .adLoadListener(new QmAdLoadListener3(qm, posId, reportId, listener))
                .build();

// 加载广告。
        IMultiAdRequest iAdRequest = qm.adRequest;
        // With a null request object no SDK call is made that could answer, so this branch marks
        // timedOut, reports and logs the failure, and calls onFail itself so the callback still
        // hears that this load ended.
        if (iAdRequest != null) {
            iAdRequest.invokeADV(adRequestParam);
        } else {
            qm.timedOut = Boolean.TRUE;
            AdReporter.reportFail("qm", posId, reportId, "IMultiAdRequest=null");
            StringUtil.logJoin("qm-", posId, "-IMultiAdRequest=null", qm.logTag);
            listener.onFail("qm", posId);
        }
    }
}
