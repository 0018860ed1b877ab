/*
 * Turns one draw-ad load for one slot into reports and AdCallback results. Afterwards it forwards
 * the ad's playback, show and click events, with the ad's view, to the FendeLinCallback. When a
 * list loads, it keeps the first ad in holder.fendeLin and applies the bidding floor and the ratio
 * deduction to holder.bidEcpm. It then attaches the interaction listener and stores the view in
 * holder.adView, and only after that reports success. Later show and click reports carry the
 * deducted bidEcpm.
 */
package ad.adapter;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsLoadManager;

import java.util.List;

import callback.FendeLinCallback;
import cj.mobile.adapter.KsAdAdapter;
import core.AdCallback;
import core.AdReporter;
import log.AdLog;
import util.StringUtil;

/**
 * Handles one Kuaishou draw-ad load for one slot. The first of onError or onFendeLinLoad sets the
 * slot's entry in holder.timeoutFlags, and any later result for that slot is dropped.
 */
public class KsFendeLinListener implements KsLoadManager.FendeLinListener {
    public final KsAdAdapter holder;
    public final String slotId;
    public final String posId;
    public final AdCallback callback;
    public final Activity activity;
    public final String sceneId;
    public final FendeLinCallback listener;

    public KsFendeLinListener(KsAdAdapter holder, String slotId, String posId, AdCallback adCallback, Activity activity, String sceneId, FendeLinCallback fendeLinCallback) {
        this.holder = holder;
        this.slotId = slotId;
        this.posId = posId;
        this.callback = adCallback;
        this.activity = activity;
        this.sceneId = sceneId;
        this.listener = fendeLinCallback;
    }

    @Override
    public void onError(int i, String msg) {
        // timeoutFlags must already hold an entry for slotId, because the Boolean is unboxed here.
        if (this.holder.timeoutFlags.get(this.slotId)) {
            return;
        }
        this.holder.timeoutFlags.put(this.slotId, true);
        // failCode is reset to 0, while the SDK's own error code goes to the report and the log.
        this.holder.failCode = 0;
        AdReporter.reportFail("ks", this.slotId, this.posId, i);
        StringUtil.appendAndLog(StringUtil.appendParts(new StringBuilder().append("ks-"), this.slotId, "-", i, "---"), msg, "VideoFlow");
        // callback is called here without a null check, as it also is on both of onFendeLinLoad's
        // success and empty-list paths.
        this.callback.onFail("ks", this.slotId);
    }

    @Override
    public void onFendeLinLoad(@Nullable List<KsDrawAd> list) {
        if (this.holder.timeoutFlags.get(this.slotId)) {
            return;
        }
        this.holder.timeoutFlags.put(this.slotId, true);
        // A null or empty list falls through to the size=0 failure at the end. When several ads
        // arrive, only the first is used.
        if (list != null && list.size() != 0) {
            this.holder.fendeLin = list.get(0);
            // With bidding, the ad's eCPM must reach holder.bidEcpm and then replaces it. Example:
            // a floor of 900 and an eCPM of 999 give a bidEcpm of 999. An eCPM of 850 fails the
            // slot, and the slot flag stays set.
            if (this.holder.bidding) {
                int ecpm = this.holder.fendeLin.getECPM();
                KsAdAdapter ksAdAdapter = this.holder;
                if (ecpm < ksAdAdapter.bidEcpm) {
                    AdReporter.reportFail("ks", this.slotId, this.posId, "bidding-eCpm<后台设定");
                    StringUtil.appendAndLog(new StringBuilder().append("ks-"), this.slotId, "-bidding-eCpm<后台设定", "reward");
                    AdCallback adCallback = this.callback;
                    if (adCallback != null) {
                        adCallback.onFail("ks", this.slotId);
                        return;
                    }
                    return;
                }
                ksAdAdapter.bidEcpm = ksAdAdapter.fendeLin.getECPM();
            }
            KsAdAdapter ksAdAdapter2 = this.holder;
            // The floor check above uses the raw price, and the deduction comes after it. Example:
            // bidEcpm 999 and ratio 250 give 0.975 × 999 = 974.025, which the int cast
            // truncates to 974.
            double d = ksAdAdapter2.bidEcpm;
            int i = ksAdAdapter2.ratio;
            // Deduct the configured rate (in 1/10000) from the price
            ksAdAdapter2.bidEcpm = (int) (((10000 - i) / 10000.0d) * d);
            AdReporter.reportLoaded("ks", ksAdAdapter2.bidEcpm, i, this.slotId, this.posId);
            // Each event asks the ad for its draw view again with the same activity and passes
            // that view to the listener.
            this.holder.fendeLin.setAdInteractionListener(new KsDrawAd.AdInteractionListener() {
                @Override
                public void onVideoPlayError() {
                    AdLog.log("VideoFlow", "ks视频播放错误");
                }

                @Override
                public void onVideoPlayEnd() {
                    KsFendeLinListener.this.listener.onVideoComplete(KsFendeLinListener.this.holder.fendeLin.getDrawView(KsFendeLinListener.this.activity));
                }

                @Override
                public void onVideoPlayStart() {
                    KsFendeLinListener.this.listener.onVideoStart(KsFendeLinListener.this.holder.fendeLin.getDrawView(KsFendeLinListener.this.activity));
                }

                @Override
                public void onVideoPlayPause() {
                    KsFendeLinListener.this.listener.onVideoPause(KsFendeLinListener.this.holder.fendeLin.getDrawView(KsFendeLinListener.this.activity));
                }

                @Override
                public void onVideoPlayResume() {
                    KsFendeLinListener.this.listener.onVideoResume(KsFendeLinListener.this.holder.fendeLin.getDrawView(KsFendeLinListener.this.activity));
                }

                @Override
                public void onAdShow() {
                    // Show and click reports pass holder.posId and this listener's posId as
                    // separate arguments, together with the deducted bidEcpm.
                    AdReporter.reportShow(KsFendeLinListener.this.activity, KsFendeLinListener.this.sceneId, "ks", KsFendeLinListener.this.slotId, KsFendeLinListener.this.holder.bidEcpm, KsFendeLinListener.this.holder.ratio, KsFendeLinListener.this.holder.posId, KsFendeLinListener.this.posId);
                    KsFendeLinListener.this.listener.onShow(KsFendeLinListener.this.holder.fendeLin.getDrawView(KsFendeLinListener.this.activity));
                }

                @Override
                public void onAdClicked() {
                    AdReporter.reportClick(KsFendeLinListener.this.activity, KsFendeLinListener.this.sceneId, "ks", KsFendeLinListener.this.slotId, KsFendeLinListener.this.holder.bidEcpm, KsFendeLinListener.this.holder.ratio, KsFendeLinListener.this.holder.posId, KsFendeLinListener.this.posId);
                    KsFendeLinListener.this.listener.onClick(KsFendeLinListener.this.holder.fendeLin.getDrawView(KsFendeLinListener.this.activity));
                }
            });
            KsAdAdapter ksAdAdapter3 = this.holder;
            // The view is stored before onSuccess, so holder.adView is already set when success is
            // handled.
            ksAdAdapter3.adView = ksAdAdapter3.fendeLin.getDrawView(this.activity);
            this.callback.onSuccess("ks", this.slotId, this.holder.bidEcpm);
            return;
        }
        // This is reached for a null or empty list. The slot flag is already set, so any later
        // callback for the slot is still ignored.
        AdReporter.reportFail("ks", this.slotId, this.posId, "size=0");
        AdLog.log("VideoFlow", "ks---size=0");
        this.callback.onFail("ks", this.slotId);
    }
}
