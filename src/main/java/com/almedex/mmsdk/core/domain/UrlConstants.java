/*
 * Fixed hosts and endpoint URLs; DomainManager seeds its host list with getApiHost.
 */
package com.almedex.mmsdk.core.domain;

public class UrlConstants {
    public static final String apiHost = "api.adsdk.example";

    public static final String domainListUrl = "https:///hostsetting/dmlist/index.html";
    public static final String privacyUrl = "https:///gdpr/PrivacyPolicySetting.html";
    /**
     * Built once at class load from getApiHost, so this constant keeps the fixed host even after
     * DomainManager changes its current domain.
     */
    public static final String apiUrl = "https://" + getApiHost() +"/v2/open/app";
    public static final String daUrl = "https://da.adsdk.example/v2/open/da";
    public static final String tkUrl = "https://tk.adsdk.example/v2/open/tk";

    public static String getApiHost() {

        return apiHost;
    }

    public static String getDaHost() {
        return "da.adsdk.example";
    }

    public static String getTkHost() {
        return "tk.adsdk.example";
    }
}
