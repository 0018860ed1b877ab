/*
 * Stand-in for the JY (cn.jy) ad SDK: an ad request: the code id and sound.
 */
package cn.jy.ad.sdk.model;

public class AdCode {
    public final String codeId;
    public final boolean mute;

    AdCode(String codeId, boolean mute) {
        this.codeId = codeId;
        this.mute = mute;
    }

    public static class Builder {
        private String codeId;
        private boolean mute;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder setImgAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setMute(boolean mute) {
            this.mute = mute;
            return this;
        }

        public AdCode build() {
            return new AdCode(codeId, mute);
        }
    }
}
