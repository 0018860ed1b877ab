package cj.mobile.adapter;

import com.hailiang.advlib.core.AdRequestParam;

import core.AdCallback;

/**
 * Another load listener for a "qm" request, given the platform code, placement id and callback.
 */
public class QmAdLoadListener2 implements AdRequestParam.ADLoadListener {

    public QmAdLoadListener2(QmAdapter adapter, String platform, String cjPosId, AdCallback listener) {

    }
}
