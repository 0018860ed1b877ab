package cj.mobile.adapter;

import android.content.Context;

import com.hailiang.advlib.api.AiClkAdManager;
import com.hailiang.advlib.core.QMConfig;
import com.hailiang.advlib.core.QMCustomControl;

import logging.AdLog;

import util.StringUtil;

/**
 * Initializes the SDK once run, then logs under "init-qm" the SDK version and the milliseconds the
 * init took.
 */
public class QmSdkInitTask implements Runnable {
    public final Context mContext;

    public QmSdkInitTask(QmAdapter adapter, Context context) {
        this.mContext = context;
    }

    @Override
    public void run() {
        long startTime = System.currentTimeMillis();
        QMConfig qmConfig = new QMConfig.Builder()
                .customControl(new QMCustomControl() {
                }).build(mContext);
        AiClkAdManager.getInstance().init(qmConfig);
        long endTime = System.currentTimeMillis();
        AdLog.write("init-qm", StringUtil.builder("version-").append(AiClkAdManager.getSdkVersion()).append(":").append(endTime - startTime).toString());
    }
}
