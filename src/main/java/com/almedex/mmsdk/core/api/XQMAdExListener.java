package com.almedex.mmsdk.core.api;

/**
 * Told when a placement's load has finished, whatever it gave.
 */
public interface XQMAdExListener {
    void onAdLoadFinished();
}
