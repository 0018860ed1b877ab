package cj.mobile.adapter;

import com.hailiang.advlib.core.AdRequestParam;

import core.AdCallback;

/**
 * Load listener for a "qm" request, given the platform code, placement id and callback.
 */
public class QmAdLoadListener implements AdRequestParam.ADLoadListener {

    public QmAdLoadListener(QmAdapter adapter, String platform, String cjPosId, AdCallback listener) {

    }
}
