package com.almedex.mmsdk.core.api;

/**
 * Told when the mediation load strategy switches; kept by the SDK.
 */
public interface XQMMediationSwitchListener {
}
