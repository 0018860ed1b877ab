/*
 * Stand-in for the XLX voice ad SDK: a voice ad's details; readingTips holds the seconds the
 * close button waits.
 */
package com.xlx.speech.voicereadsdk.bean.resp;

public class SingleAdDetailResult {
    public ReadingTips readingTips;

    public static class ReadingTips {
        private final int closeWaitSecond;

        public ReadingTips(int closeWaitSecond) {
            this.closeWaitSecond = closeWaitSecond;
        }

        public int getCloseWaitSecond() {
            return closeWaitSecond;
        }
    }
}
