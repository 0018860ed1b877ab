/*
 * Holds the revenue data for one loaded ad in the form the core IAdInfo interface expects. The
 * constructor stores the slot id and ecpm, then passes the network map to handleMediaMap. When
 * that map is not null, handleMediaMap keeps it, serialises it to JSON and copies the network
 * name, network placement id, scenario id and bidding type out of it. The getters answer from
 * these fields, deriving revenue from ecpm and revenue precision from the bidding type.
 * putMediationExtra adds entries to a separate extras map.
 */
package com.almedex.mmsdk.adapter.elnoto;

import com.almedex.mmsdk.banner.api.XQMBannerSize;
import com.almedex.mmsdk.core.api.IAdInfo;
import com.almedex.mmsdk.core.api.XQMAdFormat;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ElnotoAdInfo implements IAdInfo {
    double ecpm;
    String slotId;
    String networkName;
    String networkPlacementId;
    String originJSONString;
    /**
     * Stays -1 when the map carries no bidding type, which getRevenuePrecision reports as
     * "undefined".
     */
    int biddingType = -1;
    Map<String, Object> mediationExtraMap;
    Map<String, Object> mediaMap;
    String scenarioId;

    XQMBannerSize bannerSize;

    public ElnotoAdInfo(String slotId, double ecpm, Map<String, Object> mapObject) {
        this.slotId = slotId;
        this.ecpm = ecpm;
        this.mediationExtraMap = new HashMap<>();
        handleMediaMap(mapObject);
    }

    @Override
    public Map<String, Object> getMediationExtraMap() {
        return mediationExtraMap;
    }


    @Override
    public String getMediationPlacementId() {
        return slotId;
    }

    @Override
    public XQMAdFormat getFormat() {
        return null;
    }

    @Override
    public String getCurrency() {
        //elnoto 的 ecpm 值默认为 RMB
        return "CNY";
    }

    @Override
    public double getRevenue() {
        // Ecpm is a price per thousand impressions, so dividing by 1000 gives the revenue of one
        // impression: an ecpm of 1500.0 yields 1.5.
        return ecpm / 1000;
    }

    @Override
    public String getCountry() {
        //elnoto 没有此数据
        return "";
    }

    @Override
    public String getNetworkFirmName() {
        return networkName;
    }

    @Override
    public String getNetworkPlacementId() {
        return networkPlacementId;
    }

    @Override
    public String getRevenuePrecision() {
        switch (biddingType) {
            case 0:
                return "publisher_defined";
            case 1:
            case 2:
                return "exact";
            default:
                return "undefined";
        }
    }

    @Override
    public String getScenarioId() {
        return scenarioId;
    }

    @Override
    public String getOriginJsonString() {
        return originJSONString;
    }

    public void handleMediaMap(Map<String, Object> mapObject) {
        this.mediaMap = mapObject;
        // Scenario id and the JSON string start as empty strings, so a null map leaves them empty
        // rather than null; the network name and placement id keep whatever they held before.
        scenarioId = "";
        originJSONString = "";
        if (mapObject != null) {
            try {
                originJSONString = new JSONObject(mapObject).toString();
            } catch (Throwable ignore) {
                ignore.printStackTrace();
            }
            networkPlacementId = (String) mapObject.get(ElnotoConst.SLOT_ID);

            scenarioId = (String) mapObject.get(ElnotoConst.SCENARIO_ID);

            networkName = (String) mapObject.get(ElnotoConst.SDK_NAME);

            try {
                Object biddingTypeObject = mapObject.get(ElnotoConst.REQ_BIDDING_TYPE);
                if (biddingTypeObject != null) {
                    // The cast unboxes only an Integer; any other type throws and is caught below,
                    // leaving biddingType unchanged.
                    biddingType = (int) biddingTypeObject;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Any exception from the put is swallowed, so a failed add is silent.
     */
    public void putMediationExtra(String key, Object value) {
        try {
            mediationExtraMap.put(key, value);
        } catch (Throwable ignore) {
        }
    }
}
