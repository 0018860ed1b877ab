/*
 * Stand-in for the Hailiang (qm) ad SDK: an ad request.
 */
package com.hailiang.advlib.core;

public class AdRequestParam {
}
