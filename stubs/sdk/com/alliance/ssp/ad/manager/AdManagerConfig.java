/*
 * Stand-in for the Alliance SSP ad SDK: the config a loader is given; nothing reads it.
 */
package com.alliance.ssp.ad.manager;

public class AdManagerConfig {
}
