package com.almedex.mmsdk.core.mediation2;

/**
 * Why a request failed: the HTTP status (0 when no answer came) and the error text.
 */
public class ErrorInfo {
    public final int code;
    public final String message;

    public ErrorInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
