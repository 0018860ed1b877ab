package com.almedex.mmsdk.core.tracking;

import com.almedex.mmsdk.core.api.XQMAdFormat;

/**
 * The steps of an ad's life that the log names, and the format codes of the reports.
 */
public class TrackingEvents {
    public enum Event {
        START, REQUEST, RESULT, SUCCESS, FAILURE, CLICK, CLOSE, DISPLAY_FAILED, REVENUE, REWARD,
        REWARD_FAILED, SHOW, VIDEO_START, VIDEO_END
    }

    public static class AdFormats {
        /** The format of a code as AdUnitInfo's FORMAT_* give it: 0 native ... 4 splash. */
        public static XQMAdFormat fromCode(int code) {
            switch (code) {
                case 0:
                    return XQMAdFormat.NATIVE;
                case 1:
                    return XQMAdFormat.REWARDED;
                case 2:
                    return XQMAdFormat.BANNER;
                case 3:
                    return XQMAdFormat.INTERSTITIAL;
                case 4:
                    return XQMAdFormat.APP_OPEN;
                default:
                    return null;
            }
        }
    }
}
