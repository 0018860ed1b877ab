package com.almedex.mmsdk.core.api;

/**
 * A reward a rewarded ad grants.
 */
public interface XQMReward {
}
