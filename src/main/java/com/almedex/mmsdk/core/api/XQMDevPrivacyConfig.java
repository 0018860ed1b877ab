package com.almedex.mmsdk.core.api;

/**
 * The app's personal-information protection settings, handed to the networks through PrivacyInfo.
 */
public class XQMDevPrivacyConfig {
}
