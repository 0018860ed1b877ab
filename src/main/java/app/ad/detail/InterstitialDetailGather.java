/*
 * Converts an interstitial ad into a Map from the first AdInfo in its template's adInfoList, read
 * reflectively. Returns null for a missing or empty list, or on any exception.
 */
package app.ad.detail;

import app.ad.mapping.AdInfoMapBuilder;

import com.b.w.core.detail.IAdsDetailGather;
import com.b.w.core.detail.ReflectWrapper;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.core.response.model.AdInfo;

import java.util.ArrayList;
import java.util.Map;

public class InterstitialDetailGather implements IAdsDetailGather<KsInterstitialAd> {
    @Override
    public Map gather(KsInterstitialAd ksInterstitialAd) {
        try {
            ReflectWrapper ksAdInfoAdapter = ReflectWrapper.of(ksInterstitialAd);
            ArrayList arrayList = (ArrayList) ksAdInfoAdapter.field("mAdTemplate").field("adInfoList").get(ArrayList.class);
            // The size check keeps get(0) from throwing on an empty list.
            if (arrayList != null && arrayList.size() > 0) {
                Object adinfo = arrayList.get(0);
                AdInfoMapBuilder adInfoMapBuilder = new AdInfoMapBuilder();
                ksInterstitialAd.getInteractionType();
                // The element is cast without a type check, so a non-AdInfo entry throws
                // ClassCastException, which the catch turns into null.
                adInfoMapBuilder.fill((AdInfo) adinfo);
                return adInfoMapBuilder.build();
            }
        } catch (Exception e) {
        }

        return null;
    }

}
