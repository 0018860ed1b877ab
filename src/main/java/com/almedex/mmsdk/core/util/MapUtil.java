package com.almedex.mmsdk.core.util;

import java.util.Map;

/**
 * Copies a map's entries into one that takes no nulls (a ConcurrentHashMap), leaving null keys and
 * values out.
 */
public class MapUtil {
    public static <K, V> void putAll(Map<K, V> target, Map<? extends K, ? extends V> source) {
        for (Map.Entry<? extends K, ? extends V> entry : source.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                target.put(entry.getKey(), entry.getValue());
            }
        }
    }
}
