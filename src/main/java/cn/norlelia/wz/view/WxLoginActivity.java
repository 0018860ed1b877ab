package cn.norlelia.wz.view;

import android.view.View;

import com.chuging.shuashua.R;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.security.SecureRandom;

import app.util.AppHelper;
import config.AppConfig;

/**
 * Sign-in with WeChat: the button sends WeChat's authorisation request and the screen stays until
 * WeChat answers.
 */
public class WxLoginActivity extends BaseActivity {

    @Override
    protected void onLoadContentView() {
        setContentView(R.layout.activity_wx_login);
        setOnClickListener(R.id.back, R.id.wx_login);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        } else if (AppHelper.checkAppInstalled(this, false, "登录失败，请先安装微信")) {
            AppConfig.wxAuthState = "apiduanju_login_" + (new SecureRandom().nextInt(899999999) + 100000000);
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = AppConfig.wxAuthState;
            AppHelper.getWxApi(this).sendReq(req);
        }
    }
}
