package cn.norlelia.wz.view.activity;

import android.widget.TextView;

import cn.norlelia.wz.view.BaseActivity;

/** Phone binding screen. The code only starts it, so it shows its title. */
public class SettingPhoneActivity extends BaseActivity {

    @Override
    protected void onLoadContentView() {
        TextView title = new TextView(this);
        title.setText("绑定手机号");
        setContentView(title);
    }
}
