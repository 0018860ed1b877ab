/*
 * Stand-in for the WeChat open SDK's WXAPIFactory (sign-in with WeChat). The API it makes only logs
 * each request: WeChat can't be reached here, so no authorisation comes back.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.util.Log;

public final class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return req -> {
            Log.i("WXAPI", "sendReq scope=" + req.scope + " state=" + req.state);
            return true;
        };
    }
}
