/*
 * Reads the trace string from an SDK ad object by reaching into its private fields through
 * ReflectWrapper. It tries the mAdInfo field first and, if that is missing or null, the first
 * entry of mAdTemplate.adInfoList. Any exception during the lookup is swallowed and the method
 * returns null.
 */
package app.ad.detail;

import app.ad.trace.AdTraceExtractor;

import com.b.w.core.detail.ReflectWrapper;
import com.kwad.sdk.api.BaseKSAd;
import com.kwad.sdk.core.response.model.AdInfo;

import java.util.ArrayList;

public class AdTraceGather implements AdTraceExtractor<BaseKSAd> {

    @Override
    public String gather(BaseKSAd ksAd) {
        try {
            ReflectWrapper ksAdInfoAdapter = ReflectWrapper.of(ksAd);
            ReflectWrapper rewardVideoAd = ksAdInfoAdapter.field("mAdInfo");
            // The fallback runs when the wrapper or its value is null. An empty or null adInfoList
            // leaves rewardVideoAd as it was.
            if (rewardVideoAd == null || rewardVideoAd.value == null) {
                ArrayList arrayList = (ArrayList) ReflectWrapper.of(ksAd).field("mAdTemplate").field("adInfoList").get(ArrayList.class);
                if (arrayList != null && arrayList.size() > 0) {
                    rewardVideoAd = ReflectWrapper.of(arrayList.get(0));
                }
            }

            if (rewardVideoAd != null) {
                // A null AdInfo here throws on the field read, and the catch below turns that into
                // a null result.
                AdInfo adInfo = (AdInfo) rewardVideoAd.get(AdInfo.class);
                return adInfo.trace;
            }
        } catch (Exception e) {
        }

        return null;
    }

}
