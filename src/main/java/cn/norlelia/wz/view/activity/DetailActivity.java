package cn.norlelia.wz.view.activity;

import android.os.Bundle;
import android.view.View;

import com.chuging.shuashua.R;

import cn.norlelia.wz.view.BaseActivity;

/**
 * The detail pages, one per "act" extra: kankan (task 21), suipian (the task centre's fragments),
 * tixian (the withdrawal records). The code only starts them, so each shows its title and a back button.
 */
public class DetailActivity extends BaseActivity {

    @Override
    protected void onLoadContentView() {
        setContentView(R.layout.activity_plain);
        setOnClickListener(R.id.back);
    }

    @Override
    protected void onLoad(Bundle savedInstanceState) {
        String act = tostring(getIntent().getStringExtra("act"));
        setText(R.id.plain_title, act.equals("kankan") ? "看看赚" : act.equals("suipian") ? "碎片明细"
                : act.equals("tixian") ? "提现记录" : "明细");
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
