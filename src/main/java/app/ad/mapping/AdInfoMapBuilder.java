package app.ad.mapping;

import com.kwad.sdk.core.response.model.AdInfo;

import java.util.HashMap;
import java.util.Map;

/** Builds the details map of a Kuaishou AdInfo. */
public class AdInfoMapBuilder {
    private final Map<String, Object> details = new HashMap<>();

    public void fill(Object adInfo) {
        details.put("trace", ((AdInfo) adInfo).trace);
    }

    public Map<String, Object> build() {
        return details;
    }
}
