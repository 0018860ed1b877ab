/*
 * Parses the reply's "url" into a Uri and starts a VIEW intent for it in a new task. Any
 * exception, such as no installed app resolving the Uri, is caught and a toast is shown.
 */
package cn.norlelia.wz.view.tabactivity;

import android.content.Intent;
import android.net.Uri;
import android.util.ArrayMap;

import app.util.AppHelper;

import g1.HttpCallback;

class OpenAlipayLinkFallback extends HttpCallback {
    final TabTaskAcitivity activity;
    OpenAlipayLinkFallback(final TabTaskAcitivity activity) {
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
