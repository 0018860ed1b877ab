/*
 * Stand-in for the Tencent GDT ad SDK: the app's confirmation of a download ad (no download ads here).
 */
package com.qq.e.comm.compliance;

public interface DownloadConfirmListener {
}
