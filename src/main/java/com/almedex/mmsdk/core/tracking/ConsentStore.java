package com.almedex.mmsdk.core.tracking;

import android.content.Context;

import com.almedex.mmsdk.core.util.PrefsUtils;

/**
 * The user's consent (XQMSDK.setHasUserConsent), kept in preferences: 0 granted, 1 refused, -1
 * never set. Device data such as the user agent is collected unless consent was refused.
 */
public class ConsentStore {
    private static ConsentStore instance;
    private final Context context;

    private ConsentStore(Context context) {
        this.context = context;
    }

    public static synchronized ConsentStore getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentStore(context.getApplicationContext());
        }
        return instance;
    }

    public void setConsentStatus(int status) {
        PrefsUtils.putLong(context, "xqmsdk_sdk", "consent", status);
    }

    public boolean isAllowed() {
        return PrefsUtils.getLong(context, "xqmsdk_sdk", "consent", -1L) != 1;
    }
}
