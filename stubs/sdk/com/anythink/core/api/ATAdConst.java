/*
 * Stand-in for the TopOn (AnyThink) ad SDK: the currency a custom network's bid is given in.
 */
package com.anythink.core.api;

public class ATAdConst {
    public enum CURRENCY {
        RMB_CENT
    }
}
