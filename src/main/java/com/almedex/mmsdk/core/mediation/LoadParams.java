/*
 * Bundles one AdLoadTask2's inputs: the mediation info and load info to load, and the placement's
 * AdConfig.
 */
package com.almedex.mmsdk.core.mediation;

import com.almedex.mmsdk.core.api.XQMLoadInfo;
import com.almedex.mmsdk.core.api.XQMMediationInfo;

public class LoadParams {

    public XQMMediationInfo mediationInfo;
    public XQMLoadInfo loadInfo;

    public AdConfig config;
}
