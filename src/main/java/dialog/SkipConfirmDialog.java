package dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** Asks whether to skip a rewarded video that has the given seconds left before its reward. */
public class SkipConfirmDialog {
    public final Context context;
    public final ConfirmCallback callback;
    public final int seconds;

    public SkipConfirmDialog(Context context, ConfirmCallback callback, int seconds) {
        this.context = context;
        this.callback = callback;
        this.seconds = seconds;
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setMessage("再观看" + seconds + "秒即可获得奖励，确定跳过吗？")
                .setCancelable(false)
                .setPositiveButton("继续观看", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onCancel();
                    }
                })
                .setNegativeButton("跳过", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onConfirm();
                    }
                })
                .show();
    }
}
