/*
 * Drives a task to download, install and try one other app, whose logo, name, download URL and
 * package name come from the launching intent. The single action button is re-bound at each stage:
 * first it starts a download, while downloading it only warns, after success it installs or
 * restarts the download, and on failure it retries. The downloading, downloaded and startTime
 * fields carry progress between callbacks and onResume. onResume checks whether the package is
 * installed and, once 20 seconds have passed since the user first opened it, reports the install
 * to the server.
 */
package cn.norlelia.wz.view.activity;

import android.animation.AnimatorSet;
import android.os.Bundle;
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.norlelia.wz.view.BaseActivity;

import com.bumptech.glide.Glide;
import com.chuging.shuashua.R;

import app.util.AppHelper;
import app.util.ButtonAnimator;
import app.util.DownloadListener;
import app.util.Downloader;

import g1.HttpCallback;
import g1.HttpRequest;

public class DaoliuActivity extends BaseActivity {
    private Downloader downloader;
    private AnimatorSet btnAnimator;
    /**
     * downloading blocks a second start while a download runs; downloaded is set by the success
     * callback and lets onResume offer installation again.
     */
    private boolean downloading,downloaded;
    private String uninstallPkg = "";
    private ProgressBar progressBar;
    /**
     * Time of the first register tap in milliseconds; -1 means the installed app has not been
     * opened from here yet, so onResume skips the 20-second check.
     */
    private long startTime = -1;

    private void stopBtnAnimation() { if (btnAnimator != null) { btnAnimator.end(); btnAnimator = null; } }

    private void executeDownload(String downloadUrl) {
        // Only marks downloading when a Downloader exists, so a call made before startDownload
        // does nothing.
        if (downloader != null) {
            downloading = true;
            // 执行下载
            downloader.execute(downloadUrl);
        }
    }

    /**
     * Replaces any previous Downloader with a fresh one bound to this URL and app name; firstdown
     * is not read here.
     */
    private void startDownload(String downloadUrl, String appName, boolean firstdown) {
        downloader = new Downloader(new DownloadListener() {
            // Each progress tick re-binds the button, so a tap below 100 percent only shows a
            // toast.
            @Override public void onProgress(int jindu) { Log.i("testDownload", "" + jindu); progressBar.setProgress(jindu); setText(R.id.iv_xiazai, "下载中("+jindu+"%)"); findViewById(R.id.iv_xiazai).setOnClickListener(view -> onDownloadingClick(jindu, view)); }
            // After success the button offers registration, and if the file is present the
            // installer is launched; a later tap on the button runs startDownload again rather
            // than install.
            @Override public void onSuccess() { downloaded = true; setText(R.id.iv_xiazai, "前往注册并体验"); setText(R.id.tv_content, "完成注册后体验20秒可完成任务哦"); if (downloader.isDownloaded()) { downloader.install(mContext); findViewById(R.id.iv_xiazai).setOnClickListener(view -> onFailRetryClick(downloadUrl, appName, view)); } Log.i("testDownload", "onSuccess"); }
            // Failure cancels the downloader, clears downloading so the retry handler passes its
            // guard, and binds the button to onDownloadRetry.
            @Override public void onFailed() { if (downloader != null) { downloader.cancel(); setText(R.id.iv_xiazai, "下载失败点击重试"); ((TextView) findViewById(R.id.tv_content)).setText("点击任意区域下载安装"+appName+"，并注册体验20秒以上，返回本页可提现"); downloading = false; findViewById(R.id.iv_xiazai).setOnClickListener(view -> onDownloadRetry(downloadUrl, appName, view)); } Log.i("testDownload", "onFailed"); }
            @Override public void onPaused() { Log.i("testDownload", "onPaused"); }
            @Override public void onCanceled() { Log.i("testDownload", "onCanceled"); }
        }, appName, mContext);
        executeDownload(downloadUrl);
    }

    @Override
    protected void onLoadContentView() {
        setContentView(R.layout.activity_daoliu);
        setStatusBarFullTransparent(true);
        // Sizes the spacer view to the status-bar height so content clears the transparent status
        // bar.
        TextView topheight = findViewById(R.id.topheight);
        LinearLayout.LayoutParams topheightLp = (LinearLayout.LayoutParams) topheight.getLayoutParams();
        topheightLp.height = getStatusBarHeight();
        topheight.setLayoutParams(topheightLp);
    }


