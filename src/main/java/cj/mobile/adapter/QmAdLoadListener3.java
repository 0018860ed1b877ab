package cj.mobile.adapter;

import com.hailiang.advlib.core.AdRequestParam;

import core.AdCallback;

/**
 * A third load listener for a "qm" request, given the platform code, placement id and callback.
 */
public class QmAdLoadListener3 implements AdRequestParam.ADLoadListener {
    public QmAdLoadListener3(QmAdapter adapter, String platform, String cjPosId, AdCallback listener) {

    }
}
