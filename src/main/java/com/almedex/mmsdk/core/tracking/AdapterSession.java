/*
 * Holds the tracking info and adapter listener that belong to one adapter session, through public
 * fields with plain getters and setters.
 */
package com.almedex.mmsdk.core.tracking;

import com.almedex.mmsdk.core.api.XQMAdapterListener;
import com.almedex.mmsdk.core.mediation2.TrackingInfo;

/**
 * Nothing is validated, so either field stays null until set, and callers may assign the public
 * fields directly.
 */
public class AdapterSession {
    public TrackingInfo trackingInfo;
    public XQMAdapterListener adapterListener;

    public final XQMAdapterListener getAdapterListener() {
        return this.adapterListener;
    }

    public TrackingInfo getTrackingInfo() {
        return this.trackingInfo;
    }

    public final void setAdapterListener(XQMAdapterListener adapterListener) {
        this.adapterListener = adapterListener;
    }

    public void setTrackingInfo(TrackingInfo trackingInfo) {
        this.trackingInfo = trackingInfo;
    }
}
