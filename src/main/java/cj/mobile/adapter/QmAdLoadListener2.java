/*
 * A second name for QmAdLoadListener3 that adds nothing; every load callback is inherited.
 */
package cj.mobile.adapter;

import core.AdCallback;

public class QmAdLoadListener2 extends QmAdLoadListener3 {

    public QmAdLoadListener2(QmAdapter adapter, String platform, String cjPosId, AdCallback listener) {
        super(adapter, platform, cjPosId, listener);
    }
}
