package cj.mobile.adapter;

import com.hailiang.advlib.core.AdRequestParam;
import com.hailiang.advlib.core.IMultiAdObject;

import core.AdCallback;
import core.AdReporter;
import log.AdLog;
import util.StringUtil;

/**
 * The load listener of a "qm" request (rewarded video, interstitial, banner, express or splash), given the adapter, the slot id, the request id
 * and the load callback. It settles the load once (adapter.timedOut), applies the bidding floor and
 * the media share, and hands the price on.
 */
public class QmAdLoadListener3 implements AdRequestParam.ADLoadListener {
    public final QmAdapter adapter;
    public final String slotId;
    public final String requestId;
    public final AdCallback listener;

    public QmAdLoadListener3(QmAdapter adapter, String platform, String cjPosId, AdCallback listener) {
        this.adapter = adapter;
        this.slotId = platform;
        this.requestId = cjPosId;
        this.listener = listener;
    }

    @Override
    public void onADLoadSuccess(IMultiAdObject ad) {
        if (adapter.timedOut) {
            return;
        }
        adapter.timedOut = true;
        if (ad == null) {
            AdReporter.reportFail("qm", slotId, requestId, "ad=null");
            StringUtil.appendAndLog(new StringBuilder().append("qm-"), slotId, "-ad=null", adapter.logTag);
            listener.onFail("qm", slotId);
            return;
        }
        adapter.adObject = ad;
        if (adapter.bidding) {
            if (ad.getECPM() < adapter.ecpm) {
                AdReporter.reportFail("qm", slotId, requestId, "bidding-eCpm<后台设定");
                StringUtil.appendAndLog(new StringBuilder().append("qm-"), slotId, "-bidding-eCpm<后台设定", adapter.logTag);
                listener.onFail("qm", slotId);
                return;
            }
            adapter.ecpm = ad.getECPM();
        }
        adapter.ecpm = (int) (adapter.ecpm * ((10000 - adapter.ratio) / 10000.0));
        AdReporter.reportLoaded("qm", adapter.ecpm, adapter.ratio, slotId, requestId);
        listener.onSuccess("qm", slotId, adapter.ecpm);
    }

    @Override
    public void onADLoadFailure(int code) {
        if (adapter.timedOut) {
            return;
        }
        adapter.timedOut = true;
        AdReporter.reportFail("qm", slotId, requestId, code);
        AdLog.log(adapter.logTag, "qm-" + slotId + "-" + code);
        listener.onFail("qm", slotId);
    }
}
