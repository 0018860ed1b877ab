package com.almedex.mmsdk.core.api;

import java.util.List;

/**
 * The privacy state handed to every network adapter at init.
 */
public class PrivacyInfo {
    public XQMDevPrivacyConfig devPrivacyConfig;
    public List<String> deniedDeviceInfoList;
    public int personalizedState;
    public boolean hasUserConsent;
    public boolean doNotSell;

    @Override
    public String toString() {
        return "PrivacyInfo{personalizedState=" + personalizedState + ", hasUserConsent=" + hasUserConsent
                + ", doNotSell=" + doNotSell + ", deniedDeviceInfoList=" + deniedDeviceInfoList + '}';
    }
}
