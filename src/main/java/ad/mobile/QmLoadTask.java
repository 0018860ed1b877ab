/*
 * Runnable that starts one qm rewarded-video load. It stores a QmAdapter in the owner's qmAds
 * under posId and sets the ratio, the entry's sort value as ecpm, the owner's adCallback and the
 * round callback on it. It arms a 3000 ms timeout on the adapter's handler and reports the
 * request. It then asks the SDK for a multi-ad request and sends it a request parameter whose
 * QmAdLoadListener3 answers the load.
 */
package ad.mobile;

import android.content.Context;
import android.os.Message;

import com.hailiang.advlib.api.AiClkAdManager;
import com.hailiang.advlib.core.AdRequestParam;
import com.hailiang.advlib.core.IMultiAdRequest;

import java.util.HashMap;

import cj.mobile.adapter.QmAdLoadListener3;
import cj.mobile.adapter.QmAdapter;

import core.AdCallback;
import core.AdReporter;

import util.StringUtil;

public class QmLoadTask implements Runnable {
    public QmLoadTask(RewardAdManager owner, String id, boolean b, int ecpm, AdCallback callback) {
        this.owner = owner;
        posId = id;
        bidding = b;
        sort = ecpm;
        listener = callback;
    }

    public final AdCallback listener;
    public final RewardAdManager owner;
    public final String posId;
    public final boolean bidding;
    public final int sort;

    @Override
    public void run() {
        HashMap<String, QmAdapter> map = owner.qmAds;
        QmAdapter adapter = new QmAdapter();
        adapter.bidding = bidding;
        map.put(posId, adapter);
        QmAdapter ad = owner.qmAds.get(posId);
        ad.ratio = owner.ratio;
        ad.ecpm = sort;
        // The owner's adCallback goes straight onto the adapter here, whereas other tasks hand it
        // to their listener.
        ad.rewardCallback = owner.adCallback;
        Context context = owner.context;
        String id = posId;
        String requestId = owner.requestId;
        AdCallback callback = listener;
        ad.requestId = requestId;
        ad.listener = callback;
        ad.context = context;
        ad.logTag = "reward";
        StringUtil.logLoad("qm-", id, ad.bidding ? StringUtil.concat("reward-load", "-bidding") : "reward-load");
        ad.bidToken = "101";
        // The adapter's timeout flag starts at false for this load. The null branch below sets it
        // to true.
        ad.timedOut = Boolean.FALSE;
        Message msg = new Message();
        msg.obj = id;
        // The timer is armed before the SDK request is created, so it is already queued even when
        // that request turns out null.
        ad.handler.sendMessageDelayed(msg, 3000L);
        AdReporter.reportRequest("qm", id, requestId);
        IMultiAdRequest iMultiAdRequest = AiClkAdManager.getInstance().createAdRequest();
        // The parameter is built before the null check. A null request means it is never sent.
        AdRequestParam adRequestParam = new AdRequestParam.Builder()
                .adslotID(id)
                .adType(4)
                .adLoadListener(new QmAdLoadListener3(ad, id, requestId, callback))
                .build();
        // createAdRequest may return null. In that case the load is marked timedOut and fails at
        // once through callback, which must then be non-null.
        if (iMultiAdRequest != null) {
            iMultiAdRequest.invokeADV(adRequestParam);
        } else {
            ad.timedOut = Boolean.TRUE;
            AdReporter.reportFail("qm", id, requestId, "IMultiAdRequest=null");
            StringUtil.logJoin("qm-", id, "-IMultiAdRequest=null", ad.logTag);
            callback.onFail("qm", id);
        }
    }
}
