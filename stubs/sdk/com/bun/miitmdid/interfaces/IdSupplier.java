/*
 * Stand-in for the MSA OAID SDK: the ids of a device that supports OAID.
 */
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();

    boolean isLimited();
}
