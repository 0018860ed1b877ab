/*
 * Stand-in for the Moku screenshot-task SDK (a task SDK whose task list can't be had here): starting
 * it only logs the options it was started with.
 */
package com.fendasz.moku.planet.helper;

import android.app.Activity;
import android.util.Log;

import com.fendasz.moku.planet.entity.MokuOptions;

public class MokuHelper {
    public static void startSdk(Activity activity, MokuOptions options) {
        Log.i("standin", "MokuHelper.startSdk " + options);
    }
}
