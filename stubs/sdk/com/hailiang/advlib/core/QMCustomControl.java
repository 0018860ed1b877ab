/*
 * Stand-in for the Hailiang (qm) ad SDK: the privacy controller the app extends.
 */
package com.hailiang.advlib.core;

public abstract class QMCustomControl {
}
