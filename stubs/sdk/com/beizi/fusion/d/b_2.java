/*
 * Stand-in for an obfuscated internal of the BeiZi ad SDK, into which the code writes the app id
 * before a native ad load: the plainest type the code compiles against.
 */
package com.beizi.fusion.d;

public class b_2 {
    public static String a;

    public static void a() {
    }
}
