/*
 * Serves as the load listener for a KsInterstitialAd and, once an ad arrives, as its interaction
 * listener too. It shares holder.timeoutFlags with a timeout path, so only the first of an error,
 * an empty result or a loaded ad reports an outcome for the posId. A loaded ad is stored on
 * holder.interstitialAd and priced through holder.bidEcpm, which later show and click reports
 * read.
 */
package ad.adapter;

import android.content.Context;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;

import java.util.List;

import core.AdCallback;
import core.AdReporter;
import callback.InterstitialCallback;
import util.StringUtil;
import cj.mobile.adapter.KsAdAdapter;

public class KsInterstitialListener implements KsInterstitialAd.AdInteractionListener, KsLoadManager.InterstitialAdListener {

    public final AdCallback loadCallback;
    public final InterstitialCallback adListener;
    public final KsAdAdapter holder;
    public final Context context;
    public final String adPosition, posId, slotId;

    public KsInterstitialListener(KsAdAdapter adapter, String posId, String slotId, AdCallback loadCallback, Context context,
                           String adPosition, InterstitialCallback adListener) {
        this.holder = adapter;
        this.posId = posId;
        this.adPosition = adPosition;
        this.loadCallback = loadCallback;
        this.context = context;
        this.slotId = slotId;
        this.adListener = adListener;
    }

    @Override
    public void onAdClicked() {
        // Reports use holder.bidEcpm and holder.ratio as left by the load, which is after the
        // discount.
        AdReporter.reportClick(context, adPosition, "ks", posId, holder.bidEcpm, holder.ratio, holder.posId, slotId);
        adListener.onClick();
    }

    @Override
    public void onAdShow() {
        AdReporter.reportShow(context, adPosition, "ks", posId, holder.bidEcpm, holder.ratio, holder.posId, slotId);
        adListener.onShow();
    }

    @Override
    public void onAdClosed() {
        adListener.onClose();
    }

    @Override
    public void onPageDismiss() {

    }

    @Override
    public void onSkippedAd() {

    }

    @Override
    public void onVideoPlayEnd() {

    }

    @Override
    public void onVideoPlayError(int code, int extra) {

    }

    @Override
    public void onVideoPlayStart() {

    }

    @Override
    public void onRequestResult(int adNumber) {

    }

    @Override
    public void onError(int code, String msg) {
        if (holder.timeoutFlags.get(posId)) {
            return;
        }
        holder.timeoutFlags.put(posId, true);
        AdReporter.reportFail("ks", posId, slotId, code);
        StringUtil.appendAndLog(new StringBuilder().append("ks-").append(posId).append("-").append(code).append("---"),
                msg, "Interstitial");
        loadCallback.onFail("ks", posId);
    }

    @Override
    public void onInterstitialAdLoad(@Nullable List<KsInterstitialAd> list) {
        // 超时
        if (holder.timeoutFlags.get(posId)) {
            return;
        }
        // The flag is set before the empty check, so an empty list also settles the slot and
        // blocks a later error report.
        holder.timeoutFlags.put(posId, true);
        // 判空
        if (list == null || list.size() == 0) {
            StringUtil.appendAndLog(StringUtil.newBuilder("ks-"), posId, "---list.size()=0", holder.logTag);
            loadCallback.onFail("ks", posId);
            return;
        }
        // Only the first ad is kept. In bidding mode holder.bidEcpm acts as a floor, and the ad's
        // eCPM replaces it when it is not lower.
        holder.interstitialAd = list.get(0);
        // 竞价判断
        if (holder.bidding) {
            if (holder.interstitialAd.getECPM() < holder.bidEcpm) {
                AdReporter.reportFail("ks", posId, slotId, "bidding-eCpm<后台设定");
                StringUtil.appendAndLog(StringUtil.newBuilder("ks-"), posId, "-bidding-eCpm<后台设定", holder.logTag);
                loadCallback.onFail("ks", posId);
                return;
            }
            // The adopted eCPM is then cut by ratio ten-thousandths, so 2000 with a ratio of 1000
            // is reported and passed to onSuccess as 1800.
            holder.bidEcpm = holder.interstitialAd.getECPM();
        }
        // 设置监听
        holder.interstitialAd.setAdInteractionListener(KsInterstitialListener.this);
        // 计算eCpm
        holder.bidEcpm = (int) (holder.bidEcpm * ((10000 - holder.ratio) / 10000.0));
        // 上报eCpm
        AdReporter.reportLoaded("ks", holder.bidEcpm, holder.ratio, posId, slotId);
        // 回调
        loadCallback.onSuccess("ks", posId, holder.bidEcpm);
    }
}
