package com.almedex.mmsdk.core.api;

/** An IAdInfo that also tells the numeric id of the network that filled the ad. */
public interface IExAdInfo extends IAdInfo {
    int getNetworkFirmId();
}
