package com.b.w.core.detail;

import java.util.Map;

/** Reads one network's ad object into a map of its details, or null when they can't be read. */
public interface IAdsDetailGather<T> {
    Map gather(T ad);
}
