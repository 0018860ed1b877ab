/*
 * Converts a full-screen video ad into a Map by reading its private mAdInfo field reflectively and
 * feeding it to AdInfoMapBuilder. Returns null when the field is absent or of another class, or
 * when anything throws.
 */
package app.ad.detail;

import app.ad.mapping.AdInfoMapBuilder;

import com.b.w.core.detail.IAdsDetailGather;
import com.b.w.core.detail.ReflectWrapper;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.core.response.model.AdInfo;

import java.util.Map;

public class FullScreenVideoDetailGather implements IAdsDetailGather<KsFullScreenVideoAd> {

    @Override
    public Map gather(KsFullScreenVideoAd ksFullScreenVideoAd) {
        try {
            ReflectWrapper ksAdInfo = ReflectWrapper.of(ksFullScreenVideoAd);
            ReflectWrapper adInfo = ksAdInfo.field("mAdInfo");
            // The exact class-name match is what allows the unchecked cast below. A subclass or a
            // different model type fails the test and yields null.
            if (adInfo != null && adInfo.value != null
                    && adInfo.value.getClass().getName().equals("com.kwad.sdk.core.response.model.AdInfo")) {
                AdInfoMapBuilder adInfoMapBuilder = new AdInfoMapBuilder();
                ksFullScreenVideoAd.getInteractionType();
                adInfoMapBuilder.fill((AdInfo) adInfo.value);
                return adInfoMapBuilder.build();
            }
        } catch (Exception e) {
        }

        return null;
    }
}
