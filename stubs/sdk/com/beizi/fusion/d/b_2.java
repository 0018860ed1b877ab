/*
 * Stand-in for the BeiZi ad SDK: an obfuscated internal the code touches, here the plainest type it
 * compiles against: a static app id and a static call that does nothing.
 */
package com.beizi.fusion.d;

public class b_2 {
    public static String a;

    public static void a() {
    }
}
