package com.almedex.mmsdk.core.util;

/**
 * Names an object's class for the logs.
 */
public class ObjectDescriber {
    public static String describe(Object object) {
        return object == null ? "null" : object.getClass().getName();
    }
}
