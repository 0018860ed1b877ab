/*
 * Stand-in for the GT (sy) ad SDK: the privacy controller the app extends.
 */
package com.gt.sdk.api;

public class GtCustomController {
}
