/*
 * Stand-in for the GT (sy) ad SDK: an ad request: the code id (the size is only taken).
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

        public Builder setWidth(int width) {
            return this;
        }

        public Builder setHeight(int height) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest(codeId);
        }
    }
}
