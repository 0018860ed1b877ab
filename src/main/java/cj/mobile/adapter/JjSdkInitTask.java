/*
 * A Runnable that initializes the jj SDK with the app id, then logs under "init-jj" the SDK
 * version and the milliseconds the init call took.
 */
package cj.mobile.adapter;

import android.content.Context;

import com.jajepay.views.JjSdk;

import log.AdLog;

import util.StringUtil;

public class JjSdkInitTask implements Runnable {
    public final Context context;
    public final String appId;

    public JjSdkInitTask(JjAdapter adapter, Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    @Override
    public void run() {
        // The wall-clock timing covers the init call only.
        long startTime = System.currentTimeMillis();
        JjSdk.init(context, appId);
        long endTime = System.currentTimeMillis();
        AdLog.log("init-jj", StringUtil.newBuilder("version-").append(JjSdk.getJjSdkVer()).append(":").append(endTime - startTime).toString());
    }
}
