/*
 * Converts a splash ad into a Map from the first AdInfo in its template's adInfoList, read
 * reflectively. Returns null for a missing list, a null first entry, or any exception.
 */
package app.ad.detail;

import app.ad.mapping.AdInfoMapBuilder;

import com.b.w.core.detail.IAdsDetailGather;
import com.b.w.core.detail.ReflectWrapper;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.core.response.model.AdInfo;

import java.util.ArrayList;
import java.util.Map;

public class SplashDetailGather implements IAdsDetailGather<KsSplashScreenAd> {

    @Override
    public Map gather(KsSplashScreenAd ksSplashScreenAd) {
        try {
            ReflectWrapper ksAdInfoAdapter = ReflectWrapper.of(ksSplashScreenAd);
            ArrayList arrayList = (ArrayList) ksAdInfoAdapter.field("mAdTemplate").field("adInfoList").get(ArrayList.class);
            // Only null is checked here, not size. An empty list makes get(0) throw
            // IndexOutOfBoundsException, and the catch turns that into null.
            if (arrayList != null) {
                // A non-AdInfo element throws ClassCastException and also ends as null.
                AdInfo adinfo = (AdInfo) arrayList.get(0);
                if (adinfo != null) {
                    AdInfoMapBuilder splashInfoMapBuilder = new AdInfoMapBuilder();
                    ksSplashScreenAd.getInteractionType();
                    splashInfoMapBuilder.fill(adinfo);
                    return splashInfoMapBuilder.build();
                }
            }
        } catch (Exception e) {
        }

        return null;
    }

}
