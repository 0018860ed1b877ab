/* Stand-in for the WeChat open SDK's IWXAPI (sign-in with WeChat); only the members the app uses. */
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelmsg.SendAuth;

public interface IWXAPI {
    boolean sendReq(SendAuth.Req req);
}
