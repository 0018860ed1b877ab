/*
 * Holds fixed request settings: the API endpoint in an HTTPS form and an HTTP form built from the
 * host that UrlConstants returns, plus a channel id list.
 */
package com.almedex.mmsdk.core.config;

import com.almedex.mmsdk.core.domain.UrlConstants;
import com.almedex.mmsdk.core.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UrlConfig {
    public static class ApiUrls {
        public static final String HTTPS_URL = "https://" + UrlConstants.getApiHost() + "/v2/open/mmed_hf";
        public static final String HTTP_URL = HTTPS_URL.replace("https", "http");
    }

    /**
     * Copied into an ArrayList that starts with 3, so ids can be added later, unlike the fixed
     * singleton list.
     */
    public static final List<Integer> CHANNEL_IDS = new ArrayList<>(Collections.singletonList(3));

    public static final String DEFAULT_VALUE = StringUtils.decode("");

    public static class Placeholders {
        public static final String EMPTY = "";
    }
}
