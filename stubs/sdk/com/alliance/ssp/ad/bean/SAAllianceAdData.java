/*
 * Stand-in for the Alliance SSP ad SDK: one ad of an answer, its resource type and material; it is
 * the SspAd that a loader hands on.
 */
package com.alliance.ssp.ad.bean;

import com.alliance.ssp.ad.api.SspAd;

public class SAAllianceAdData implements SspAd {
    private final int restype;
    private final Material material;

    public SAAllianceAdData(int restype, Material material) {
        this.restype = restype;
        this.material = material;
    }

    public int getRestype() {
        return restype;
    }

    public Material getMaterial() {
        return material;
    }
}
