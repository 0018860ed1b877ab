/*
 * Stand-in for the Moku screenshot-task SDK: the options the SDK is started with.
 */
package com.fendasz.moku.planet.entity;

import java.util.LinkedHashMap;
import java.util.Map;

public class MokuOptions {
    private final Map<String, Object> options = new LinkedHashMap<>();

    public void putString(String key, String value) {
        options.put(key, value);
    }

    public void putInteger(String key, int value) {
        options.put(key, value);
    }

    @Override
    public String toString() {
        return options.toString();
    }
}
