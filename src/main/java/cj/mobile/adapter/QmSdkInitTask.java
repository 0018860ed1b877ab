/*
 * A Runnable that initializes the qm SDK through AiClkAdManager with the app id, then logs under
 * "init-qm" the SDK version and the milliseconds spent.
 */
package cj.mobile.adapter;

import android.content.Context;

import com.hailiang.advlib.api.AiClkAdManager;
import com.hailiang.advlib.core.QMConfig;
import com.hailiang.advlib.core.QMCustomControl;

import log.AdLog;

import util.StringUtil;

public class QmSdkInitTask implements Runnable {
    public final Context mContext;
    public final String appId;

    public QmSdkInitTask(QmAdapter adapter, Context context, String appId) {
        this.mContext = context;
        this.appId = appId;
    }

    @Override
    public void run() {
        long startTime = System.currentTimeMillis();
        // An empty QMCustomControl subclass keeps every custom-control setting at
        // QMCustomControl's defaults.
        QMConfig qmConfig = new QMConfig.Builder()
                .appId(appId)
                .customControl(new QMCustomControl() {
                }).build(mContext);
        AiClkAdManager.getInstance().init(qmConfig);
        // The timing covers both building the config and the init call.
        long endTime = System.currentTimeMillis();
        AdLog.log("init-qm", StringUtil.newBuilder("version-").append(AiClkAdManager.getSdkVersion()).append(":").append(endTime - startTime).toString());
    }
}
