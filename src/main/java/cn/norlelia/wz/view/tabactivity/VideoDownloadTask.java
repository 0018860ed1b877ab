package cn.norlelia.wz.view.tabactivity;

import android.app.AlertDialog;
import android.util.ArrayMap;
import android.view.View;
import android.view.Window;

import com.chuging.shuashua.R;

import g1.HttpCallback;
import g1.HttpRequest;

/**
 * Shows the dialog of download-and-use task 30 or 31 (activity.taskType) with its reward; its button
 * asks for the task's ticket (DownloadTicketCallback then watches the install and plays the video).
 * Task 30 measures the app's use through the usage stats, so it first needs usage access.
 */
class VideoDownloadTask extends HttpCallback {
    final TabTaskAcitivity activity;

    VideoDownloadTask(final TabTaskAcitivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ArrayMap<String, Object> map) {
        if (activity.mActivity.isFinishing()) {
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(activity.mActivity).create();
        Window window = dialog.getWindow();
        dialog.show();
        window.setContentView(R.layout.dialog_shiwan);
        dialog.setCancelable(false);
        activity.setText(window, R.id.jine, "+" + map.get("coin"));
        activity.setText(window, R.id.tixianquan, "+" + map.get("coupon"));
        activity.setText(window, R.id.step_title, "任务要求");
        activity.setText(window, R.id.content, "点击下面按钮观看完整视频，下载视频里的APP，注册后体验60秒。");
        window.findViewById(R.id.start_shiwan).setVisibility(View.VISIBLE);
        window.findViewById(R.id.btn).setOnClickListener(view -> start(dialog));
        window.findViewById(R.id.close).setOnClickListener(view -> dialog.dismiss());
    }

    private void start(AlertDialog dialog) {
        if (activity.taskType == 30 && !activity.hasUsageStatsPermission()) {
            activity.showUsagePermissionDialog();
            return;
        }
        new HttpRequest(activity.mActivity, new DownloadTicketCallback(this, dialog), "GET").request(
                "https://api.service.example/earn/XXlexiaochu/v1/system/videoDownIndex?id=" + activity.taskType, null);
    }
}
