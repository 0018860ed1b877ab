/*
 * Stand-in for the Hailiang (qm) ad SDK: an ad request: slot id, ad type and load listener; and
 * the listeners the code implements.
 */
package com.hailiang.advlib.core;

public class AdRequestParam {
    public final String slotId;
    public final int adType;
    public final ADLoadListener loadListener;

    AdRequestParam(String slotId, int adType, ADLoadListener loadListener) {
        this.slotId = slotId;
        this.adType = adType;
        this.loadListener = loadListener;
    }

    public interface ADLoadListener {
        void onADLoadSuccess(IMultiAdObject ad);

        void onADLoadFailure(int code);
    }

    public interface ADInteractionListener {
        void onADPresent();

        void onADClick();

        void onADDismissed();

        void onADError(int code);
    }

    public interface ADRewardVideoListener {
        void onADLoadSuccess();

        void onADLoadFailure(int code);

        void onADShow();

        void onADVideoCached();

        void onADClsss();
    }

    public static class Builder {
        private String slotId;
        private int adType;
        private ADLoadListener loadListener;

        public Builder adslotID(String slotId) {
            this.slotId = slotId;
            return this;
        }

        public Builder adType(int adType) {
            this.adType = adType;
            return this;
        }

        public Builder adLoadListener(ADLoadListener loadListener) {
            this.loadListener = loadListener;
            return this;
        }

        public AdRequestParam build() {
            return new AdRequestParam(slotId, adType, loadListener);
        }
    }
}
