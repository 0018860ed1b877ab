/*
 * A GtCustomController subclass that overrides nothing, so the parent's behavior applies
 * unchanged.
 */
package cj.mobile.adapter;

import com.gt.sdk.api.GtCustomController;

public class GtCustomAdapter extends GtCustomController {

    public GtCustomAdapter(GtAdAdapter adapter) {
    }
}
