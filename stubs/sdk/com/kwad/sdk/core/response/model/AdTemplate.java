/*
 * Stand-in for the Kuaishou ad SDK: what a loaded ad holds as mAdTemplate, its list of ad infos.
 */
package com.kwad.sdk.core.response.model;

import java.util.ArrayList;

public class AdTemplate {
    public final ArrayList<AdInfo> adInfoList = new ArrayList<>();

    public AdTemplate(AdInfo adInfo) {
        adInfoList.add(adInfo);
    }
}
