/*
 * Stand-in for the MSA OAID SDK: a device that offers no OAID. InitSdk logs and tells the listener
 * that OAID is not supported.
 */
package com.bun.miitmdid.core;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {
    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        Log.i("standin", "MdidSdkHelper.InitSdk: no OAID on this device");
        listener.OnSupport(false, null);
        return 0;
    }
}
