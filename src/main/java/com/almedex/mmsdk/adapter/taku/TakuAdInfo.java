/*
 * Wraps an ATAdInfo so the SDK core can read ad details through IExAdInfo, with an optional banner
 * size that refines the reported format. Each getter forwards to the wrapped info when it is
 * present and otherwise returns a fixed fallback: an empty string, "USD", -1, 0.0, "undefined" or
 * null depending on the getter. Both fields are set only in the constructor, so an instance
 * reports the same values for its lifetime.
 */
package com.almedex.mmsdk.adapter.taku;

import com.anythink.core.api.ATAdInfo;
import com.almedex.mmsdk.banner.api.XQMBannerSize;
import com.almedex.mmsdk.core.api.IExAdInfo;
import com.almedex.mmsdk.core.api.XQMAdFormat;

import java.util.Map;

public class TakuAdInfo implements IExAdInfo {

    ATAdInfo atAdInfo;

    /**
     * Optional; consulted only for the "Banner" format, to tell MREC and LEADER apart from a plain
     * banner.
     */
    XQMBannerSize bannerSize;

    public TakuAdInfo(ATAdInfo topOnAdInfoModel) {
        // Delegates with no size, so a "Banner" format is reported as plain BANNER.
        this(topOnAdInfoModel,null);
    }

    public TakuAdInfo(ATAdInfo topOnAdInfoModel, XQMBannerSize size) {
        atAdInfo = topOnAdInfoModel;
        bannerSize = size;
    }

    @Override
    public String getCountry() {
        if (null != atAdInfo) {
            return atAdInfo.getCountry();
        }
        return "";
    }

    @Override
    public String getCurrency() {
        if (null != atAdInfo) {
            return atAdInfo.getCurrency();
        }
        return "USD";
    }

    @Override
    public XQMAdFormat getFormat() {
        if (null != atAdInfo) {
            String format = atAdInfo.getFormat();
            // Maps the network format name onto XQMAdFormat; "Splash" becomes APP_OPEN, and any
            // unlisted name yields null, the same as a missing info.
            switch (format){
                case "RewardedVideo":
                    return XQMAdFormat.REWARDED;
                case "Interstitial":
                    return XQMAdFormat.INTERSTITIAL;
                case "Banner":
                    // Sizes are compared by identity against the shared constants, so a separately
                    // constructed 300x250 size still falls through to BANNER.
                    if(bannerSize!=null){
                        if(bannerSize == XQMBannerSize.MREC){
                            return XQMAdFormat.MREC;
                        }
                        if(bannerSize == XQMBannerSize.LEADER){
                            return XQMAdFormat.LEADER;
                        }
                    }
                    return XQMAdFormat.BANNER;
                case "Native":
                    return XQMAdFormat.NATIVE;
                case "Splash":
                    return XQMAdFormat.APP_OPEN;
                default:
                    return null;
            }
        }
        return null;
    }

    @Override
    public Map<String, Object> getMediationExtraMap() {
        // No extra map is exposed; callers receive null rather than an empty map.
        return null;
    }

    @Override
    public String getMediationPlacementId() {
        if (null != atAdInfo) {
            return atAdInfo.getPlacementId();
        }
        return "";
    }

    @Override
    public int getNetworkFirmId() {
        if (null != atAdInfo) {
            return atAdInfo.getNetworkFirmId();
        }
        return -1;
    }

    @Override
    public String getNetworkFirmName() {
        if (null != atAdInfo) {
            return atAdInfo.getNetworkName();
        }
        return "";
    }

    @Override
    public String getNetworkPlacementId() {
        if (null != atAdInfo) {
            return atAdInfo.getNetworkPlacementId();
        }
        return "";
    }

    @Override
    public String getOriginJsonString() {
        if (null != atAdInfo) {
            // The raw string is whatever the wrapped object's toString produces.
            return atAdInfo.toString();
        }
        return "";
    }

    @Override
    public double getRevenue() {
        if (null != atAdInfo) {
            return atAdInfo.getPublisherRevenue();
        }
        return 0.0;
    }

    @Override
    public String getRevenuePrecision() {
        if (null != atAdInfo) {
            String ecpmPrecision = atAdInfo.getEcpmPrecision();
            // Normalizes precision labels into three values plus "undefined": for example
            // "ecpm_api" and "estimated" both report "estimated", while any unrecognized label
            // reports "undefined".
            switch (ecpmPrecision){
                case "publisher_defined":
                    return "publisher_defined";
                case "exact":
                    return "exact";
                case "estimated":
                case "ecpm_api":
                    return "estimated";
                default:
                    return "undefined";
            }
        }
        return "undefined";
    }

    @Override
    public String getScenarioId() {
        if (null != atAdInfo) {
            return atAdInfo.getScenarioId();
        }
        return "";
    }

}
