/*
 * Stand-in for Pangle's plugin loader: the plugin by package name.
 */
package com.bytedance.pangle;

import com.bytedance.pangle.plugin.Plugin;

public class Zeus {
    public static Plugin getPlugin(String packageName) {
        return new Plugin();
    }
}
