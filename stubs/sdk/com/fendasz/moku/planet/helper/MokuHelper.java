/* Stand-in for the Moku task SDK's MokuHelper (screenshot tasks): the SDK can't be had, so its start only logs. */
package com.fendasz.moku.planet.helper;

import android.app.Activity;
import android.util.Log;

import com.fendasz.moku.planet.entity.MokuOptions;

public class MokuHelper {

    public static void startSdk(Activity activity, MokuOptions options) {
        Log.i("standin", "MokuHelper.startSdk " + options);
    }
}
