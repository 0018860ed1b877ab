/*
 * Runs a task-center screen. It fetches a task list from the server, draws each task as a row, and
 * binds each row's click to that task's flow: sharing, sign-in, reward-video ads, app-trial tasks,
 * a calendar-reminder opt-in or an Alipay cash-out. Most flows chain a server request, a dialog
 * and a callback, and onResume is the hub they return to: it redraws the list, refreshes the
 * profile and settles any pending trial by reporting elapsed play time. Trial flows share instance
 * and static fields (tickets, installed package, start time, pending-return flag), which are set
 * when an ad is clicked or a package is installed and read when the user comes back. The install
 * receivers and the cash-status timer are started during flows and released in onDestroy.
 */
package cn.norlelia.wz.view.tabactivity;

import pay.PayResult;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.norlelia.wz.view.BaseActivity;
import cn.norlelia.wz.view.WxLoginActivity;
import cn.norlelia.wz.view.activity.DetailActivity;
import cn.norlelia.wz.view.activity.SettingPhoneActivity;
import cn.norlelia.wz.view.activity.TiXianNewActivity;
import cn.norlelia.wz.view.activity.WaiMaiActivity;
import cn.norlelia.wz.view.activity.WebDouYinActivity;
import cn.norlelia.wz.view.activity.ZhuanPanActivity;
import cn.norlelia.wz.view.dialog.QianDaoDialog;
import cn.norlelia.wz.view.dialog.RewardDialog;
import cn.norlelia.wz.view.dialog.ShareDialog;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chuging.shuashua.R;
import com.fendasz.moku.planet.entity.MokuOptions;
import com.fendasz.moku.planet.helper.MokuHelper;

import g1.HttpCallback;
import g1.HttpRequest;

import app.util.AnalyticsEvents;
import app.util.AppHelper;
import app.util.CalendarReminderHelper;
import app.util.SignHelper;

import app.ad.DisplayUtils;
import app.ad.RewardVideoManager;

import cache.CacheStore;

import config.AppConfig;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Much of the trial state below is static, so it outlives one instance of this screen and is
 * cleared only by the reset paths or by a finished trial.
 */
@SuppressLint("ValidFragment")
public class TabTaskAcitivity extends BaseActivity {
    /**
     * The single "one step left" trial dialog. While it is non-null it is updated in place rather
     * than recreated, and onPause takes it as a sign that a task-30 trial is under way.
     */
    AlertDialog stepDialog;
    /**
     * For task 31 this holds wall-clock millis at launch. For other tasks it holds the app's
     * foreground total at install time, which serves as the baseline to subtract.
     */
    static long startTime;//任务开始的时间
    static String sessionTicket = "";//任务的Ticket
    static String taskSessionId = "";//任务的TaskID
    static String installedPackage = "";//安装的APP
    /**
     * Set when the user leaves to try an app, either through the launch button or through onPause
     * for task 30. checkVideoTaskResult consumes it once on return.
     */
    static private boolean pendingReturn;//返回页面时是否需要查询试玩结果
    /**
     * Re-shows the paid dialog while a cash-out is in progress. It is cancelled when the dialog is
     * closed, after two repeats, or in onDestroy.
     */
    private Timer countdownTimer;//支付中状态的定时器
    /**
     * Only checkAliPayActivity sets this. A click on the Alipay icon does nothing unless it is
     * true.
     */
    private boolean aliPayActive;
    /**
     * Counts timer-driven re-displays of the cash result dialog; the timer stops when this reaches
     * 2.
     */
    private int tickCount = 0;
    //应用信息
    private String targetPackage = "";
    /**
     * Runs the ad-then-download trial for task 27. It clears the per-run ticket state, shows
     * reward ad slot 25 and relies on two ad callbacks. The first ad click fetches a server ticket
     * and starts listening for package installs. The later tid callback submits that ticket to the
     * index endpoint, which decides the reward. A tid that arrives before any ticket was obtained
     * only shows a toast asking the user to complete the task as required.
     */
    private void startVideoDownloadTask(final AlertDialog dialog) {
        ticketReady = false;//ticket是否下载成功
        adTicket = "";//广告点击后返回的Ticket
        targetPackage = "";//安装完成后获取的包名
        //请求激励视频广告，监听点击和回调
        RewardVideoManager.getInstance().requestRewardAd(mActivity, 25, "", new RewardVideoManager.RewardCallback() {
            @Override
            public void onClicked() {//监听广告是否被点击
                // Only the first click fetches a ticket. Later clicks see a non-empty adTicket and
                // do nothing until onTidReady clears it.
                if (strempty(adTicket)) {
                    HttpRequest manager = new HttpRequest(mActivity, new HttpCallback() {
                        @Override
                        public void onSuccess(ArrayMap<String, Object> dataMap) {
                            // The ticket from the click endpoint is what onTidReady later submits.
                            // ticketReady marks that it arrived.
                            adTicket = tostring(dataMap.get("ticket"));
                            ticketReady = true;
                            // The receiver is registered at most once. It unregisters itself on
                            // the first install; otherwise onTidReady or onDestroy removes it.
                            if (installReceiver == null) {
                                installReceiver = new InstallBroadcastReceiver();
                                IntentFilter intentFilter = new IntentFilter();
                                intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
                                intentFilter.addDataScheme("package");
                                mActivity.registerReceiver(installReceiver, intentFilter);
                            }
                        }
                    }, "GET");
                    manager.request("https://api.service.example/api/v2/videodown2/click?id=27", null);
                }
            }

            @Override
            public void onTidReady(String tid) {//接收到广告Ticket
                // ticketReady is cleared right away, so a repeated tid callback cannot submit the
                // same ticket twice.
                if (ticketReady) {
                    ticketReady = false;
                    // 不需要监听app下载了
                    if (installReceiver != null) {
                        mActivity.unregisterReceiver(installReceiver);
                        installReceiver = null;
                    }
                    //使用获取到的广告Ticket去请求接口，查看是否有奖励
                    HttpRequest manager = new HttpRequest(mActivity, new HttpCallback() {
                        @Override
                        public void onSuccess(ArrayMap<String, Object> dataMap) {
                            dialog.dismiss();
                            // A response without budget_coin means the reward is final: it is
                            // shown, and onResume refreshes the screen when the dialog closes. A
                            // response with budget_coin means the reward is held until the
                            // installed app has been tried, which showShiwanRewardDialog explains.
                            if (!dataMap.containsKey("budget_coin")) {
                                targetPackage = "";
                                RewardDialog.getInstance().show(mActivity, 0, parseint(dataMap.get("coin")), 0, 0, "", "完成任务", new RewardDialog.RewardDialogCallback() {
                                    @Override
                                    public void onDismissed() {
                                        onResume();
                                    }
                                });
                            } else {
                                showShiwanRewardDialog(parseint(dataMap.get("coin")), parseint(dataMap.get("coupon")), parseint(dataMap.get("budget_coin")), parseint(dataMap.get("budget_coupon")), parseint(dataMap.get("time")));
                            }
                        }
                    });
                    manager.request("https://api.service.example/api/v2/videodown2/index", "id=27&ticket=" + adTicket);
                    // Cleared once the request is queued, so the next ad click fetches a fresh
                    // ticket.
                    adTicket = "";
                } else {
                    AppHelper.showToast(mActivity, "请按要求完成任务");
                }
            }
        });
        // A GET to the same index endpoint with no callback, so its response is ignored.
        HttpRequest manager = new HttpRequest(mActivity, null, "GET");
        manager.request("https://api.service.example/api/v2/videodown2/index?id=27", null);
    }

    private static void closeDialogChannel(AlertDialog dialog, View view) {
        dialog.dismiss();
    }

    private static void closeDialogClose(AlertDialog dialog, View view) {
        dialog.dismiss();
    }

    // 领取双倍支付宝现金
    private void showDoubleAliPayDialog() {
        // Reports the show event, then builds a non-cancelable dialog with the user's nickname and
        // a round-cropped avatar. OK starts the order-and-payment flow; the channel button only
        // closes the dialog.
        AnalyticsEvents.reportAliPayShowFromTask(mActivity);
        AlertDialog dialog = new AlertDialog.Builder(mActivity).create();
        Window window = dialog.getWindow();
        // The dialog is shown before its window content is set because AlertDialog installs its
        // own layout when first shown and would replace an earlier one. Every dialog in this class
        // follows this show-then-setContentView order.
        dialog.show();
        window.setContentView(R.layout.dialog_double_ali_pay_layout);
        dialog.setCancelable(false);
        ((TextView) window.findViewById(R.id.tv_nick)).setText(String.valueOf(AppConfig.userInfo.get("nickname")));
        RequestOptions avatarOptions = new RequestOptions();
        avatarOptions.transform(new CircleCrop());
        if (!AppHelper.isEmpty(String.valueOf(AppConfig.userInfo.get("avatar")))) {
            Glide.with(mActivity).load(String.valueOf(AppConfig.userInfo.get("avatar"))).apply(avatarOptions).into((ImageView) window.findViewById(R.id.avatar));
        }
        window.findViewById(R.id.ok).setOnClickListener((View view) ->
                onAliPayDialogOk(dialog, view)
        );
        window.findViewById(R.id.channel).setOnClickListener((View view) ->
                dismissAliPayChannel(dialog, view)
        );
    }

