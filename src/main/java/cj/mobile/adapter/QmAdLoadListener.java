/*
 * Adds nothing to QmAdLoadListener3; all load handling is inherited from it.
 */
package cj.mobile.adapter;

import core.AdCallback;

public class QmAdLoadListener extends QmAdLoadListener3 {

    public QmAdLoadListener(QmAdapter adapter, String platform, String cjPosId, AdCallback listener) {
        super(adapter, platform, cjPosId, listener);
    }
}
