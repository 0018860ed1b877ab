/*
 * Implements IOdHandler by delegating to the Oaid helper: loading at init, lookup for getUniqueId,
 * and writing the value into request JSON.
 */
package com.almedex.mmsdk.odpd;

import android.content.Context;

import com.almedex.mmsdk.core.api.IOdHandler;
import com.almedex.mmsdk.core.oaid.Oaid;
import com.almedex.mmsdk.core.interaction.OdInterface;

import org.json.JSONObject;

public class OdHandler implements IOdHandler {
    public static final String JSON_REQUEST_OAID = "oaid";

    @Override
    public void initDeviceInfo(Context context) {
        Oaid.loadOaid(context);
    }

    @Override
    public String getUniqueId(Context context) {
        return Oaid.getOaidOrEmpty(context);
    }

    @Override
    public void fillRequestData(JSONObject jsonObject, int type) {
        // The type argument is ignored; any put failure is swallowed, leaving the JSON without the
        // key.
        try {
            //oaid
            jsonObject.put(JSON_REQUEST_OAID, Oaid.getOaid());
        } catch (Exception ignore) {
        }
    }

    @Override
    public void fillTestDeviceData(JSONObject jsonObject) {
        try {
            // Uses the upper-case key "OAID" and fetchOaid with OdInterface's context, unlike the
            // lower-case key and getOaid in fillRequestData.
            jsonObject.put("OAID",
                    com.almedex.mmsdk.core.oaid.Oaid.fetchOaid(OdInterface.getContext()));
        } catch (Exception ignore) {
        }
    }
}
