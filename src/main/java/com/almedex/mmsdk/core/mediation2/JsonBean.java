/*
 * Base type for objects that render themselves as a JSONObject through toJson.
 */
package com.almedex.mmsdk.core.mediation2;

import org.json.JSONObject;

public abstract class JsonBean {
    public abstract JSONObject toJson();
}
