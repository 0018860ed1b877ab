package com.almedex.mmsdk.core.api;

/**
 * The reward an adapter reports when its network names none.
 */
public class XQMRewardImpl implements XQMReward {
    public static XQMRewardImpl createDefault() {
        return new XQMRewardImpl();
    }
}
