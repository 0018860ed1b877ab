/*
 * Stand-in for the GT (sy) ad SDK: an ad request: the code id.
 */
package com.gt.sdk.api;

public class AdRequest {
    public final String codeId;

    AdRequest(String codeId) {
        this.codeId = codeId;
    }

    public static class Builder {
        private String codeId;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(codeId);
        }
    }
}
