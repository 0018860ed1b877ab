package com.almedex.mmsdk.core.rule;

import android.content.Context;

import com.almedex.mmsdk.core.util.PrefsUtils;

/**
 * Time rules by key: a rule holds once the time stored for it has come (or none was stored).
 */
public class RuleStore {
    public boolean check(Context context, String key) {
        return PrefsUtils.getLong(context, "xqmsdk_rule", key, 0L) <= System.currentTimeMillis();
    }

    public void setTimestamp(Context context, String key, long timestamp) {
        PrefsUtils.putLong(context, "xqmsdk_rule", key, timestamp);
    }
}
