package com.almedex.mmsdk.core.api;

import java.util.ArrayList;

/**
 * A placement's state: whether it is loading, whether an ad is ready, and the ready ads (null when
 * none).
 */
public class XQMAdStatusInfo {
    public final boolean loading;
    public final boolean ready;
    public final ArrayList<XQMAdInfo> readyAds;

    public XQMAdStatusInfo(boolean loading, boolean ready, ArrayList<XQMAdInfo> readyAds) {
        this.loading = loading;
        this.ready = ready;
        this.readyAds = readyAds;
    }

    @Override
    public String toString() {
        return "XQMAdStatusInfo{loading=" + loading + ", ready=" + ready + ", ads=" + (readyAds == null ? 0 : readyAds.size()) + '}';
    }
}
