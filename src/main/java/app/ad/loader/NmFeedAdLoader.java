/*
 * Builds a POST AdRequest2 from the slot, posId and requestCount, then runs it through
 * AdRequestManager. The callback casts the response to SAAllianceEngineData and walks its ad list.
 * Each item is stored in currentAdData and passed to the listener.
 */
package app.ad.loader;

import android.app.Activity;

import app.ad.callback.AdRequestCallback;
import app.ad.request.AdRequest2;
import app.ad.request.AdRequestManager;
import app.ad.request.RequestMethod;
import app.ad.slot.AdSlot2;
import ad.SspAdListener;
import log.AdLog;

import com.alliance.ssp.ad.bean.Material;
import com.alliance.ssp.ad.bean.SAAllianceAdData;
import com.alliance.ssp.ad.bean.SAAllianceEngineData;
import com.alliance.ssp.ad.manager.AdManagerConfig;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * The request starts during construction. Each ad loaded reaches the listener through onAdReady;
 * a failure, through reportError.
 */
public final class NmFeedAdLoader extends AdLoaderBase {
    /**
     * Overwritten on every loop pass, so after a batch it holds the last item handled.
     */
    SAAllianceAdData currentAdData = null;

    //创建构造方法
    public NmFeedAdLoader(WeakReference<Activity> activity, AdSlot2 adSlot, SspAdListener listener,
                          AdManagerConfig adManagerConfig) {
        // The super call must run first so that posId, requestCount and listener are set before
        // the request is built.
        super(activity, "", "", adSlot, listener, adManagerConfig);
        // The fourth constructor argument is always 0 here.
        AdRequest2 adRequest = new AdRequest2(adSlot, posId, requestCount, 0, new AdRequestCallback() {
            @Override
            public void onSuccess(Object o) {
                // A response of another type throws ClassCastException outside the try block, so
                // it is not turned into an error report.
                SAAllianceEngineData saAllianceEngineData = (SAAllianceEngineData) o;
                try {
                    List<SAAllianceAdData> oData = saAllianceEngineData.getData();

                    // A null list, or one of size zero, gives a single "002" error and no
                    // onAdReady calls.
                    if (saAllianceEngineData.getData() == null || oData.size() <= 0 || saAllianceEngineData.getData().isEmpty()) {
                        reportError(100005, "002", "无填充");
                        return;
                    }

                    // With a null adSlot, each item reports one error.
                    for (SAAllianceAdData saAllianceAdData : oData) {
                        // Assigned before the adSlot check, so a skipped item still becomes
                        // currentAdData.
                        currentAdData = saAllianceAdData;
                        AdLog.log("NmFeedAdLoader", "load nm unified feed ad, params: " + adSlot + "; third pos id: " + thirdPosId);
                        if (adSlot == null) {
                            reportError(100005, "001", "无填充");
                            continue;
                        }

                        // Return values from these getters are ignored. A null Material makes
                        // getTempid throw, which ends the whole batch through the catch. Items
                        // already delivered stay delivered.
                        currentAdData.getRestype();
                        Material material = currentAdData.getMaterial();
                        material.getTempid();
                        material.getImgurl();
                        material.getVideourl();
                        material.getDesc();
                        // Called once per item, so a list of three ads gives three onAdReady
                        // calls.
                        listener.onAdReady(currentAdData);
                    }
                } catch (Exception e) {
                    // Any exception ends as a single "001" error.
                    reportError(100005, "001", "无填充");
                }
            }

            @Override
            public void onFailure(int code, String message) {
                // Transport failures keep the "001" code and pass the callback's own message
                // through, instead of the fixed text used elsewhere.
                reportError(100005, "001", message);
            }
        }, RequestMethod.HttpMethod.POST);
        // Runs during construction, so creating a loader starts the request at once.
        AdRequestManager.execute(adRequest);

    }

}
