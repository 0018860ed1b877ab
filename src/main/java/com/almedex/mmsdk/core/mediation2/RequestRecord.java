/*
 * Holds one logged request or response, with TYPE_REQUEST and TYPE_RESPONSE as the defined request
 * types. Helpers render a business type as a JSON string and the record as one readable line.
 */
package com.almedex.mmsdk.core.mediation2;

import org.json.JSONObject;

public class RequestRecord {
    public static final int TYPE_REQUEST = 1000;
    public static final int TYPE_RESPONSE = 1001;
    public static final String BUSINESS_TYPE_KEY = "business_type";
    public long timestamp;
    public String requestId;
    public String name;
    public String content;
    public String extra;
    public int requestType;
    public String url;

    /**
     * For example, 3 becomes {"business_type":3}.
     */
    public static String toBusinessTypeJson(int businessType) {
        JSONObject json = new JSONObject();
        try {
            json.put(BUSINESS_TYPE_KEY, businessType);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Null fields print as "null". A record with name "load" and nothing else set gives
     * "load--extra: null--requestType: 0--content:null".
     */
    public String describe() {
        StringBuilder sb = new StringBuilder();
        sb.append(this.name);
        sb.append("--extra: ");
        sb.append(this.extra);
        sb.append("--requestType: ");
        sb.append(this.requestType);
        sb.append("--content:");
        sb.append(this.content);
        return sb.toString();
    }
}
