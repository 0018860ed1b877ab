/* Stand-in for the WeChat open SDK's SendAuth (sign-in with WeChat); only the members the app uses. */
package com.tencent.mm.opensdk.modelmsg;

public final class SendAuth {

    /** An authorisation request. */
    public static class Req {
        public String scope;
        public String state;
    }
}