    private void openShareDialog(View view) {
        Intent i = new Intent(mActivity, ShareDialog.class);
        startActivity(i);
    }

    // 显示看视频任务弹窗
    private void showVideoTaskDialog(ArrayMap<String, Object> dataMap) {
        // Shows progress toward the cash-out as watched/total. For example, 3 watched of 5 shows
        // 3/5 and a button asking for 2 more videos. Once watched reaches total, the button leads
        // to the cash-out instead.
        int total_count = parseint(dataMap.get("total_count"));
        int watch_count = parseint(dataMap.get("watch_count"));
        AlertDialog dialog = new AlertDialog.Builder(mActivity).create();
        Window window = dialog.getWindow();
        dialog.show();
        window.setContentView(R.layout.dialog_ali_pay_video_task);
        dialog.setCancelable(false);
        ((TextView) window.findViewById(R.id.tvCount)).setText(watch_count + "/" + total_count);
        if (watch_count >= total_count) {
            ((TextView) window.findViewById(R.id.tvConfirm)).setText("去完成提现任务");
        } else {
            ((TextView) window.findViewById(R.id.tvConfirm)).setText("还差" + (total_count - watch_count) + "个视频");
        }
        ImageView pointTip = window.findViewById(R.id.point_tip);
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        // Loads point_tip as an animated GIF, with disk caching of the decoded resource.
        Glide.with(this).asGif().apply(options).load(R.drawable.point_tip).into(pointTip);
        // The counts are captured now, so a confirm click acts on the values from this response,
        // not on fresh ones.
        window.findViewById(R.id.tvConfirm).setOnClickListener((View view) ->
                onVideoTaskConfirm(dialog, watch_count, total_count, view)
        );
        window.findViewById(R.id.channel).setOnClickListener((View view) ->
                dismissVideoTaskChannel(dialog, view)
        );
    }

    private void openSettingPhone(View view) {
        Intent i = new Intent(mActivity, SettingPhoneActivity.class);
        startActivity(i);
    }

