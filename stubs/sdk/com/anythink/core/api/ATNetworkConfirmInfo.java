/*
 * Stand-in for the TopOn (AnyThink) ad SDK: a network's download confirmation (none here).
 */
package com.anythink.core.api;

public class ATNetworkConfirmInfo {
}
