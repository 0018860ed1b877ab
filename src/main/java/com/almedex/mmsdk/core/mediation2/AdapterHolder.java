package com.almedex.mmsdk.core.mediation2;

import com.almedex.mmsdk.core.api.XQMMediationAdapter;

/**
 * A mediation's adapter as AdapterRegistry found it, or null with the reason it could not be made.
 */
public class AdapterHolder {
    public XQMMediationAdapter adapter;
    public String error;

    public String formatError(String message) {
        return error == null ? message : message + " (" + error + ")";
    }
}
