/*
 * Banner listener that adds collapse and expand callbacks to the base ad events.
 */
package com.almedex.mmsdk.banner.api;

import com.almedex.mmsdk.core.api.XQMAdInfo;
import com.almedex.mmsdk.core.api.XQMAdListener;

public interface XQMAdViewAdListener extends XQMAdListener {

    void onAdCollapsed(XQMAdInfo adInfo);

    void onAdExpanded(XQMAdInfo adInfo);

}
