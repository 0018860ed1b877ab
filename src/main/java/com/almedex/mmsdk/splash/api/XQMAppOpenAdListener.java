package com.almedex.mmsdk.splash.api;

import com.almedex.mmsdk.core.api.XQMAdListener;

/**
 * An app-open ad's listener: also told when the load ran out of time with nothing loaded.
 */
public interface XQMAppOpenAdListener extends XQMAdListener {
    void onAdLoadTimeout();
}
