package com.almedex.mmsdk.core.mediation;

import com.almedex.mmsdk.core.api.IAdInfo;
import com.almedex.mmsdk.core.api.XQMAdFormat;
import com.almedex.mmsdk.core.api.XQMAdInfo;
import com.almedex.mmsdk.core.api.XQMNativeAd;

import java.util.Map;

/**
 * An adapter's ad info as the app sees it: the mediation id and format it came through, and the
 * native ad when there is one.
 */
public class MediationResult implements XQMAdInfo {
    private final int mediationId;
    private final IAdInfo adInfo;
    private final XQMAdFormat format;
    public final XQMNativeAd nativeAd;

    public MediationResult(int mediationId, IAdInfo adInfo, XQMAdFormat format, XQMNativeAd nativeAd) {
        this.mediationId = mediationId;
        this.adInfo = adInfo;
        this.format = format;
        this.nativeAd = nativeAd;
    }

    @Override
    public int getMediationId() {
        return mediationId;
    }

    @Override
    public XQMAdFormat getFormat() {
        return format;
    }

    @Override
    public Map<String, Object> getMediationExtraMap() {
        return adInfo.getMediationExtraMap();
    }

    @Override
    public String getMediationPlacementId() {
        return adInfo.getMediationPlacementId();
    }

    @Override
    public String getCurrency() {
        return adInfo.getCurrency();
    }

    @Override
    public double getRevenue() {
        return adInfo.getRevenue();
    }

    @Override
    public String getCountry() {
        return adInfo.getCountry();
    }

    @Override
    public String getNetworkFirmName() {
        return adInfo.getNetworkFirmName();
    }

    @Override
    public String getNetworkPlacementId() {
        return adInfo.getNetworkPlacementId();
    }

    @Override
    public String getRevenuePrecision() {
        return adInfo.getRevenuePrecision();
    }

    @Override
    public String getScenarioId() {
        return adInfo.getScenarioId();
    }

    @Override
    public String getOriginJsonString() {
        return adInfo.getOriginJsonString();
    }
}
