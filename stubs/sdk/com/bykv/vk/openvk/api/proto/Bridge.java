/*
 * Stand-in for Pangle's internal bridge object type; the project only checks for it.
 */
package com.bykv.vk.openvk.api.proto;

public interface Bridge {
}
