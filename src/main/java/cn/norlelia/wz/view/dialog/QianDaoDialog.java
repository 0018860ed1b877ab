package cn.norlelia.wz.view.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;

import com.chuging.shuashua.R;

import cn.norlelia.wz.view.BaseActivity;
import g1.HttpCallback;
import g1.HttpRequest;

/**
 * The daily sign-in, a screen shown as a dialog, with the user's days signed in. Its button signs in through the back end; the
 * answer's coins show in a toast, and the screen closes with RESULT_OK and the answer's "taskid"
 * (the video task that goes with the sign-in, -1 for none).
 */
public class QianDaoDialog extends BaseActivity {
    static final String SIGN_IN = "https://api.example/earn/XXlexiaochu/v1/system/qiandao";

    @Override
    protected void onLoadContentView() {
        setContentView(R.layout.dialog_qiandao);
        setOnClickListener(R.id.sign_ok);
    }

    @Override
    protected void onLoad(Bundle savedInstanceState) {
        updateuser();
    }

    @Override
    protected void setProFile(ArrayMap<String, Object> result) {
        setText(R.id.sign_text, "已连续签到 " + parseint(result.get("sign_in_days")) + " 天");
    }

    @Override
    public void onClick(View v) {
        v.setEnabled(false);
        new HttpRequest(this, new HttpCallback() {
            @Override
            public void onSuccess(ArrayMap<String, Object> result) {
                showToast("签到成功 +" + parseint(result.get("coin")) + " 金币");
                int taskId = strempty(result.get("taskid")) ? -1 : parseint(result.get("taskid"));
                setResult(RESULT_OK, new Intent().putExtra("taskid", taskId));
                finish();
            }

            @Override
            public void onFinish() {
                v.setEnabled(true);
            }
        }).request(SIGN_IN, null);
    }
}
