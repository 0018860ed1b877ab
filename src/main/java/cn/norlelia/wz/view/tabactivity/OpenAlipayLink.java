/*
 * Launches the reply's "url" through an ACTION_VIEW intent flagged FLAG_ACTIVITY_NEW_TASK. If
 * starting it throws, for example ActivityNotFoundException when nothing handles the link, a toast
 * is shown instead.
 */
package cn.norlelia.wz.view.tabactivity;

import android.content.Intent;
import android.net.Uri;
import android.util.ArrayMap;

import app.util.AppHelper;

import g1.HttpCallback;

/* 打开支付宝链接 */
class OpenAlipayLink extends HttpCallback {
    final TabTaskAcitivity activity;
    OpenAlipayLink(final TabTaskAcitivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ArrayMap<String, Object> map) {
        try {
            Uri uri = Uri.parse(activity.tostring(map.get("url")));
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            AppHelper.showToast(activity.mActivity, "请先安装支付宝App");
        }
    }
}
