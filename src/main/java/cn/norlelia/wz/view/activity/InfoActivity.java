/*
 * Shows the current user's profile and lets them bind a phone number or a WeChat account. onLoad
 * fills the views from the cached AppConfig.userInfo and registers clicks for the back button and
 * both bind rows. onResume hides any loading indicator left by a bind attempt and calls
 * updateuser. setProFile overrides the base method to show the avatar, ids and bind states, and
 * removes the click handler from any row that is already bound.
 */
package cn.norlelia.wz.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import config.AppConfig;

import cn.norlelia.wz.view.BaseActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chuging.shuashua.R;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import app.util.AppHelper;

import java.security.SecureRandom;

public class InfoActivity extends BaseActivity {

    @Override
    protected void onLoadContentView() {
        setContentView(R.layout.activity_info);
        setStatusBarFullTransparent(true);
        TextView topheight = findViewById(R.id.topheight);
        LinearLayout.LayoutParams topheightLp = (LinearLayout.LayoutParams) topheight.getLayoutParams();
        topheightLp.height = this.getStatusBarHeight();
        topheight.setLayoutParams(topheightLp);
    }

    @Override
    protected void onLoad(Bundle savedInstanceState) {
        if (AppConfig.userInfo != null) { setProFile(AppConfig.userInfo); }
        // onClick below dispatches by view id for these three views.
        setOnClickListener(new int[]{R.id.back, R.id.bindphone, R.id.bindwx});
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.bindphone) {
            startActivity(new Intent(this, SettingPhoneActivity.class));
        } else if (id == R.id.bindwx) {
            // Returns early when the check fails, so no loading indicator is left showing.
            if (!AppHelper.checkAppInstalled(mContext, false, "绑定失败，请先安装微信")) return;
            AppHelper.showLoading(mContext);
            // 生成随机的绑定标识并且保存
            String state = AppConfig.wxAuthState = "apiduanju_bind_"+(new SecureRandom().nextInt(899999999)+100000000);
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = state;
            AppHelper.getWxApi(mContext).sendReq(req);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from the auth screen lands here, so the loading shown in onClick is hidden.
        AppHelper.hideLoading();
        updateuser();
    }

    @Override
    protected void setProFile(ArrayMap<String, Object> result) {
        if (result == null) return;

        RequestOptions options = new RequestOptions();
        options.transform(new CircleCrop());
        // Skips the image load when the activity is finishing or the avatar string is empty.
        if (!mActivity.isFinishing() && !strempty(tostring(result.get("avatar"))) ) {
            Glide.with(mContext).load(tostring(result.get("avatar"))).apply(options).into((ImageView) findViewById(R.id.avatar));
        }
        setText(R.id.uid, tostring(result.get("uuid")));
        setText(R.id.username, tostring(result.get("nickname")));

        TextView bindphone_text = findViewById(R.id.bindphone_text);
        // A has_phone value of 1 marks the row as bound and clears its listener so it no longer
        // opens SettingPhoneActivity; other values leave the row unchanged.
        if (parseint(result.get("has_phone")) == 1) {
            bindphone_text.setText("已绑定");
            bindphone_text.setTextColor(getResources().getColor(R.color.tipcolor));
            findViewById(R.id.phone_right_arrow).setVisibility(View.GONE);
            findViewById(R.id.bindphone).setOnClickListener(null);
        }
        TextView bindwx_text = findViewById(R.id.bindwx_text);
        if (parseint(result.get("has_wechat")) == 1) {
            bindwx_text.setText("已绑定");
            bindwx_text.setTextColor(getResources().getColor(R.color.tipcolor));
            findViewById(R.id.wx_right_arrow).setVisibility(View.GONE);
            findViewById(R.id.bindwx).setOnClickListener(null);
        }
    }
}
