package cn.norlelia.wz.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.util.AppHelper;
import callback.DialogCallback;
import com.chuging.shuashua.R;
import config.AppConfig;
import g1.HttpCallback;
import g1.HttpRequest;

/**
 * Base of the app's screens: onCreate calls onLoadContentView, then onLoad; updateuser fetches the
 * user into AppConfig.userInfo (the user is then signed in) and hands it to setProFile.
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {
    public Activity mActivity;
    public Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        mContext = this;
        onLoadContentView();
        onLoad(savedInstanceState);
    }

    protected void onLoadContentView() {
    }

    protected void onLoad(Bundle savedInstanceState) {
    }

    protected void setProFile(ArrayMap<String, Object> result) {
    }

    /** The clicks of the views given to setOnClickListener. */
    @Override
    public void onClick(View v) {
    }

    public void updateuser() {
        new HttpRequest(mContext, new HttpCallback() {
            @Override
            public void onSuccess(ArrayMap<String, Object> result) {
                AppConfig.userInfo = result;
                AppConfig.isLogin = true;
                setProFile(result);
            }
        }, "GET").request("https://api.example/earn/XXlexiaochu/v1/system/userInfo", null);
    }

    public void setOnClickListener(int... ids) {
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    /** Lets the content run under a transparent status bar; dark asks for dark status-bar icons. */
    public void setStatusBarFullTransparent(boolean dark) {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | (dark ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : 0));
    }

    public int getStatusBarHeight() {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }

    public void setText(int id, Object text) {
        ((TextView) findViewById(id)).setText(tostring(text));
    }

    /** The text may hold HTML such as font colours. */
    public void setText(View view, int id, Object text) {
        ((TextView) view.findViewById(id)).setText(Html.fromHtml(tostring(text)));
    }

    /** The text may hold HTML such as font colours. */
    public void setText(Window window, int id, Object text) {
        ((TextView) window.findViewById(id)).setText(Html.fromHtml(tostring(text)));
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void showToast(String text) {
        AppHelper.showToast(this, text);
    }

    /**
     * A dialog with the title, the message and the button's text (when given), whose button and close
     * tell the callback (dismissing it first when dismiss is set); nothing once the screen is finishing.
     */
    public void showTipsDialog(String title, String message, String button, boolean dismiss, DialogCallback callback) {
        if (isFinishing()) {
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_tips);
        dialog.setCancelable(false);
        setText(window, R.id.title, title);
        setText(window, R.id.message, message);
        if (!strempty(button)) {
            setText(window, R.id.ok, button);
        }
        window.findViewById(R.id.ok).setOnClickListener(v -> {
            if (dismiss) {
                dialog.dismiss();
            }
            if (callback != null) {
                callback.onConfirm();
                callback.onConfirmWithDialog(dialog);
            }
        });
        window.findViewById(R.id.channel).setOnClickListener(v -> {
            if (dismiss) {
                dialog.dismiss();
            }
            if (callback != null) {
                callback.onCancel();
                callback.onCancelWithDialog(dialog);
            }
        });
    }

    /** "" for null. */
    public String tostring(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    /** 0 for null or a value that is not a number; decimals are cut. */
    public int parseint(Object o) {
        if (o instanceof Number) {
            return ((Number) o).intValue();
        }
        try {
            return (int) Double.parseDouble(tostring(o).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public boolean strempty(Object o) {
        return TextUtils.isEmpty(tostring(o));
    }

    public int diptopx(int dip) {
        return (int) (dip * getResources().getDisplayMetrics().density + 0.5f);
    }
}