    private void onBackClick(View v) { if (downloader != null) downloader.cancel(); finish(); }
    /**
     * Ignored while a download runs; otherwise it cancels the old downloader before starting a
     * fresh one.
     */
    private void onDownloadRetry(String url,String name,View v) { if (!downloading) { downloader.cancel(); startDownload(url,name,true); } }
    private void onFailRetryClick(String url,String name,View v) { startDownload(url,name,true); }
    private void onDownloadingClick(int progress,View v) { if (progress < 100) AppHelper.showToast(mContext, "正在下载"); }
    private void onDownloadClick(String url,String name,View v) { if (!downloading) startDownload(url,name,true); }
    /**
     * Only the first tap records startTime, so reopening the app later does not reset the
     * 20-second clock.
     */
    private void onRegisterClick(View v) { if (startTime == -1) startTime = System.currentTimeMillis(); AppHelper.openApp(mContext, uninstallPkg); }
    private void onInstallClick(View v) { downloader.install(mContext); }

    /**
     * Sends the package name to the server; once that succeeds, the button closes this screen.
     */
    private void reportInstall(String packageName) {
        new HttpRequest(mActivity, new HttpCallback() { @Override public void onSuccess(ArrayMap<String, Object> result) { findViewById(R.id.iv_xiazai).setOnClickListener(view -> onCloseClick(view)); } private void onCloseClick(View v) { DaoliuActivity.this.finish(); } }).request("https://backend.example/earn/XXlexiaochu/v1/system/installAppInfo?package_name=" + packageName, null);
    }

    private void startBtnAnimation() {
        // Builds the looping 1 to 0.8 scale pulse once and reuses it until onStop ends it and
        // drops the reference.
        if (btnAnimator == null) { btnAnimator = ButtonAnimator.scaleLoop(findViewById(R.id.rl_daoliu_btn), 1f, 0.8f, 500, true); }
        if (!btnAnimator.isRunning()) btnAnimator.start();
    }
    @Override protected void onStart() { super.onStart(); startBtnAnimation(); }
    @Override protected void onStop() { super.onStop(); stopBtnAnimation(); }

    @Override
    protected void onLoad(Bundle savedInstanceState) {
        progressBar = findViewById(R.id.download_jindu);
        String logo = getIntent().getStringExtra("logo");
        String downloadUrl = getIntent().getStringExtra("downloadUrl");
        String name = getIntent().getStringExtra("name");
        uninstallPkg = getIntent().getStringExtra("uninstallPkg");
        findViewById(R.id.back).setOnClickListener(v -> onBackClick(v));
        Glide.with(mContext).load(logo).into((ImageView) findViewById(R.id.iv_logo));
        ((TextView) findViewById(R.id.tv_name)).setText(name);
        ((TextView) findViewById(R.id.tv_content)).setText("点击任意区域下载安装"+name+"，并注册体验20秒以上，返回本页可提现");
        findViewById(R.id.iv_xiazai).setOnClickListener(view -> onDownloadClick(downloadUrl, name, view));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Installed state wins over download state: if the package is present the button goes to
        // registration whatever the downloader holds.
        if (AppHelper.isAppInstalled(mContext, uninstallPkg)) {
            setText(R.id.iv_xiazai, "前往注册并体验");
            setText(R.id.tv_content, "完成注册后体验20秒可完成任务哦");
            findViewById(R.id.iv_xiazai).setOnClickListener(view -> onRegisterClick(view));
            if (startTime != -1) {
                // 体验满20秒后上报安装
                long duration = System.currentTimeMillis() - startTime;
                // Example: the user returns 12,400 ms after the register tap, giving 12 seconds,
                // so the text asks for 8 more; at 20 or more the task counts as done and the
                // install is reported.
                int seconds = (int) (duration / 1000);
                if (seconds >= 20) {
                    setText(R.id.iv_xiazai, "去提现");
                    setText(R.id.tv_content, "恭喜你已完成任务，关闭弹框后可继续提现");
                    reportInstall(uninstallPkg);
                } else {
                    setText(R.id.iv_xiazai, "前往注册并体验");
                    setText(R.id.tv_content, "完成注册后体验"+(20-seconds)+"秒可完成任务哦");
                }
            }
        } else {
            // Package not installed but a download finished, for example when the user left the
            // installer; if the file still exists the button launches installation again.
            if (downloader != null && downloaded) {
                if (downloader.isDownloaded()) {
                    Log.i("testDownloadJindu", "安装包存在");
                    setText(R.id.iv_xiazai, "前往注册并体验");
                    setText(R.id.tv_content, "完成注册后体验20秒可完成任务哦");
                    findViewById(R.id.iv_xiazai).setOnClickListener(view -> onInstallClick(view));
                }
            }
        }
    }

}
