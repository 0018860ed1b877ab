package cn.norlelia.wz.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chuging.shuashua.R;

/**
 * The dialog that shows what a job rewarded: its title, the coins, and the coupons, red packet and
 * double rate when there are any. Its button closes it (or hands it to a StandardDialogCallback);
 * every close tells the callback's onDismissed.
 */
public class RewardDialog {
    private static RewardDialog instance;

    public static RewardDialog getInstance() {
        if (instance == null) {
            instance = new RewardDialog();
        }
        return instance;
    }

    /** Told when the dialog has closed. */
    public static class RewardDialogCallback {
        public void onDismissed() {
        }
    }

    /** Handed the dialog when its button is pressed, and closes it. */
    public abstract static class StandardDialogCallback extends RewardDialogCallback {
        public abstract void onSuccess(AlertDialog dialog);
    }

    public void show(Context context, int doubleRate, int coin, float coupon, float redbag, String ticket, String title,
                     final RewardDialogCallback callback) {
        View view = View.inflate(context, R.layout.dialog_reward, null);
        ((TextView) view.findViewById(R.id.reward_title)).setText(TextUtils.isEmpty(title) ? "恭喜获得" : title);
        ((TextView) view.findViewById(R.id.reward_coin)).setText("+" + coin + " 金币");
        StringBuilder extra = new StringBuilder();
        if (coupon > 0) {
            extra.append("+").append(amount(coupon)).append(" 提现券\n");
        }
        if (redbag > 0) {
            extra.append("+").append(amount(redbag)).append(" 元红包\n");
        }
        if (doubleRate > 1) {
            extra.append("翻倍 ×").append(doubleRate).append("\n");
        }
        TextView extraView = view.findViewById(R.id.reward_extra);
        extraView.setText(extra.toString().trim());
        extraView.setVisibility(extra.length() > 0 ? View.VISIBLE : View.GONE);

        final AlertDialog dialog = new AlertDialog.Builder(context).setView(view).create();
        view.findViewById(R.id.reward_ok).setOnClickListener(v -> {
            if (callback instanceof StandardDialogCallback) {
                ((StandardDialogCallback) callback).onSuccess(dialog);
            } else {
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(d -> {
            if (callback != null) {
                callback.onDismissed();
            }
        });
        dialog.show();
    }

    private static String amount(float value) {
        return value == (int) value ? String.valueOf((int) value) : String.valueOf(value);
    }
}
