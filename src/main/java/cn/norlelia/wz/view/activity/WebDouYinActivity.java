package cn.norlelia.wz.view.activity;

import android.view.View;

import com.chuging.shuashua.R;

import cn.norlelia.wz.view.BaseActivity;

/** The Douyin task screen (task 14). The code only starts it, so it shows its name and a back button. */
public class WebDouYinActivity extends BaseActivity {

    @Override
    protected void onLoadContentView() {
        setContentView(R.layout.activity_plain);
        setText(R.id.plain_title, "抖音任务");
        setOnClickListener(R.id.back);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
