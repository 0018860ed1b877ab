/*
 * Takes the "url" string from a successful reply and opens it with a VIEW intent in a new task. A
 * failure to start it, such as ActivityNotFoundException, is caught and reported with a toast.
 */
package cn.norlelia.wz.view.tabactivity;

import android.content.Intent;
import android.net.Uri;
import android.util.ArrayMap;

import app.util.AppHelper;

import g1.HttpCallback;

/* 打开美团链接 */
class OpenMeituanLink extends HttpCallback {
    final TabTaskAcitivity activity;
    OpenMeituanLink(final TabTaskAcitivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(final ArrayMap<String, Object> map) {
        try {
            Uri uri = Uri.parse(activity.tostring(map.get("url")));
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            AppHelper.showToast(activity.mActivity, "请先安装美团App");
        }
    }
}
