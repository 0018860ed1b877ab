package cn.norlelia.wz.view.dialog;

import android.view.View;

import com.chuging.shuashua.R;

import cn.norlelia.wz.view.BaseActivity;

/** The share screen (task 1), started as an activity. The code only starts it, so it shows its name and a back button. */
public class ShareDialog extends BaseActivity {

    @Override
    protected void onLoadContentView() {
        setContentView(R.layout.activity_plain);
        setText(R.id.plain_title, "分享给好友");
        setOnClickListener(R.id.back);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
