package cn.norlelia.wz.view.activity;

import android.view.View;

import com.chuging.shuashua.R;

import cn.norlelia.wz.view.BaseActivity;

/** The food-delivery red packet screen (task 17). The code only starts it, so it shows its name and a back button. */
public class WaiMaiActivity extends BaseActivity {

    @Override
    protected void onLoadContentView() {
        setContentView(R.layout.activity_plain);
        setText(R.id.plain_title, "外卖红包");
        setOnClickListener(R.id.back);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