    /**
     * Shows the calendar-reminder opt-in dialog. Nothing is shown if the activity is finishing,
     * and any failure while building the dialog is only logged.
     */
    private void showCalendarDialog() {
        try {
            if (mActivity.isFinishing()) {
                return;
            }
            AlertDialog dialog = new AlertDialog.Builder(mActivity).create();
            Window window = dialog.getWindow();
            dialog.show();
            window.setContentView(R.layout.dialog_calendar);
            dialog.setCancelable(false);
            // Only the open button leads to permission handling; close and channel just dismiss
            // the dialog.
            window.findViewById(R.id.open).setOnClickListener((View view) ->
                    onCalendarOpenClick(dialog, view)
            );
            window.findViewById(R.id.close).setOnClickListener((View view) ->
                    dismissCalendarClose(dialog, view)
            );
            window.findViewById(R.id.channel).setOnClickListener((View view) ->
                    dismissCalendarChannel(dialog, view)
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onCalendarClick(View view) {
        showCalendarDialog();
    }

    private void showTrialTaskDialog() {
        // Fetches the task-27 reward amounts first and shows the offer dialog only when they
        // arrive. The start button passes this dialog to startVideoDownloadTask so it can be
        // dismissed once the reward is settled.
        new HttpRequest(mActivity, new HttpCallback() {
            @Override
            public void onSuccess(ArrayMap<String, Object> dataMap) {
                AlertDialog dialog = new AlertDialog.Builder(mActivity).create();
                Window window = dialog.getWindow();
                dialog.show();
                window.setContentView(R.layout.dialog_video_shiwan);
                dialog.setCancelable(false);
                // Coin and coupon values are shown as received, prefixed with a plus sign.
                setText(window, R.id.jine, "+" + dataMap.get("coin"));
                setText(window, R.id.tixianquan, "+" + dataMap.get("coupon"));
                window.findViewById(R.id.btn).setOnClickListener((View view) ->
                        onStartClick(dialog, view)
                );
                window.findViewById(R.id.channel).setOnClickListener((View view) ->
                        dismissChannel(dialog, view)
                );
                window.findViewById(R.id.close).setOnClickListener((View view) ->
                        dismissClose(dialog, view)
                );
            }

            private void onStartClick(AlertDialog dialog, View view) {
                startVideoDownloadTask(dialog);
            }

            private void dismissChannel(AlertDialog dialog, View view) {
                dialog.dismiss();
            }

            private void dismissClose(AlertDialog dialog, View view) {
                dialog.dismiss();
            }
        }, "GET").request("https://api.service.example/api/v2/videodown2/index?id=27", null);
    }

    private void openSpinActivity(View view) {
        Intent i = new Intent(mActivity, ZhuanPanActivity.class);
        startActivity(i);
    }

    private void onVoiceClick(View view) {
        requestVoiceIndex();
    }

    private void requestVoiceIndex() {
        // The voice endpoint's response goes to LoadVoiceAdTask with this activity.
        HttpRequest manager = new HttpRequest(mActivity, new LoadVoiceAdTask(this), "GET");
        manager.request("https://api.service.example/api/v2/voice/index", null);
    }

    private void requestAliAaaTask(View view) {
        // Pending task 16 calls this endpoint with one handler; the finished-row button in
        // onAliAaaRequestClick calls the same endpoint with another.
        HttpRequest manager = new HttpRequest(mActivity, new OpenAlipayLinkFallback(this), "GET");
        manager.request("https://api.service.example/api/v2/zhuan/aliaaa", null);
    }

    private void startAlipayPayment(String aliOrder) {
        // payV2 blocks until the payment UI finishes, so it runs on a new thread. The result map
        // reaches the main thread through payHandler, tagged with SDK_PAY_FLAG.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(mActivity);
                Map<String, String> result = alipay.payV2(aliOrder, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void openWaiMaiActivity(View view) {
        startActivity(WaiMaiActivity.class);
    }

    /**
     * Starts the installed trial app and asks the server to begin the timed trial. The returned
     * ticket is kept in payTicket, and hasLaunched makes the next onResume call endVideoTask to
     * report it.
     */
    private void launchTrialApp(AlertDialog dialog) {
        try {
            PackageManager pim = mActivity.getPackageManager();
            Intent openApp = pim.getLaunchIntentForPackage(targetPackage);
            startActivity(openApp);
            // Set only after startActivity returns, so a failed launch never triggers the
            // end-of-trial report.
            hasLaunched = true;
            HttpRequest manager = new HttpRequest(mActivity, new HttpCallback() {
                @Override
                public void onSuccess(ArrayMap<String, Object> dataMap) {
                    // The dialog is dismissed only once the start ticket arrives. If the request
                    // fails, the offer stays open.
                    payTicket = tostring(dataMap.get("ticket"));
                    dialog.dismiss();
                }
            }, "GET");
            manager.request("https://api.service.example/api/v2/videodown2/start?id=27", null);
        } catch (Exception e) {
            AppHelper.showToast(mActivity, "找不到该APP，请勿卸载");
        }
    }

    private void requestMtTask(View view) {
        // Same endpoint as onMtRequestClick, but with the handler used for pending rows.
        HttpRequest manager = new HttpRequest(mActivity, new OpenMeituanLink(this), "GET");
        manager.request("https://api.service.example/api/v2/zhuan/mt", null);
    }

    private void openDetailActivity(View view) {
        Intent i = new Intent(mActivity, DetailActivity.class);
        i.putExtra("act", "kankan");
        startActivity(i);
    }


    private void onMokuTaskClick(View view) {
        startScreenshotTask();
    }

    private void onTrialClick(View view) {
        showTrialTaskDialog();
    }

    /**
     * Task ids 30 and 31 share loadVideoDownTask. The id becomes taskType, which changes how trial
     * time is measured.
     */
    private void onTaskThirtyClick(View view) {
        loadVideoDownTask(30);
    }

    private void onTaskThirtyOneClick(View view) {
        loadVideoDownTask(31);
    }

    private void onCloseClick(View view) {
        finish();
    }

    private void openWxLogin(View view) {
        startActivity(WxLoginActivity.class);
    }

    private void onShareClick(View view) {
        Intent i = new Intent(mActivity, ShareDialog.class);
        startActivity(i);
    }

    private void onSpinClick(View view) {
        Intent i = new Intent(mActivity, ZhuanPanActivity.class);
        startActivity(i);
    }

    private void onDouyinClick(View view) {
        startActivity(WebDouYinActivity.class);
    }

    private void onAliAaaRequestClick(View view) {
        HttpRequest manager = new HttpRequest(mActivity, new OpenAlipayLink(this), "GET");
        manager.request("https://api.service.example/api/v2/zhuan/aliaaa", null);
    }

    private void onMtRequestClick(View view) {
        HttpRequest manager = new HttpRequest(mActivity, new OpenMeituanLinkFallback(this), "GET");
        manager.request("https://api.service.example/api/v2/zhuan/mt", null);
    }

    private void onDetailClick(View view) {
        Intent i = new Intent(mActivity, DetailActivity.class);
        i.putExtra("act", "kankan");
        startActivity(i);
    }

    private void onMokuRewardClick(View view) {
        startScreenshotTask();
    }

    private void onSignInClick(View view) {
        // Signed-in users get the sign-in dialog as a result-returning activity with request code
        // 69, and onActivityResult routes any task id it hands back. Logged-out users go to login
        // instead.
        if (AppConfig.isLogin) {
            startActivityForResult(new Intent(mContext, QianDaoDialog.class), 69);
        } else {
            startActivity(WxLoginActivity.class);
        }
    }

    private void onTaskClaimClick(final int taskId, View view) {
        claimTaskReward(taskId);
    }

    private void onAliPayDialogOk(AlertDialog dialog, View view) {
        // Dismisses the dialog before starting the order. The click is reported after the order
        // request has been sent.
        dialog.dismiss();
        createAliPayOrder();
        AnalyticsEvents.reportAliPayClickFromTask(mActivity);
    }

    private static void dismissAliPayChannel(AlertDialog dialog, View view) {
        dialog.dismiss();
    }

    private void openDouyinActivity(View view) {
        startActivity(WebDouYinActivity.class);
    }

    /**
     * Mirrors server reminder entries into the device calendar, matching them by title. Entries
     * flagged is_del=1 are deleted, absent entries are added, and entries already present are
     * re-added only when the server time is later. This runs only when the user is logged in, both
     * calendar permissions are granted and the API level is above 23.
     */
    private void syncCalendarReminders() {
        //判断是否登陆且有日历权限，同步日历提醒数据
        if (AppConfig.isLogin && hasCalendarPermission() && Build.VERSION.SDK_INT > 23) {
            new HttpRequest(mActivity, new HttpCallback() {
                @Override
                public void onSuccess(ArrayMap<String, Object> mdata) {
                    // The data list holds one map per reminder, with title, description,
                    // remindertime, enddate, previousdate, is_repeat and is_del.
                    List<ArrayMap<String, Object>> items = (List<ArrayMap<String, Object>>) mdata.get("data");
                    //判断日历提醒事件是否存在或者删除
                    for (int i = 0; i < items.size(); i++) {
                        if (parseint(items.get(i).get("is_del")) == 1) {
                            CalendarReminderHelper.deleteEvent(mActivity, tostring(items.get(i).get("title")));
                        } else {
                            long timeStamp = CalendarReminderHelper.findEventTime(mActivity, tostring(items.get(i).get("title")));
                            // A stored time of 0 means no event with this title exists, so the
                            // entry is added. Server times are in seconds and are multiplied by
                            // 1000 to get milliseconds.
                            if (timeStamp == 0) {
                                CalendarReminderHelper.addEvent(mActivity, tostring(items.get(i).get("title")), tostring(items.get(i).get("description")), Long.parseLong(tostring(items.get(i).get("remindertime"))) * 1000L, Long.parseLong(tostring(items.get(i).get("enddate"))) * 1000L, parseint(items.get(i).get("previousdate")), parseint(items.get(i).get("is_repeat")));
                            } else {
                                long remindertime = Long.parseLong(tostring(items.get(i).get("remindertime"))) * 1000L;
                                //重复提醒的事件，已有时间加13天后再比较
                                if (parseint(items.get(i).get("is_repeat")) == 1) {
                                    // 1123200000 ms is 13 days. For example, a repeating event
                                    // stored at 1,000,000,000,000 ms compares as
                                    // 1,001,123,200,000. A server time of 1,000,500,000 s
                                    // (1,000,500,000,000 ms) is then not added, while one of
                                    // 1,002,000,000 s is.
                                    timeStamp = timeStamp + 1123200000L;
                                }
                                if (remindertime > timeStamp) {
                                    CalendarReminderHelper.addEvent(mActivity, tostring(items.get(i).get("title")), tostring(items.get(i).get("description")), Long.parseLong(tostring(items.get(i).get("remindertime"))) * 1000L, Long.parseLong(tostring(items.get(i).get("enddate"))) * 1000L, parseint(items.get(i).get("previousdate")), parseint(items.get(i).get("is_repeat")));
                                }
                            }
                        }
                    }
                }
            }, "GET").request("https://api.service.example/earn/XXlexiaochu/v1/system/calendarIndex", null);
        }
    }

    private void onVideoTaskConfirm(AlertDialog dialog, int finishCount, int totalCount, View view) {
        // finishCount and totalCount were captured when the dialog was built. When the count is
        // short, ad slot 155 is shown and VideoTaskRewardCallback handles the outcome.
        dialog.dismiss();
        // 满足提现条件，直接弹出提现弹窗
        if (finishCount >= totalCount) {
            showDoubleAliPayDialog();
        } else {
            RewardVideoManager.getInstance().requestRewardAd(this, 155, "", new VideoTaskRewardCallback(this));
        }
    }

    private void checkAliPayActivity() {
        // Asks the pay service whether the Alipay activity is open for this user and shows or
        // hides the ivAliPay entry to match. Any status other than "true" hides it and disables
        // its click.
        HttpRequest manager = new HttpRequest(mContext, new HttpCallback() {
            @Override
            public void onSuccess(ArrayMap<String, Object> dataMap) {
                if (TextUtils.equals("true", dataMap.get("status").toString())) {
                    aliPayActive = true;
                    findViewById(R.id.ivAliPay).setVisibility(View.VISIBLE);
                } else {
                    aliPayActive = false;
                    findViewById(R.id.ivAliPay).setVisibility(View.GONE);
                }
            }
        }, "GET");
        manager.request("https://pay.service.example/h5/zhhh5/v2/alipay/getActivityStatus?userid=" + AppConfig.userInfo.get("uuid"), null);
    }

    private static void dismissVideoTaskChannel(AlertDialog dialog, View view) {
        dialog.dismiss();
    }

    // 判断是否有日历权限
    private boolean hasCalendarPermission() {
        // Both READ and WRITE are required; if either is missing, the app has no calendar
        // permission.
        return ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED;
    }

    private void onCalendarOpenClick(AlertDialog dialog, View view) {
        // On the first try the runtime prompt appears with request code 1, and
        // onRequestPermissionsResult handles the answer. Once calendarpre is stored, prompting is
        // skipped and the app-details settings page opens with request code 0, which
        // onActivityResult checks. On API 23 and below only a toast is shown and the dialog stays
        // open.
        if (Build.VERSION.SDK_INT > 23) {
            if (strempty(CacheStore.getInstance(mActivity).getString("calendarpre"))) {
                requestPermissions(new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR}, 1);
            } else {
                Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                i.setData(Uri.fromParts("package", mActivity.getPackageName(), null));
                startActivityForResult(i, 0);
            }
            dialog.dismiss();
        } else {
            AppHelper.showToast(mActivity, "您当前安卓版本较低，无法添加");
        }
    }

    /**
     * Reports the end of a trial begun by launchTrialApp, using the ticket from the start
     * endpoint. Without a ticket it does nothing.
     */
    private void endVideoTask() {
        if (strempty(payTicket))
            return;
        HttpRequest manager = new HttpRequest(mActivity, new HttpCallback() {
            @Override
            public void onSuccess(ArrayMap<String, Object> dataMap) {

                // Same split as in onTidReady. Without budget_coin the reward was granted;
                // otherwise the pending-reward dialog shows the held amounts and the time played
                // so far.
                if (!dataMap.containsKey("budget_coin")) {
                    targetPackage = "";
                    RewardDialog.getInstance().show(mActivity, 0, parseint(dataMap.get("coin")), 0, 0, "", "完成任务", new RewardDialog.RewardDialogCallback() {
                        @Override
                        public void onDismissed() {
                            onResume();
                        }
                    });
                } else {
                    showPendingRewardDialog(parseint(dataMap.get("budget_coin")), parseint(dataMap.get("budget_coupon")), parseint(dataMap.get("time")));
                }
            }
        });
        manager.request("https://api.service.example/api/v2/videodown2/end", "id=27&ticket=" + payTicket);
    }

    private static void dismissCalendarClose(AlertDialog dialog, View view) {
        dialog.dismiss();
    }

    private void checkVideoTaskResult() {
        // Runs on every resume but acts once per launch, because pendingReturn is cleared before
        // the request goes out.
        if (!pendingReturn) {
            return;
        }
        pendingReturn = false;
        // 任务31按系统时间计算并累计，其他任务按应用前台使用时长计算
        long useTime = (taskType == 31 ? System.currentTimeMillis() : queryForegroundTime(installedPackage)) - startTime;
        if (taskType == 31) {
            useTime = useTime + accumulatedTime;
            accumulatedTime = useTime;
        }
        HttpRequest manager = new HttpRequest(mActivity, new HttpCallback() {
            @Override
            public void onSuccess(ArrayMap<String, Object> dataMap) {
                // A time key means the trial is not long enough yet, and the step dialog shows the
                // seconds still needed. Otherwise the step dialog and static trial state are
                // cleared and the reward is shown.
                if (dataMap.containsKey("time")) {
                    showTrialStepDialog(parseint(dataMap.get("time")));
                } else {
                    if (stepDialog != null) {
                        stepDialog.dismiss();
                        stepDialog = null;
                    }
                    startTime = 0;
                    sessionTicket = "";
                    taskSessionId = "";
                    installedPackage = "";
                    // redbag must parse as a float; Float.parseFloat throws on anything else.
                    RewardDialog.getInstance().show(mActivity, 0, parseint(dataMap.get("coin")), 0, Float.parseFloat(tostring(dataMap.get("redbag"))), "", "完成任务", new RewardDialog.RewardDialogCallback() {
                        @Override
                        public void onDismissed() {
                            onResume();
                        }
                    });
                }
            }
        });
        // The elapsed milliseconds go out as t, together with the static ticket and tid of this
        // trial.
        String url = "https://api.service.example/earn/XXlexiaochu/v1/system/videoDownIndex?id=" + taskType + "&ticket=" + sessionTicket + "&t=" + useTime + "&tid=" + taskSessionId;
        manager.request(url, null);
    }

    private static void dismissCalendarChannel(AlertDialog dialog, View view) {
        dialog.dismiss();
    }

    private static final int SDK_PAY_FLAG = 1;
    /**
     * Receives payment results on the main thread; msg.what is not checked. Every non-null result
     * calls requestPayCash before the status is looked at. The status codes then map to PayResult
     * labels: 9000 with a non-empty result is success, 8000 is waiting, 6001 is user cancel, and
     * any other code is a failure that carries the code.
     */
    private Handler payHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            Map<String, String> payResult = (Map<String, String>) msg.obj;
            if (payResult != null) {
                String resultStatus = payResult.get("resultStatus");
                String result = payResult.get("result");
                String memo = payResult.get("memo");
                requestPayCash();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000") && !TextUtils.isEmpty(result)) {
                    new PayResult("success", result, memo);
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    new PayResult("pay_waiting");
                } else if (TextUtils.equals(resultStatus, "6001")) {
                    new PayResult("user_cancel");
                } else {
                    new PayResult("pay_fail", resultStatus);
                }
            } else {
                new PayResult("unknown_error");
            }
        }
    };

    /**
     * Builds the order parameters for a fixed 1.08 amount, signs them with SignHelper and
     * lowercases the signature, then posts the same parameters plus sign. The response's order_num
     * is kept for requestPayCash, and its body is the order string passed to the payment SDK.
     */
    private void createAliPayOrder() {
        String orderStr = "userid=" + AppConfig.userInfo.get("uuid") + "&money=1.08&pricetype=1&channel=xxlxc&code=day&signType=default";
        orderStr = SignHelper.sign(orderStr);
        orderStr = orderStr.toLowerCase();
        HttpRequest manager = new HttpRequest(mContext, new HttpCallback() {
            @Override
            public void onSuccess(ArrayMap<String, Object> dataMap) {
                orderNum = dataMap.get("order_num").toString();
                startAlipayPayment(dataMap.get("body").toString());
            }
        });
        manager.request("https://pay.service.example/h5/zhhh5/v2/alipay/createOrder", "userid=" + AppConfig.userInfo.get("uuid") + "&money=1.08&pricetype=1&channel=xxlxc&code=day&signType=default&sign=" + orderStr);

    }

    private void onLaunchAppClick(View view) {
        // Marks a pending return, so the next onResume reports the trial time. Task 31 restarts
        // its wall clock here; other tasks keep the foreground baseline set at install.
        pendingReturn = true;
        if (taskType == 31) {
            startTime = System.currentTimeMillis();
        }
        PackageManager pim = mActivity.getPackageManager();
        Intent openApp = pim.getLaunchIntentForPackage(installedPackage);
        startActivity(openApp);
    }

    private boolean ticketReady = false;//ticket是否下载成功
    /**
     * Records the install for trial tasks 30 and 31. It unregisters itself after the first install
     * it sees.
     */
    PackageAddedReceiver packageReceiver;//监听安装完成的广播
    /**
     * Used by the task-27 flow and registered only once the ad-click ticket has arrived.
     */
    private InstallBroadcastReceiver installReceiver;//监听下载完成的广播
    private String adTicket = "";//广告点击后返回的Ticket
    /**
     * onResume reads and clears this to decide whether endVideoTask runs.
     */
    private boolean hasLaunched = false;//是否跳转启动过APP
    /**
     * The ticket from the trial start endpoint, which endVideoTask sends back.
     */
    private String payTicket = "";
    /**
     * Set by createAliPayOrder and posted by requestPayCash.
     */
    private String orderNum = "";//提现订单ID
    /**
     * Holds 30 or 31 after loadVideoDownTask. It decides how trial time is measured and how the
     * step dialog is worded.
     */
    int taskType = 0;
    /**
     * Comes from the launching intent or the sign-in result; -1 means no task was requested.
     */
    int taskId;//任务的ID
    /**
     * Total task-31 play time from earlier sessions, in ms, added to each new session. Neither
     * reset path clears it.
     */
    static long accumulatedTime;// 累计时间

    //安装完成后记录包名并上报下载
    public class InstallBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String s = intent.getDataString();
            final String packageName = s.split(":")[1];
            if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {// 安装
                targetPackage = packageName;
                HttpRequest manager = new HttpRequest(mActivity, null, "GET");
                manager.request("https://api.service.example/api/v2/videodown2/down?id=27", null);
                if (installReceiver != null) {
                    mActivity.unregisterReceiver(installReceiver);
                    installReceiver = null;
                }
            }
        }
    }

    //任务要去下载一个新的APP时的广播监听
    class PackageAddedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String s = intent.getDataString();
            final String packageName = s.split(":")[1];
            if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {// 安装
                installedPackage = packageName;
                startTime = taskType == 31 ? System.currentTimeMillis() : queryForegroundTime(installedPackage);
                if (packageReceiver != null) {
                    mActivity.unregisterReceiver(packageReceiver);
                    packageReceiver = null;
                }
            }
        }
    }

    //显示试玩任务还差一步的Dialog
    final void showTrialStepDialog(int time) {
        // Falls back to a generic label when the installed package can't be resolved. For example,
        // time=20 tells the user to play 40 more seconds.
        String appName = "刚才下载的APP";
        try {
            PackageManager pim = mActivity.getPackageManager();
            appName = pim.getApplicationLabel(pim.getApplicationInfo(installedPackage, PackageManager.GET_META_DATA)).toString();
        } catch (PackageManager.NameNotFoundException nameNotFoundException) {
        }
        String content = "";
        // Task 30 asks the user to open the app and register; any other type tells them to tap the
        // button below.
        if (taskType == 30) {
            content = "1、打开<b>“" + appName + "”</b>并注册<br/>2、完成注册后体验<font color='#f32626'>" + (60 - time) + "秒</font>";
        } else {
            content = "1、点击下方按钮打开<b>“" + appName + "”</b><br/>2、完成注册后体验<font color='#f32626'>" + (60 - time) + "秒</font>";
        }
        // An existing step dialog only gets its text replaced, so repeated short reports don't
        // stack dialogs.
        if (stepDialog != null) {
            setText(stepDialog.getWindow(), R.id.step, content);
        } else {
            if (mActivity.isFinishing()) {
                return;
            }
            stepDialog = new AlertDialog.Builder(mActivity).create();
            Window window = stepDialog.getWindow();
            stepDialog.show();
            window.setContentView(R.layout.dialog_shiwan);
            stepDialog.setCancelable(false);
            setText(window, cn.jy.ad.sdk.R.id.title, "还差一步◎即可领奖");
            setText(window, R.id.btn, "前往注册并体验");
            setText(window, R.id.channel, "放弃奖励");
            setText(window, R.id.step, content);
            window.findViewById(R.id.shiwan_step).setVisibility(View.VISIBLE);
            // The button relaunches the app and marks a pending return, while giving up or closing
            // resets the trial.
            window.findViewById(R.id.btn).setOnClickListener((View view) ->
                    onLaunchAppClick(view)
            );
            window.findViewById(R.id.channel).setOnClickListener((View view) ->
                    resetVideoTaskState(view)
            );
            window.findViewById(R.id.channel).setVisibility(View.VISIBLE);
            window.findViewById(R.id.close).setOnClickListener((View view) ->
                    resetVideoTaskStateOnClose(view)
            );
        }
    }

    /**
     * Giving up clears the step dialog and all static trial state, so the next resume finds
     * nothing pending. accumulatedTime is left as it was.
     */
    private void resetVideoTaskState(View view) {
        stepDialog.dismiss();
        stepDialog = null;
        startTime = 0;
        sessionTicket = "";
        taskSessionId = "";
        installedPackage = "";
    }

    private void resetVideoTaskStateOnClose(View view) {
        stepDialog.dismiss();
        stepDialog = null;
        startTime = 0;
        sessionTicket = "";
        taskSessionId = "";
        installedPackage = "";
    }

    /**
     * Returns the package's total foreground time in ms, aggregated over the month up to now.
     */
    final long queryForegroundTime(String pkg) {
        Calendar calendar = Calendar.getInstance();
        long toTime = calendar.getTimeInMillis();
        calendar.add(Calendar.MONTH, -1);
        long fromTime = calendar.getTimeInMillis();
        UsageStatsManager usageStatsManager = (UsageStatsManager) mActivity.getSystemService(Context.USAGE_STATS_SERVICE);
        //以应用包名为key，UsageStats为value存储到map中
        Map<String, UsageStats> stats = usageStatsManager.queryAndAggregateUsageStats(fromTime, toTime);
        long totalTimeInForeground = 0;
        // Scans for an exact package-name match. If no entry matches, the result stays 0.
        for (String key : stats.keySet()) {
            //比对APP包名，返回使用时长
            if (key.equals(pkg)) {
                UsageStats appStats = stats.get(key);
                if (appStats != null) {
                    totalTimeInForeground = appStats.getTotalTimeInForeground();
                }
            }
        }
        return totalTimeInForeground;
    }

    private void onLaunchTrialClick(AlertDialog dialog, View view) {
        launchTrialApp(dialog);
    }


    //请求看视频次数，判断是否满足提现条件
    final void requestWxPayCount() {
        // The cash-out dialog appears directly when is_status is true and enough videos were
        // watched, and also when is_status is anything other than true. Only an active requirement
        // that is still short shows the video task dialog.
        HttpRequest manager = new HttpRequest(mActivity, new HttpCallback() {
            @Override
            public void onSuccess(ArrayMap<String, Object> dataMap) {
                if (TextUtils.equals(tostring(dataMap.get("is_status")), "true")) {
                    if (parseint(dataMap.get("watch_count")) >= parseint(dataMap.get("total_count"))) {
                        showDoubleAliPayDialog();
                    } else {
                        showVideoTaskDialog(dataMap);
                    }
                } else {
                    showDoubleAliPayDialog();
                }
            }
        }, "GET");
        manager.request("https://api.service.example/earn/XXlexiaochu/v1/system/getWxPayCount", null);
    }

    private void onPendingRewardConfirm(AlertDialog dialog, int budgetCoin, int budgetCoupon, int time, View view) {
        dialog.dismiss();
        showPendingRewardDialog(budgetCoin, budgetCoupon, time);
    }

    //请求任务列表
    final void refreshTaskList() {
        // The response is cached in AppConfig.taskData, so onResume can draw the last list at once
        // before this refresh returns. Logged-in users POST and others GET.
        HttpRequest manager = new HttpRequest(mActivity, new HttpCallback() {
            @Override
            public void onSuccess(ArrayMap<String, Object> mdata) {
                AppConfig.taskData = mdata;
                renderTaskList(mdata);
            }
        }, AppConfig.isLogin ? "POST" : "GET");
        manager.request("https://api.service.example/earn/XXlexiaochu/v1/system/zhuanIndex", null);
    }

    //判断有没有授权应用使用情况的权限
    final boolean hasUsageStatsPermission() {
        AppOpsManager appOps = (AppOpsManager) mActivity.getSystemService(Context.APP_OPS_SERVICE);
        int mode = AppOpsManager.MODE_ALLOWED;
        // On API 19 and below the mode stays MODE_ALLOWED, so access is taken as granted.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                    android.os.Process.myUid(), mActivity.getPackageName());
        }
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    //展示授权应用使用情况的弹窗
    final void showUsagePermissionDialog() {
        // Explains how to grant usage access, which queryForegroundTime depends on. The button
        // opens the system usage-access settings.
        if (mActivity.isFinishing()) {
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(mActivity).create();
        Window window = dialog.getWindow();
        dialog.show();
        window.setContentView(R.layout.dialog_shiwan);
        dialog.setCancelable(false);
        setText(window, cn.jy.ad.sdk.R.id.title, "开启系统权限");
        setText(window, R.id.btn, "立即开启");
        setText(window, R.id.open_quanxian, "1、在列表中找到<b>“" + getString(com.qq.e.R.string.app_name) + "”</b><br/>2、开启<b>允许查看使用情况</b>访问权限<br/>3、返回本APP完成任务");
        window.findViewById(R.id.open_quanxian).setVisibility(View.VISIBLE);
        window.findViewById(R.id.btn).setOnClickListener((View view) ->
                openUsageAccessSettings(dialog, view)
        );
        window.findViewById(R.id.channel).setOnClickListener((View view) ->
                closeDialogChannel(dialog, view)
        );
        window.findViewById(R.id.channel).setVisibility(View.VISIBLE);
        window.findViewById(R.id.close).setOnClickListener((View view) ->
                closeDialogClose(dialog, view)
        );
    }

    //领取支付宝现金
    private void requestPayCash() {
        // Claims the cash for orderNum after a payment result. Success, failure and error all call
        // onResume to refresh, and success also shows the result dialog with the returned status
        // as its flag.
        AnalyticsEvents.reportAliPaySuccessFromTask(mActivity);
        HttpRequest manager = new HttpRequest(mActivity, new HttpCallback() {
            @Override
            public void onSuccess(ArrayMap<String, Object> mdata) {
                onResume();
                showCashResultDialog(1, tostring(mdata.get("amount")), parseint(mdata.get("status")), "");
            }

            @Override
            public void onFail(ArrayMap<String, Object> mdata, Context cxt) {
                onResume();
            }

            @Override
            public void onError() {
                onResume();
            }
        });
        manager.request("https://api.service.example/earn/XXlexiaochu/v1/system/payCash", "order_num=" + orderNum);
    }

    /**
     * Binds the row click for a pending task by id. Logged-out users get a login click on every
     * row. Ids 6, 11 and 13 share loadVideoTaskById, 30 and 31 share loadVideoDownTask, 5 gets a
     * listener that does nothing, and 32 to 34 close the screen. Ids not listed get no listener.
     */
    private void bindTaskClick(final int taskId, View view) {
        if (!AppConfig.isLogin) {
            view.setOnClickListener((View v) ->
                    openWxLogin(v)
            );
            return;
        }
        switch (taskId) {
            case 1:
                view.setOnClickListener((View v) ->
                        openShareDialog(v)
                );
                break;
            case 6:
                view.setOnClickListener((View v) ->
                        loadVideoTaskById(taskId, v)
                );
                break;
            case 2:
                view.setOnClickListener((View v) ->
                        openSettingPhone(v)
                );
                break;
            case 3:
                view.setOnClickListener((View v) ->
                        onCalendarClick(v)
                );
                break;
            case 4:
                view.setOnClickListener((View v) ->
                        openSpinActivity(v)
                );
                break;
            case 9:
                view.setOnClickListener((View v) ->
                        requestZhuanVideo(v)
                );
                break;
            case 14:
                view.setOnClickListener((View v) ->
                        openDouyinActivity(v)
                );
                break;
            case 15:
                view.setOnClickListener((View v) ->
                        onVoiceClick(v)
                );
                break;
            case 16:
                view.setOnClickListener((View v) ->
                        requestAliAaaTask(v)
                );
                break;
            case 17:
                view.setOnClickListener((View v) ->
                        openWaiMaiActivity(v)
                );
                break;
            case 18:
                view.setOnClickListener((View v) ->
                        requestMtTask(v)
                );
                break;

            case 21:
                view.setOnClickListener((View v) ->
                        openDetailActivity(v)
                );
                break;
            case 25:
                view.setOnClickListener((View v) ->
                        onMokuTaskClick(v)
                );
                break;
            case 27:
                view.setOnClickListener((View v) ->
                        onTrialClick(v)
                );
                break;
            case 30:
                view.setOnClickListener((View v) ->
                        onTaskThirtyClick(v)
                );
                break;
            case 31:
                view.setOnClickListener((View v) ->
                        onTaskThirtyOneClick(v)
                );
                break;
            case 5:
                view.setOnClickListener((View v) -> {
                    onEmptyClick(v);
                });
                break;
            case 11:
                view.setOnClickListener((View v) ->
                        loadVideoTaskById(taskId, v)
                );
                break;
            case 13:
                view.setOnClickListener((View v) ->
                        loadVideoTaskById(taskId, v)
                );
                break;

            case 32:
            case 33:
            case 34:
                view.setOnClickListener((View v) -> {
                    onCloseClick(v);
                });
                break;
        }
    }

    private void onAliPayClick(View view) {
        // Without an active Alipay campaign the icon click is ignored.
        if (aliPayActive) {
            requestWxPayCount();
        }
    }

    /**
     * For finished tasks, only ids 1, 4, 14, 16, 18, 21 and 25 keep an entry point; other finished
     * rows have no click.
     */
    private void bindTaskButtonClick(int type, View view) {
        switch (type) {
            case 1:
                view.setOnClickListener((View v) ->
                        onShareClick(v)
                );
                break;
            case 4:
                view.setOnClickListener((View v) ->
                        onSpinClick(v)
                );
                break;
            case 14:
                view.setOnClickListener((View v) ->
                        onDouyinClick(v)
                );
                break;
            case 16:
                view.setOnClickListener((View v) ->
                        onAliAaaRequestClick(v)
                );
                break;
            case 18:
                view.setOnClickListener((View v) ->
                        onMtRequestClick(v)
                );
                break;
            case 21:
                view.setOnClickListener((View v) ->
                        onDetailClick(v)
                );
                break;
            case 25:
                view.setOnClickListener((View v) ->
                        onMokuRewardClick(v)
                );
                break;
        }
    }


    private void openUsageAccessSettings(AlertDialog dialog, View view) {
        startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
        dialog.dismiss();
    }

    /**
     * Rebuilds the list from the task map. It clears the container, skips rows with st=3 and
     * builds each remaining row from item_task. Row id 10 uses the sign-in layout; the others show
     * rewards, optional progress and a button styled by st: 0 pending, 1 to claim, any other value
     * done. A failure while drawing is only logged, leaving the rows added so far.
     */
    private void renderTaskList(ArrayMap<String, Object> mdata) {
        try {
            ArrayList<ArrayMap<String, Object>> items = (ArrayList<ArrayMap<String, Object>>) mdata.get("items");
            LinearLayout content = findViewById(cn.jy.ad.sdk.R.id.content);
            content.removeAllViews();
            for (int i = 0; i < items.size(); i++) {
                ArrayMap<String, Object> taskMap = items.get(i);
                int procStatus = parseint(taskMap.get("st"));
                if (procStatus == 3) {
                    continue;
                }

                int taskId = parseint(taskMap.get("id"));
                View taskView = View.inflate(mActivity, R.layout.item_task, null);

                // Corner styling uses the raw index i, so skipped st=3 rows still count. Index 1
                // gets top corners, and the last index hides its divider and gets bottom corners.
                if (i == 1) {
                    taskView.findViewById(R.id.task).setBackgroundResource(R.drawable.radius_white_top_10);
                } else if (i == (items.size() - 1)) {
                    taskView.findViewById(com.beizi.ad.R.id.line).setVisibility(View.INVISIBLE);
                    taskView.findViewById(R.id.task).setBackgroundResource(R.drawable.radius_white_bottom_10);
                }
                if (taskId == 10) { // 签到
                    setText(taskView, R.id.qiandao_title, taskMap.get("title"));
                    setText(taskView, R.id.qiandao_desc, taskMap.get("desc"));

                    taskView.setOnClickListener((View v) ->
                            onSignInClick(v)
                    );

                    ((ImageView) taskView.findViewById(R.id.qiandao_btn)).setImageResource(procStatus == 0 ? R.drawable.task_qiandao : R.drawable.task_qiandao_finish);
                    taskView.findViewById(R.id.qiandao).setVisibility(View.VISIBLE);
                } else {
                    setText(taskView, cn.jy.ad.sdk.R.id.title, taskMap.get("title"));
                    setText(taskView, cn.jy.ad.sdk.R.id.desc, taskMap.get("desc"));
                    try {
                        // redbag may be a number or text. An integer shows as +n only when above
                        // 0; a value that fails to parse is shown as it is when non-empty. jinbi
                        // below follows the same rule.
                        int num = Integer.parseInt(tostring(taskMap.get("redbag")));
                        setText(taskView, R.id.tixianquan_text, "+" + num);
                        taskView.findViewById(R.id.tixianquan).setVisibility(num > 0 ? View.VISIBLE : View.GONE);
                    } catch (Exception e) {
                        setText(taskView, R.id.tixianquan_text, taskMap.get("redbag"));
                        taskView.findViewById(R.id.tixianquan).setVisibility(!strempty(taskMap.get("redbag")) ? View.VISIBLE : View.GONE);
                    }
                    // high=1 shows both top-reward badges; INVISIBLE keeps their space otherwise.
                    taskView.findViewById(R.id.zg_jinbi).setVisibility(taskMap.containsKey("high") && parseint(taskMap.get("high")) == 1 ? View.VISIBLE : View.INVISIBLE);
                    taskView.findViewById(R.id.zg_quan).setVisibility(taskMap.containsKey("high") && parseint(taskMap.get("high")) == 1 ? View.VISIBLE : View.INVISIBLE);
                    try {
                        int num = Integer.parseInt(tostring(taskMap.get("jinbi")));
                        setText(taskView, R.id.jinbi_text, "+" + num);
                        taskView.findViewById(R.id.jinbi).setVisibility(num > 0 ? View.VISIBLE : View.GONE);
                    } catch (Exception e) {
                        setText(taskView, R.id.jinbi_text, taskMap.get("jinbi"));
                        taskView.findViewById(R.id.jinbi).setVisibility(!strempty(taskMap.get("jinbi")) ? View.VISIBLE : View.GONE);
                    }

                    // rate has the form done$total. For example, 3$10 shows 3/10 and sets the bar
                    // to max 10, progress 3. Task 23 passes both numbers through formatNumber.
                    if (!strempty(taskMap.get("rate")) && tostring(taskMap.get("rate")).contains("$")) {
                        String[] rateSplit = tostring(taskMap.get("rate")).split("\\$");
                        String totalCnt = rateSplit[0] + "/" + rateSplit[1];
                        if (taskId == 23) {
                            totalCnt = AppHelper.formatNumber(parseint(rateSplit[0])) + "/" + AppHelper.formatNumber(parseint(rateSplit[1]));
                        }
                        setText(taskView, R.id.jindu_text, totalCnt);
                        ProgressBar bar = taskView.findViewById(R.id.jindu_pro);
                        bar.setMax(parseint(rateSplit[1]));
                        bar.setProgress(parseint(rateSplit[0]));
                        taskView.findViewById(R.id.jindu).setVisibility(View.VISIBLE);
                    }

                    if (procStatus == 0) {
                        // 待完成
                        setText(taskView, R.id.btn, tostring(taskMap.get("text")));
                        taskView.findViewById(R.id.btn).setBackgroundResource(R.drawable.task_btn_lan);
                        taskView.findViewById(R.id.btn).setVisibility(View.VISIBLE);
                        taskView.findViewById(R.id.btn_lingqu).setVisibility(View.GONE);
                        // Only pending rows get task-specific clicks. Claimable rows claim the
                        // reward, and finished rows go through bindTaskButtonClick.
                        bindTaskClick(taskId, taskView);
                    } else if (procStatus == 1) {
                        // 待领取
                        int time = parseint(taskMap.get("time"));
                        // A positive time means the reward can't be claimed yet. A grey button
                        // counts down from that many seconds in 1-second ticks, and the list
                        // refreshes when it ends. Each tick passes the remaining ms plus 1000 to
                        // formatTime.
                        if (time > 0) {
                            new CountDownTimer(time * 1000L, 1000L) {
                                public void onTick(long millisUntilFinished) {
                                    setText(taskView, R.id.btn, AppHelper.formatTime((int) millisUntilFinished + 1000));
                                }

                                public void onFinish() {
                                    refreshTaskList();
                                }
                            }.start();
                            taskView.findViewById(R.id.btn).setBackgroundResource(R.drawable.task_btn_hui);
                            taskView.findViewById(R.id.btn).setVisibility(View.VISIBLE);
                            taskView.findViewById(R.id.btn_lingqu).setVisibility(View.GONE);
                        } else {
                            // A time of 0 or less makes the whole row claim through
                            // claimTaskReward.
                            taskView.setOnClickListener((View v) ->
                                    onTaskClaimClick(taskId, v)
                            );
                            setText(taskView, R.id.btn, "去领取");
                            taskView.findViewById(R.id.btn_lingqu).setVisibility(View.VISIBLE);
                            taskView.findViewById(R.id.btn).setVisibility(View.GONE);
                        }
                    } else { // 已完成
                        bindTaskButtonClick(taskId, taskView);
                        setText(taskView, R.id.btn, tostring(taskMap.get("text")));
                        taskView.findViewById(R.id.btn).setBackgroundResource(R.drawable.task_btn_hui);
                        taskView.findViewById(R.id.btn).setVisibility(View.VISIBLE);
                        taskView.findViewById(R.id.btn_lingqu).setVisibility(View.GONE);
                    }
                    taskView.findViewById(R.id.task).setVisibility(View.VISIBLE);
                }
                content.addView(taskView);

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public String getAppLabel(String packageName) {
        PackageManager pm = mActivity.getPackageManager();
        try {
            // Same fallback label as in the step dialog when the package can't be found.
            return pm.getApplicationLabel(pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "刚才下载的APP";
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            if (hasCalendarPermission()) {
                syncCalendarReminders();
                // Besides the sync, calendarIndex is requested once more with no callback, so that
                // reply is ignored.
                new HttpRequest(mActivity, null).request("https://api.service.example/earn/XXlexiaochu/v1/system/calendarIndex", null);
            }
        }
        // 签到之前的回调
        if (requestCode == 69) {
            if (resultCode == Activity.RESULT_OK) {
                // data is read without a null check, so an OK result is expected to carry an
                // intent. A missing extra gives -1 and stops here.
                taskId = data.getIntExtra("taskid", -1);
                if (taskId <= -1) {
                    return;
                }
                if (taskId == 27) {
                    showTrialTaskDialog();
                } else if (taskId == 30) {
                    loadVideoDownTask(30);
                } else if (taskId == 31) {
                    loadVideoDownTask(31);
                } else {
                    // Other ids fetch their task detail and show the trial-video dialog for that
                    // id.
                    HttpRequest manager = new HttpRequest(mActivity, new HttpCallback() {
                        @Override
                        public void onSuccess(ArrayMap<String, Object> mdata) {
                            showTrialVideoDialog(taskId, mdata);
                        }
                    }, "GET");
                    String url = "https://api.service.example/earn/XXlexiaochu/v1/system/videoDownIndex?id=" + taskId;
                    manager.request(url, null);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (installReceiver != null) {
            mActivity.unregisterReceiver(installReceiver);
            installReceiver = null;
        }
        if (packageReceiver != null) {
            mActivity.unregisterReceiver(packageReceiver);
            packageReceiver = null;
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    @Override
    protected void onLoad(Bundle savedInstanceState) {
        // Wires the header buttons. If the screen was started with a taskid extra, it opens that
        // task directly: 27, 30 and 31 have their own flows, and other ids fetch their detail. The
        // Alipay entry is checked only for logged-in users whose is_attr is 1.
        findViewById(R.id.close).setOnClickListener((View v) ->
                onBackClick(v)
        );
        findViewById(R.id.go_tixian).setOnClickListener((View v) ->
                openCashWithdraw(v)
        );
        findViewById(R.id.go_tixian_hongbao).setOnClickListener((View v) ->
                openRedPacketWithdraw(v)
        );
        findViewById(R.id.cg_title_layout).setOnClickListener((View v) ->
                openSuipianDetail(v)
        );
        taskId = getIntent().getIntExtra("taskid", -1);
        if (taskId > -1) {
            if (taskId == 27) {
                showTrialTaskDialog();
            } else if (taskId == 30) {
                loadVideoDownTask(30);
            } else if (taskId == 31) {
                loadVideoDownTask(31);
            } else {
                HttpRequest manager = new HttpRequest(mActivity, new DelegateToFieldHandler(this), "GET");
                manager.request("https://api.service.example/earn/XXlexiaochu/v1/system/videoDownIndex?id=" + taskId, null);
            }
        }
        findViewById(R.id.ivAliPay).setOnClickListener((View v) -> {
            onAliPayClick(v);
        });
        // userInfo may be null at this point, so is_attr falls back to an empty string.
        String isAttr = AppConfig.userInfo != null ? tostring(AppConfig.userInfo.get("is_attr")) : "";
        if (AppConfig.isLogin && AppConfig.userInfo != null && TextUtils.equals(isAttr, "1")) {
            checkAliPayActivity();
        }
    }

    private static void onEmptyClick(View view) {
    }

    //任务6、11、13通过这个方法申请任务
    private void loadVideoTaskById(final int id, View view) {
        // Ids 6, 11 and 13 come here from bindTaskClick, and the id goes to the response handler
        // with the activity.
        HttpRequest manager = new HttpRequest(mActivity, new DelegateToIndexHandler(this, id), "GET");
        manager.request("https://api.service.example/earn/XXlexiaochu/v1/system/videoDownIndex?id=" + id, null);
    }

    //任务30和31都通过这个方法申请任务
    private void loadVideoDownTask(int type) {
        // taskType is set before the request, so the response and all later steps (install
        // baseline, timing, step text) use this type.
        taskType = type;
        HttpRequest manager = new HttpRequest(mActivity, new VideoDownloadTask(this), "GET");
        String url = "https://api.service.example/earn/XXlexiaochu/v1/system/videoDownIndex?id=" + taskType;
        manager.request(url, null);
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Opens the screenshot-task SDK for the current user, who is identified by oaid when one
     * exists and by imei otherwise. The remaining options set the title and colours. Errors are
     * only logged.
     */
    private void startScreenshotTask() {
        try {
            MokuOptions mokuOptions = new MokuOptions();
            mokuOptions.putString("userId", tostring(AppConfig.userInfo.get("uuid")));
            mokuOptions.putString("appId", "");
            mokuOptions.putString("appSecret", "");
            if (!strempty(AppConfig.oaid)) {
                mokuOptions.putString("oaid", AppConfig.oaid);
            } else {
                mokuOptions.putString("imei", AppConfig.imei);
            }
            mokuOptions.putInteger("cutInType", 0);
            mokuOptions.putString("titleText", "截图任务");
            mokuOptions.putString("titleColor", "#1B4CCD");
            mokuOptions.putString("statusBarColor", "#1B4CCD");
            mokuOptions.putString("titleBackColor", "#ffffff");
            mokuOptions.putString("titleTextColor", "#ffffff");
            MokuHelper.startSdk(mActivity, mokuOptions);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //开始试玩
    private void onTrialStartClick(final int taskId, final AlertDialog dialog, View view) {
        //展示激励视频广告，任务11和13使用各自的广告位
        RewardVideoManager.getInstance().requestRewardAd(mActivity, (taskId == 11 ? 16 : (taskId == 13 ? 20 : 11)), "", new TaskVideoCallback(this, dialog, taskId));
    }

    private void requestZhuanVideo(View view) {
        // Unlike the GET calls elsewhere, this uses the two-argument HttpRequest, with type=1 as
        // the body.
        HttpRequest manager = new HttpRequest(mActivity, new RequestTicketReward(this));
        manager.request("https://api.service.example/earn/XXlexiaochu/v1/system/zhuanVideo", "type=1");
    }

    //展示试玩奖励弹窗
    private void showShiwanRewardDialog(int coin, int coupon, int budgetCoin, int budgetCoupon, int time) {
        // Offer shown when a trial reward is held. It lists the reward earned now, the held budget
        // amounts and the time played, and its button launches the trial app. Closing falls
        // through to the pending-reward dialog, so the held reward stays visible.
        if (mActivity.isFinishing()) {
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(mActivity).create();
        Window window = dialog.getWindow();
        dialog.show();
        window.setContentView(R.layout.dialog_video_shiwan_two);
        dialog.setCancelable(false);
        setText(window, R.id.jinbi, "+" + coin);
        setText(window, R.id.tixianquan, "+" + coupon);
        setText(window, R.id.jinbi_tag, "金币:" + budgetCoin);
        setText(window, R.id.tixianquan_tag, "提现券:" + budgetCoupon);
        setText(window, cn.jy.ad.sdk.R.id.time, "已试玩" + time + "秒");
        setText(window, cn.jy.ad.sdk.R.id.desc, "<b>领取说明：</b>点击下方按钮打开“<b><font color='#1B4CCD'>" + getAppLabel(targetPackage) + "</font></b>”<b>试玩60秒</b>以上，即可获得该奖励。");
        window.findViewById(R.id.btn).setOnClickListener((View view) ->
                onLaunchTrialClick(dialog, view)
        );
        window.findViewById(R.id.close).setOnClickListener((View view) ->
                onPendingRewardConfirm(dialog, budgetCoin, budgetCoupon, time, view)
        );
    }

    //展示待领取奖励弹窗
    private void showPendingRewardDialog(int budgetCoin, int budgetCoupon, int time) {
        // Same layout as the trial offer, without the current-reward row. The button launches the
        // trial app, and closing clears targetPackage, which ends this trial on the client side.
        if (mActivity.isFinishing()) {
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(mActivity).create();
        Window window = dialog.getWindow();
        dialog.show();
        window.setContentView(R.layout.dialog_video_shiwan_two);
        dialog.setCancelable(false);
        window.findViewById(R.id.jl_value).setVisibility(View.GONE);
        window.findViewById(R.id.line_tag_img).setVisibility(View.GONE);
        setText(window, cn.jy.ad.sdk.R.id.title, "待领奖励");
        setText(window, R.id.jinbi_tag, "金币:" + budgetCoin);
        setText(window, R.id.tixianquan_tag, "提现券:" + budgetCoupon);
        setText(window, cn.jy.ad.sdk.R.id.time, "已试玩" + time + "秒");
        setText(window, cn.jy.ad.sdk.R.id.desc, "<b>领取说明：</b>点击下方按钮打开“<b><font color='#1B4CCD'>" + getAppLabel(targetPackage) + "</font></b>”<b>试玩60秒</b>以上，即可获得该奖励。");
        window.findViewById(R.id.btn).setOnClickListener((View view) ->
                onPendingRewardClick(dialog, view)
        );
        window.findViewById(R.id.close).setOnClickListener((View view) ->
                onCancelClick(dialog, view)
        );
    }

    private void onPendingRewardClick(AlertDialog dialog, View view) {
        launchTrialApp(dialog);
    }

    private void onCancelClick(AlertDialog dialog, View view) {
        dialog.dismiss();
        targetPackage = "";
    }

    /**
     * Stores the task ticket in AppConfig.ticket for the ad callbacks and shows the task
     * requirements. Starting plays the ad slot chosen in onTrialStartClick.
     */
    final void showTrialVideoDialog(final int id, ArrayMap<String, Object> mdata) {
        try {
            if (mActivity.isFinishing()) {
                return;
            }
            AlertDialog dialog = new AlertDialog.Builder(mActivity).create();
            Window window = dialog.getWindow();
            dialog.show();
            window.setContentView(R.layout.dialog_shiwan);
            dialog.setCancelable(false);
            // The ticket is global, so a newer task dialog replaces it.
            AppConfig.ticket = tostring(mdata.get("ticket"));
            setText(window, R.id.jine, "+" + mdata.get("coin"));
            setText(window, R.id.tixianquan, "+" + mdata.get("coupon"));
            setText(window, R.id.step_title, "任务要求");
            setText(window, cn.jy.ad.sdk.R.id.content, "点击下面按钮观看完整视频，并下载视频里面的APP试玩60秒，如果视频里不是APP则点进去体验60秒。");
            window.findViewById(R.id.start_shiwan).setVisibility(View.VISIBLE);
            window.findViewById(R.id.btn).setOnClickListener((View view) ->
                    onTrialStartClick(id, dialog, view)
            );
            window.findViewById(R.id.close).setOnClickListener((View view) ->
                    dismissShiwanClose(dialog, view)
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void dismissShiwanClose(AlertDialog dialog, View view) {
        dialog.dismiss();
    }

    //打开现金提现
    private void openCashWithdraw(View view) {
        // Both withdraw buttons open TiXianNewActivity and differ only in the act extra.
        Intent i = new Intent(mContext, TiXianNewActivity.class);
        i.putExtra("act", "jinbi");
        startActivity(i);
    }

    //打开红包提现
    private void openRedPacketWithdraw(View view) {
        Intent i = new Intent(mContext, TiXianNewActivity.class);
        i.putExtra("act", "hongbao");
        startActivity(i);
    }

    //打开碎片详情页
    private void openSuipianDetail(View view) {
        // The fragment detail page is for logged-in users; others go to login.
        if (AppConfig.isLogin) {
            Intent i = new Intent(mActivity, DetailActivity.class);
            i.putExtra("act", "suipian");
            startActivity(i);
        } else {
            startActivity(WxLoginActivity.class);
        }
    }

    @Override
    protected void setProFile(ArrayMap<String, Object> mdata) {
        // A null profile shows dashes for both balances.
        if (mdata != null) {
            setText(R.id.go_tixian, mdata.get("point"));
            setText(R.id.go_tixian_hongbao, mdata.get("cash_balance"));
        } else {
            setText(R.id.go_tixian, "-");
            setText(R.id.go_tixian_hongbao, "-");
        }
    }

    @Override
    protected void onLoadContentView() {
        setContentView(R.layout.fragment_task);
        // The status bar is fully transparent, so the topheight spacer is sized to the status bar
        // height to push content below it.
        setStatusBarFullTransparent(false);//全透明状态栏
        TextView topheight = findViewById(R.id.topheight);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) topheight.getLayoutParams();
        lp.height = getStatusBarHeight();
        topheight.setLayoutParams(lp);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving during a task-30 trial while the step dialog is open marks a pending return. The
        // next resume then reports play time even without the launch button.
        if (stepDialog != null && taskType == 30) {
            pendingReturn = true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        try {
            // Only the first requested permission is checked for a rationale. If permission is
            // still missing and no rationale should be shown, calendarpre is stored, and later
            // open clicks go to the settings page. If permission was granted, the reminders sync.
            if (!hasCalendarPermission()) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                    CacheStore.getInstance(mActivity).putString("calendarpre", "1");
                }
            } else {
                syncCalendarReminders();
                new HttpRequest(mActivity, null).request("https://api.service.example/earn/XXlexiaochu/v1/system/calendarIndex", null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        // The cached list is drawn first so the screen fills at once. Then profile and list are
        // refreshed from the network, any launched trial is ended, and any pending trial time is
        // reported. Dialog callbacks call onResume directly to reuse this refresh.
        super.onResume();
        setProFile(AppConfig.userInfo);
        if (AppConfig.taskData != null) {
            renderTaskList(AppConfig.taskData);
        }
        updateuser();
        refreshTaskList();
        if (hasLaunched) {
            hasLaunched = false;
            endVideoTask();
        }
        checkVideoTaskResult();
    }

    /**
     * flag picks the state: 1 in progress, 2 under review, 3 paid. An empty cash value shows the
     * icon instead of the amount. The root is sized to the screen height and a scaled screen
     * width.
     */
    private void showCashResultDialog(int type, String cash, final int flag, String hongbao) {
        AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        Window window = dialog.getWindow();
        dialog.show();
        window.setContentView(R.layout.dialog_xianjin);
        dialog.setCancelable(false);
        setText(window, R.id.money, cash);
        setText(window, cn.jy.ad.sdk.R.id.title, type == 3 ? "恭喜获得签到红包" : "提现申请成功");
        window.findViewById(R.id.ico).setVisibility(strempty(cash) ? View.VISIBLE : View.GONE);
        window.findViewById(R.id.show_money).setVisibility(strempty(cash) ? View.GONE : View.VISIBLE);
        RelativeLayout root = window.findViewById(com.beizi.ad.R.id.root);
        ViewGroup.LayoutParams lp = root.getLayoutParams();
        lp.height = DisplayUtils.getScreenHeight(mContext);
        lp.width = DisplayUtils.scaleSize(mContext, DisplayUtils.getScreenWidth(mContext));
        root.setLayoutParams(lp);
        window.findViewById(R.id.tv_tips).setVisibility(View.GONE);
        // The paid state shows a finished image and a paid notice, which hides itself after 3
        // seconds.
        if (flag == 3) {
            Glide.with(mActivity).load(R.drawable.dialog_xianjin_finish).into((ImageView) window.findViewById(R.id.step));
            setText(window, R.id.showmsg, "<font color='#FC0C0C'>" + cash + "元</font>已打款到微信，请查收");
            window.findViewById(R.id.showwx).setVisibility(View.VISIBLE);
            CountDownTimer timer = new CountDownTimer(3000L, 1000L) {
                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                    window.findViewById(R.id.showwx).setVisibility(View.INVISIBLE);
                }
            };
            timer.start();
        } else {
            if (flag == 1) {
                RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                Glide.with(mActivity).asGif().apply(options).load(R.drawable.dialog_xianjin_step_gif).into((ImageView) window.findViewById(R.id.step));
            } else {
                window.findViewById(R.id.tv_tips).setVisibility(View.VISIBLE);
                Glide.with(mActivity).load(R.drawable.dialog_xianjin_step_sh).into((ImageView) window.findViewById(R.id.step));
            }
        }
        // The time hint and tip text are chosen by flag, and the time line is hidden in the paid
        // state.
        setText(window, cn.jy.ad.sdk.R.id.time, flag == 1 ? "预计需10秒" : "预计需1-3个工作日");
        window.findViewById(cn.jy.ad.sdk.R.id.time).setVisibility(flag == 3 ? View.GONE : View.VISIBLE);
        setText(window, R.id.tip, flag == 1 ? "预计10秒内到账，请留意您的微信钱包" : (flag == 2 ? "我们将在1个工作日内审核并打款，请留意您的微信钱包" : "已打款到您的微信钱包，请查看微信零钱明细"));
        window.findViewById(R.id.channel).setOnClickListener((View view) ->
                onCashDialogChannel(dialog, view)
        );
        //支付中状态每6秒显示一次到账弹窗，最多2次
        if (flag == 1) {
            // Any running timer is cancelled first, so only one repeats. Starting 6 s in and then
            // every 6 s, each run opens a paid-state dialog (flag 3, which starts no timer) and
            // dismisses this one. When tickCount reaches 2, after 12 s, the timer stops.
            tickCount = 0;
            if (countdownTimer != null) {
                countdownTimer.cancel();
                countdownTimer = null;
            }
            countdownTimer = new Timer();
            countdownTimer.schedule((new TimerTask() {
                public void run() {
                    // TimerTask runs on a background thread, so the dialog work is posted to the
                    // UI thread.
                    runOnUiThread(() -> {
                        showCashResultDialog(type, cash, 3, hongbao);
                        dialog.dismiss();
                        tickCount++;
                        if (tickCount >= 2) {
                            if (countdownTimer != null) {
                                countdownTimer.cancel();
                                countdownTimer = null;
                            }
                        }
                    });
                }
            }), 6000L, 6000L);
        }
    }

    private void onCashDialogChannel(AlertDialog dialog, View view) {
        // Closing refreshes the screen through onResume and stops the repeat timer.
        dialog.dismiss();
        onResume();
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    private void claimTaskReward(int taskId) {
        // Claims a finished task's reward, then refreshes the user and the list and shows the
        // reward with the double flag, coins, redbag amount and ticket from the response.
        // Float.parseFloat throws if redbag is not numeric.
        HttpRequest manager = new HttpRequest(mActivity, new HttpCallback() {
            @Override
            public void onSuccess(ArrayMap<String, Object> mdata) {
                updateuser();
                refreshTaskList();
                RewardDialog.getInstance().show(mActivity,   parseint(mdata.get("double")),
                        parseint(mdata.get("coin")),  0,
                        Float.parseFloat(tostring(mdata.get("redbag"))), tostring(mdata.get("ticket")), "完成任务", new RewardDialog.RewardDialogCallback() {
                    @Override
                    public void onDismissed() {
                        onResume();
                    }
                });
            }
        });
        manager.request("https://api.service.example/earn/XXlexiaochu/v1/system/zhuanDone", "id=" + taskId);
    }
}
