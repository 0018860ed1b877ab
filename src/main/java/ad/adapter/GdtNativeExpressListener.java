/*
 * Handles one native express request for a posId: it renders the first loaded view, settles the
 * load outcome once, and then forwards clicks, exposures and closes with reports.
 * holder.timeOutFlags is shared with a timeout path. The first of an empty list, no ad, a render
 * failure or a render success sets it, and any later outcome for the posId returns early. The
 * price lives on holder.costPrice, which bidding replaces and the ratio then discounts before
 * click and exposure reports read it.
 */
package ad.adapter;

import android.content.Context;

import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

import core.AdCallback;
import core.AdReporter;
import listener.ExpressListener;
import log.AdLog;
import util.StringUtil;

public class GdtNativeExpressListener implements NativeExpressAD.NativeExpressADListener {

    public final GdtAdWrapper holder;
    public final String posId, sceneId;
    public final AdCallback loadCallback;
    public final Context context;
    public final String adPosition;
    public final ExpressListener adListener;

    public GdtNativeExpressListener(GdtAdWrapper holder, String posId, AdCallback loadCallback, String sceneId, Context context, String adPosition, ExpressListener adListener) {
        this.holder = holder;
        this.posId = posId;
        this.loadCallback = loadCallback;
        this.sceneId = sceneId;
        this.context = context;
        this.adPosition = adPosition;
        this.adListener = adListener;
    }

    /**
     * A non-empty list does not settle the slot. Only the first view is rendered, and the outcome
     * arrives in onRenderSuccess or onRenderFail.
     */
    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        // 超时
        if (holder.timeOutFlags.get(posId)) {
            return;
        }
        // 判空
        if (list == null || list.size() == 0) {
            holder.timeOutFlags.put(posId, true);
            AdLog.log(holder.logId, "gdt---list.size()=0");
            loadCallback.onFail("gdt", posId);
            return;
        }
        list.get(0).render();
    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
        // 超时
        if (holder.timeOutFlags.get(posId)) {
            return;
        }
        // 设置状态
        holder.timeOutFlags.put(posId, true);
        // 赋值
        holder.expressAdView = nativeExpressADView;
        // 对象判空
        if (nativeExpressADView == null) {
            // The slot is already marked, so a null view still closes the load as a failure.
            AdReporter.reportFail("gdt", posId, sceneId, "ad=null");
            StringUtil.appendAndLog(StringUtil.newBuilder("gdt-"), posId, "-ad=null", holder.logId);
            if (loadCallback != null) {
                loadCallback.onFail("gdt", posId);
            }
            return;
        }
        // 竞价判断
        if (holder.biddingEnabled) {
            // In bidding mode holder.costPrice acts as a floor. A view priced below it fails the
            // load; otherwise its own eCPM becomes the price, so a floor of 800 and an eCPM of
            // 1200 give 1200.
            if (holder.expressAdView.getECPM() < holder.costPrice) {
                AdReporter.reportFail("gdt", posId, sceneId, "bidding-eCpm<后台设定");
                StringUtil.appendAndLog(StringUtil.newBuilder("gdt-"), posId, "-bidding-eCpm<后台设定", holder.logId);
                if (loadCallback != null) {
                    loadCallback.onFail("gdt", posId);
                }
                return;
            }
            holder.costPrice = holder.expressAdView.getECPM();
        }
        // 设置tag
        holder.expressAdView.setTag("0");
        // 计算eCpm
        holder.costPrice = (int) (holder.costPrice * ((10000 - holder.ratio) / 10000.0));
        // 上报eCpm
        AdReporter.reportLoaded("gdt", holder.costPrice, holder.ratio, posId, sceneId);
        // 调用回调接口
        if (loadCallback != null) {
            // This receives the discounted price, so 1200 with a ratio of 500 arrives here as
            // 1140.
            loadCallback.onSuccess("gdt", posId, holder.costPrice);
        }
    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {
        if (holder.timeOutFlags.get(posId)) {
            return;
        }
        holder.timeOutFlags.put(posId, true);
        AdReporter.reportFail("gdt", posId, sceneId, "renderFail");
        StringUtil.appendAndLog(new StringBuilder().append("gdt-"), posId, "---renderFail", "NativeExpress");
        loadCallback.onFail("gdt", posId);
    }

    @Override
    public void onADClicked(NativeExpressADView adView) {
        // Reports use holder.costPrice as left by onRenderSuccess, so clicks and exposures carry
        // the discounted price.
        AdReporter.reportClick(context, adPosition, "gdt", posId, holder.costPrice, holder.ratio, holder.rewardUserId, sceneId);
        adListener.onClick(adView);
    }

    @Override
    public void onADExposure(NativeExpressADView adView) {
        AdReporter.reportShow(context, adPosition, "gdt", posId, holder.costPrice, holder.ratio, holder.rewardUserId, sceneId);
        adListener.onShow(adView);
    }

    @Override
    public void onNoAD(AdError adError) {
        if (holder.timeOutFlags.get(posId)) {
            return;
        }
        holder.timeOutFlags.put(posId, true);
        AdReporter.reportFail("gdt", posId, sceneId, adError.getErrorCode());
        AdLog.log("NativeExpress", "gdt-" + posId + adError.getErrorCode() + "---" + adError.getErrorMsg());
        loadCallback.onFail("gdt", posId);
    }

    @Override
    public void onADClosed(NativeExpressADView adView) {
        // The listener receives the view before it is destroyed.
        adListener.onClose(adView);
        adView.destroy();
    }

    @Override
    public void onADLeftApplication(NativeExpressADView adView) {

    }
}
