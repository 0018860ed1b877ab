package com.almedex.mmsdk.core.api;

import java.util.List;

/**
 * The mediation networks a strategy lists.
 */
public class XQMMediationConfig {
    private final List<XQMMediationInfo> mediationInfoList;

    public XQMMediationConfig(List<XQMMediationInfo> mediationInfoList) {
        this.mediationInfoList = mediationInfoList;
    }

    public List<XQMMediationInfo> getMediationInfoList() {
        return mediationInfoList;
    }
}
