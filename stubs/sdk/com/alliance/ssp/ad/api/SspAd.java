/*
 * Stand-in for the Alliance SSP ad SDK: a loaded ad, as handed to an SspAdListener.
 */
package com.alliance.ssp.ad.api;

public interface SspAd {
}
