/*
 * Converts a reward video ad into a Map from its private mAdInfo field, read reflectively. Returns
 * null when the field is absent or of another class, or on any exception.
 */
package app.ad.detail;

import app.ad.mapping.AdInfoMapBuilder;

import com.b.w.core.detail.IAdsDetailGather;
import com.b.w.core.detail.ReflectWrapper;
import com.kwad.sdk.api.KsRewardVideoAd;

import java.util.Map;

public class RewardVideoDetailGather implements IAdsDetailGather<KsRewardVideoAd> {

    @Override
    public Map gather(KsRewardVideoAd ksRewardVideoAd) {
        try {
            ReflectWrapper ksAdInfoAdapter = ReflectWrapper.of(ksRewardVideoAd);
            // If field() returns null, reading .value throws, and the catch returns null.
            Object adInfo = ksAdInfoAdapter.field("mAdInfo").value;
            // Requires the exact AdInfo class name; subclasses do not pass.
            if (adInfo != null && adInfo.getClass().getName().equals("com.kwad.sdk.core.response.model.AdInfo")) {
                AdInfoMapBuilder adInfoMapBuilder = new AdInfoMapBuilder();
                ksRewardVideoAd.getInteractionType();
                adInfoMapBuilder.fill(adInfo);
                return adInfoMapBuilder.build();
            }
        } catch (Exception e) {
        }

        return null;
    }

}
