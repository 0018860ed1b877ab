/*
 * Stand-in for the GT (sy) ad SDK: an ad request: the code id and size, built by its builder.
 */
package com.gt.sdk.api;

public class AdRequest {
    public String codeId;
    public int width, height;

    public static class Builder {
        private final AdRequest request = new AdRequest();

        public Builder setCodeId(String codeId) {
            request.codeId = codeId;
            return this;
        }

        public Builder setWidth(int width) {
            request.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            request.height = height;
            return this;
        }

        public AdRequest build() {
            return request;
        }
    }
}
