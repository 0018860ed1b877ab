package com.almedex.mmsdk.core.api;

/**
 * The mediation debugger's settings, kept by the SDK for the networks' test tools.
 */
public class XQMDebuggerConfig {
}
