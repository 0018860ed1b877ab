/*
 * Shows a list of red-envelope groups and lets the user claim each one. onLoad shows a loading
 * indicator and fetches the list, which HongBaoListCallback renders. claimGroupReward then sends
 * the chosen group id, greys out that entry and shows the coin reward dialog.
 */
package cn.norlelia.wz.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norlelia.wz.view.BaseActivity;
import cn.norlelia.wz.view.dialog.RewardDialog;

import com.chuging.shuashua.R;

import app.util.AppHelper;

import g1.HttpCallback;
import g1.HttpRequest;

public class HongBaoActivity extends BaseActivity {

    private void onBackClick(View v) { finish(); }

    @Override
    protected void onLoadContentView() {
        setContentView(R.layout.activity_hongbaoqun);
        setStatusBarFullTransparent(true);
        TextView topheight = findViewById(R.id.topheight);
        // The cast has to match the spacer's parent layout in activity_hongbaoqun; a different
        // parent type would throw ClassCastException.
        RelativeLayout.LayoutParams topheightLp = (RelativeLayout.LayoutParams) topheight.getLayoutParams();
        topheightLp.height = getStatusBarHeight();
        topheight.setLayoutParams(topheightLp);
    }

    @Override
    protected void onLoad(Bundle savedInstanceState) {
        AppHelper.showLoading(mContext);
        loadGroupList();
        findViewById(R.id.back).setOnClickListener(v -> onBackClick(v));
    }

    protected void loadGroupList() {
        new HttpRequest(mContext, new HongBaoListCallback(this), "GET").request("https://backend.example/api/v2/qun/index", null);
    }

    /**
     * Called directly for plain items and through AdItemCallback after a reward video; groupId
     * must be an id from the loaded list for the tag lookup below to find its view.
     */
    protected void claimGroupReward(int groupId) {
        new HttpRequest(mContext, new HttpCallback() {
            @Override public void onFinish() { AppHelper.hideLoading(); }
            @Override public void onFail(ArrayMap<String, Object> result, Context mContext) { super.onFail(result, mContext); AppHelper.hideLoading(); }

            @Override
            public void onSuccess(ArrayMap<String, Object> result) {
                LinearLayout content = findViewById(cn.jy.ad.sdk.R.id.content);
                // 领完立即变灰
                ImageView v = content.findViewWithTag("hongbao_"+groupId);
                v.setImageResource(R.drawable.hongbaoqun_list_finish);
                v.setOnClickListener(view -> ignoreClick(view));
                // Status 0 shows the bottom list area and any other value hides it, the same rule
                // used when the list loads.
                findViewById(R.id.list_bottom).setVisibility(parseint(result.get("status"))==0? View.VISIBLE:View.GONE);
                // Only the coin value comes from the response; the other dialog arguments are
                // fixed zeros, empty strings and null.
                RewardDialog.getInstance().show(mContext,0, parseint(result.get("coin")), 0.0F, 0.0F, "", "", null);
            }

            private static void ignoreClick(View view) {}
        }).request("https://backend.example/api/v2/qun/index", "id="+groupId);
    }
}
