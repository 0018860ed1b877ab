/*
 * Stand-in for the TopOn (AnyThink) ad SDK: what a dismissed splash tells besides its ad info.
 */
package com.anythink.splashad.api;

public class ATSplashAdExtraInfo {
}
