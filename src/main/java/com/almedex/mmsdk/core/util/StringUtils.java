package com.almedex.mmsdk.core.util;

/**
 * Where the SDK hides its own texts. They are not decoded here: each call hands its text back
 * as given.
 */
public class StringUtils {
    public static String decode(String text) {
        return text;
    }

    public static String text(String text) {
        return text;
    }
}
