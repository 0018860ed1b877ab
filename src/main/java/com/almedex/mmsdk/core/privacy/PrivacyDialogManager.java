package com.almedex.mmsdk.core.privacy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.almedex.mmsdk.core.mediation.SdkContext;

/**
 * The privacy dialog shown before init when XQMSDK.setPrivacySettingEnable(true): agreeing or
 * not sets the user's consent, and the listener is told how it closed.
 */
public class PrivacyDialogManager {
    private static final PrivacyDialogManager INSTANCE = new PrivacyDialogManager();

    public static PrivacyDialogManager getInstance() {
        return INSTANCE;
    }

    public void show(final Activity activity, final PrivacyDismissListener listener) {
        final PrivacyDismissListener.DismissReason[] reason = {PrivacyDismissListener.DismissReason.CANCELED};
        new AlertDialog.Builder(activity)
                .setTitle("隐私设置")
                .setMessage("是否同意广告SDK使用设备信息提供个性化广告？")
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        reason[0] = PrivacyDismissListener.DismissReason.AGREED;
                        SdkContext.getInstance().setUserConsent(activity, true);
                    }
                })
                .setNegativeButton("不同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        reason[0] = PrivacyDismissListener.DismissReason.DISAGREED;
                        SdkContext.getInstance().setUserConsent(activity, false);
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        listener.onDismiss(reason[0]);
                    }
                })
                .show();
    }
}
