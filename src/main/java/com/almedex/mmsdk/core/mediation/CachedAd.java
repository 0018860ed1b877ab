/*
 * Holds one loaded ad waiting in a cache: the adapter that loaded it, its ad info, an optional
 * native ad, and used and expired flags. The sort order is by weighted score, highest first: the
 * AdScoreHelper score times the adapter's load-info weight, with a weight of 1.0 when there is no
 * load info.
 */
package com.almedex.mmsdk.core.mediation;

import com.almedex.mmsdk.core.api.IAdInfo;
import com.almedex.mmsdk.core.api.XQMAdInfo;
import com.almedex.mmsdk.core.api.XQMLoadInfo;
import com.almedex.mmsdk.core.api.XQMMediationAdapter;
import com.almedex.mmsdk.core.api.XQMNativeAd;
import com.almedex.mmsdk.core.util.AdScoreHelper;

/**
 * 缓存
 */
public class CachedAd implements Comparable<CachedAd> {

    public XQMMediationAdapter adapter;
    public XQMAdInfo ad;
    public XQMNativeAd nativeAd;
    public boolean used;
    public boolean expired;

    public CachedAd(XQMMediationAdapter adapter, XQMAdInfo ad, XQMNativeAd nativeAd) {
        this.adapter = adapter;
        this.ad = ad;
        this.nativeAd = nativeAd;
    }

    public XQMAdInfo getAd() {
        return ad;
    }

    public XQMMediationAdapter getAdapter() {
        return adapter;
    }

    public XQMNativeAd getNativeAd() {
        return nativeAd;
    }

    public boolean isUsed() {
        return used;
    }

    public void setUsed(boolean used) {
        this.used = used;
    }

    @Override
    public int compareTo(CachedAd other) {
        XQMLoadInfo loadInfo = adapter.getLoadInfo();
        double weight = loadInfo != null ? loadInfo.getWeight() : 1.0;
        double selfScore = AdScoreHelper.getScore(ad) * weight;
        XQMLoadInfo otherLoadInfo = other.getAdapter().getLoadInfo();
        double otherWeight = otherLoadInfo != null ? otherLoadInfo.getWeight() : 1.0;
        double otherScore = AdScoreHelper.getScore(other.getAd()) * otherWeight;

        // Example: score 2.0 at weight 0.5 gives 1.0, which beats 0.8 at weight 1.0. The first ad
        // gets -1 and sorts ahead.
        if (selfScore > otherScore) {
            return -1;
        } else if (selfScore < otherScore) {
            return 1;
        }

        // Equal weighted scores compare as 0, so a sort keeps both ads but their relative order is
        // up to the sort.
        return 0;
    }

    /**
     * Scores whatever ad info it is given and ignores this entry's own ad and weight.
     */
    public final double getScore(IAdInfo adInfo) {
        return AdScoreHelper.getScore(adInfo);
    }

}
