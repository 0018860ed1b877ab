package cn.norlelia.wz.view.tabactivity;

import static cn.norlelia.wz.Looping.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.CalendarContract;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.chuging.shuashua.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsageStatsManager;

import app.util.CalendarReminderHelper;
import cn.norlelia.wz.Looping;
import java.util.function.BooleanSupplier;
import config.AppConfig;
import core.AdConfig;
import standin.AppBackendRoutes;
import standin.CalendarProvider;
import standin.StandinServer;
import standin.TaskFamilyRoutes;
import standin.sdk.StandinFill;

/**
 * The task centre's download trials (27, 30), voice red packet, calendar reminders and Alipay double
 * cash, each from where the task centre starts it, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskFamiliesTest {
    private static final String GAME = "com.example.game";
    private StandinServer server;
    private ActivityController<TabTaskAcitivity> controller;
    private TabTaskAcitivity activity;

    @Before
    public void startServerAndSdk() throws Exception {
        server = Looping.startServerAndSdk(() -> AdConfig.gdtInit && AdConfig.csjInit);
        // Signed in, as the user-info answer then confirms.
        AppConfig.isLogin = true;
    }

    @After
    public void stopServer() {
        System.clearProperty("standin.click.gdt");
        System.clearProperty("standin.ecpm.xlx");
        server.stop();
    }

    /** The task centre, opened (as the withdrawal page does) for the task, once the user is known. */
    private void open(int taskId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TabTaskAcitivity.class);
        if (taskId > 0) {
            intent.putExtra("taskid", taskId);
        }
        controller = Robolectric.buildActivity(TabTaskAcitivity.class, intent).setup();
        activity = controller.get();
        idle();
    }

    /** Runs the main looper until no request is on its way. */
    private static void idle() {
        BooleanSupplier done = () -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("HttpRequest"));
        do {
            until(done);
            ShadowLooper.idleMainLooper();
        } while (!done.getAsBoolean());
    }

    private static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private static String text(int id) {
        return dialog() == null || dialog().findViewById(id) == null ? null : ((TextView) dialog().findViewById(id)).getText().toString();
    }

    private static void click(int id) {
        dialog().findViewById(id).performClick();
        idle();
    }

    /** The user installs the advertised app while the ad waits, then finishes the ad. */
    private static void installAndFinishAd() {
        PackageInfo game = new PackageInfo();
        game.packageName = GAME;
        Looping.install(game, GAME + ".Main");
        idle();
        StandinFill.finishShow();
        idle();
    }

    /** The task list's row with that title, once the list is shown. */
    private View row(String title) {
        LinearLayout content = activity.findViewById(cn.jy.ad.sdk.R.id.content);
        until(() -> content.getChildCount() > 0);
        for (int i = 0; i < content.getChildCount(); i++) {
            TextView rowTitle = content.getChildAt(i).findViewById(R.id.title);
            if (title.equals(rowTitle.getText().toString())) {
                return content.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** The user answers the calendar permission request. */
    private void answerCalendarRequest(boolean allow) {
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        int answer = allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        if (allow) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        }
        activity.onRequestPermissionsResult(1, asked, new int[]{answer, answer});
        idle();
    }

    private static int point() {
        return AppBackendRoutes.user.optInt("point");
    }

    @Test
    public void trial27PaysItsVideoAndThenTheTrial() throws Exception {
        System.setProperty("standin.click.gdt", "true");
        int point = point();
        open(27);
        assertEquals("+300", text(R.id.jine));

        click(R.id.btn);
        until(() -> server.adReports.contains("click gdt"));
        idle();
        installAndFinishAd();
        until(() -> "金币:600".equals(text(R.id.jinbi_tag)));
        assertEquals(point + 300, point());

        click(R.id.btn);
        Intent launched = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GAME, launched.getComponent().getPackageName());
        // Back too soon: the trial's budget waits.
        controller.pause().resume();
        idle();
        assertEquals("待领奖励", text(R.id.title));
        assertEquals(point + 300, point());

        TaskFamilyRoutes.trial.put("seconds", 0);
        click(R.id.btn);
        controller.pause().resume();
        idle();
        assertEquals("+600 金币", text(R.id.reward_coin));
        assertEquals(point + 900, point());
    }

    @Test
    public void trial27WithoutTheAdsClickHasNoTicket() {
        int point = point();
        open(27);
        click(R.id.btn);
        until(() -> "请按要求完成任务".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(point, point());
    }

    @Test
    public void task30PaysOnceTheAppWasUsedLongEnough() {
        System.setProperty("standin.click.gdt", "true");
        int point = point();
        open(30);
        assertEquals("+400", text(R.id.jine));
        click(R.id.btn);
        until(() -> server.adReports.contains("click gdt"));
        idle();
        installAndFinishAd();
        // The app not used yet: the step dialog asks for 60 s of it.
        until(() -> activity.stepDialog != null && text(R.id.step).contains("60秒"));
        assertEquals(point, point());

        click(R.id.btn);
        assertEquals(GAME, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getPackageName());
        ShadowUsageStatsManager usage = shadowOf((UsageStatsManager) activity.getSystemService(Context.USAGE_STATS_SERVICE));
        long now = System.currentTimeMillis();
        usage.addUsageStats(UsageStatsManager.INTERVAL_BEST, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                .setPackageName(GAME).setFirstTimeStamp(now - 70000).setLastTimeStamp(now).setTotalTimeInForeground(65000).build());
        controller.pause().resume();
        idle();
        assertNull(activity.stepDialog);
        assertEquals("+400 金币", text(R.id.reward_coin));
        assertEquals(point + 400, point());
    }

    @Test
    public void alipayDoubleCashEndsUnpaidUnlessPaid() throws Exception {
        double cash = AppBackendRoutes.user.getDouble("cash_balance");
        // The icon's check needs the user's info, which the first visit fetches.
        AppConfig.userInfo = null;
        open(0);
        open(0);
        until(() -> activity.findViewById(R.id.ivAliPay).isShown());

        activity.findViewById(R.id.ivAliPay).performClick();
        idle();
        click(R.id.ok);
        idle();
        assertNull(dialog());
        assertEquals(cash, AppBackendRoutes.user.getDouble("cash_balance"), 0.001);
        assertTrue(TaskFamilyRoutes.orders.values().toString().contains("unpaid"));

        // Paid: Alipay tells the back end, which then pays the double cash.
        PayTask.nextResult("9000", "paid", "");
        TaskFamilyRoutes.nextOrderPaid = true;
        activity.findViewById(R.id.ivAliPay).performClick();
        idle();
        click(R.id.ok);
        until(() -> "2.16".equals(text(R.id.money)));
        assertEquals(cash + 2.16, AppBackendRoutes.user.getDouble("cash_balance"), 0.001);
        // Closed, it stops coming back as paid out.
        click(R.id.channel);
    }

    @Test
    public void voiceRedPacketPaysEachStepAndShowsTheSum() {
        int point = point();
        open(0);
        row("语音红包").performClick();
        until(() -> "+1000 金币".equals(text(R.id.reward_coin)));
        assertEquals("语音红包", text(R.id.reward_title));
        assertEquals(point + 1000, point());
    }

    @Test
    public void aVoiceAdThatFailsToLoadShowsTheToast() {
        System.setProperty("standin.ecpm.xlx", "0");
        int point = point();
        open(0);
        row("语音红包").performClick();
        until(() -> "广告请求频繁，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(point, point());
    }

    @Test
    public void screenshotTaskStartsMokuForTheUser() {
        open(0);
        row("截图任务").performClick();
        assertTrue(Looping.logged("MokuHelper.startSdk {userId=10086521"));
    }

    @Test
    public void calendarRemindersGoIntoTheCalendarOnceAllowed() {
        Context app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(CalendarProvider.class, CalendarContract.AUTHORITY);
        CalendarReminderHelper.addEvent(app, "刷刷旧活动", "", 1790000000000L, 1790003600000L, 0, 0);
        open(0);
        row("日历提醒").performClick();
        click(R.id.open);
        answerCalendarRequest(true);
        until(() -> CalendarReminderHelper.findEventTime(app, "刷刷签到提醒") == 1800000000000L);
        assertEquals(1800086400000L, CalendarReminderHelper.findEventTime(app, "刷刷提现日"));
        assertEquals(0, CalendarReminderHelper.findEventTime(app, "刷刷旧活动"));
    }

    @Test
    public void aRefusedCalendarPermissionOpensTheSettingsNextTime() {
        open(0);
        row("日历提醒").performClick();
        click(R.id.open);
        answerCalendarRequest(false);
        row("日历提醒").performClick();
        click(R.id.open);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
