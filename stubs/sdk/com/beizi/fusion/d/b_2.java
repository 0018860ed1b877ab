/*
 * Stand-in for an obfuscated internal of the BeiZi ad SDK, into which the code writes the app id
 * before a native or splash ad load: the plainest type the code compiles against (a static app id
 * and a static call that does nothing).
 */
package com.beizi.fusion.d;

public class b_2 {
    public static String a;

    public static void a() {
    }
}
