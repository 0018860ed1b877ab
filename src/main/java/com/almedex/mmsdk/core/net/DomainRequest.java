package com.almedex.mmsdk.core.net;

import com.almedex.mmsdk.core.domain.UrlConstants;

import org.json.JSONObject;

/**
 * Asks the domain list (domainListUrl) for the API domain's suffix; the answer is that bare text.
 */
public class DomainRequest extends BaseRequest {
    @Override
    protected String getUrl() {
        return UrlConstants.domainListUrl;
    }

    @Override
    protected JSONObject getBody() {
        return null;
    }

    @Override
    protected Object parse(String answer) {
        String suffix = answer.trim();
        return suffix.isEmpty() ? null : suffix;
    }
}
