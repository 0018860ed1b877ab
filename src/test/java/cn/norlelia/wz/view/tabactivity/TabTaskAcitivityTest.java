package cn.norlelia.wz.view.tabactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static cn.norlelia.wz.Looping.until;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chuging.shuashua.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.norlelia.wz.Looping;
import cn.norlelia.wz.view.WxLoginActivity;
import cn.norlelia.wz.view.dialog.QianDaoDialog;
import config.AppConfig;
import core.AdConfig;
import standin.AppBackendRoutes;
import standin.StandinServer;

/**
 * The task centre against the stand-in server: its list and a claim paid once, task 9's ticketed
 * video, task 6's trial video, the sign-in's video task, a link with and without its app, logged out.
 */
@RunWith(RobolectricTestRunner.class)
public class TabTaskAcitivityTest {
    private StandinServer server;
    private TabTaskAcitivity activity;
    private LinearLayout content;

    @Before
    public void startServerAndSdk() throws Exception {
        server = Looping.startServerAndSdk(() -> AdConfig.csjInit && AdConfig.tkInit);
        AppConfig.isLogin = true;
        AppConfig.userInfo = null;
        AppConfig.taskData = null;
        AppConfig.ticket = null;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private void launch() {
        activity = Robolectric.buildActivity(TabTaskAcitivity.class).setup().get();
        content = activity.findViewById(R.id.content);
        until(() -> row("看视频赚金币") != null);
    }

    /** The list's row with that title. */
    private View row(String title) {
        for (int i = 0; i < content.getChildCount(); i++) {
            View row = content.getChildAt(i);
            if (title.equals(text(row, R.id.title)) || title.equals(text(row, R.id.qiandao_title))) {
                return row;
            }
        }
        return null;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private static int point() {
        return AppBackendRoutes.user.optInt("point");
    }

    @Test
    public void theListShowsTheServersTasksAndAClaimPaysOnce() throws Exception {
        launch();
        int point = point();
        View page = activity.getWindow().getDecorView();
        until(() -> text(page, R.id.go_tixian).equals(String.valueOf(point)));
        assertEquals("0.5", text(page, R.id.go_tixian_hongbao));
        assertEquals("0/3", text(row("看视频赚金币"), R.id.jindu_text));
        View share = row("分享给好友");
        assertEquals(View.VISIBLE, share.findViewById(R.id.btn_lingqu).getVisibility());

        share.performClick();
        until(() -> shownDialog() != null && row("分享给好友") != share);
        assertEquals("+80 金币", text(shownDialog().getWindow().getDecorView(), R.id.reward_coin));
        assertEquals(point + 80, point());
        assertEquals(View.GONE, row("分享给好友").findViewById(R.id.btn_lingqu).getVisibility());

        // The row shown before the list came back claims again: the server refuses, nothing is paid.
        share.performClick();
        until(() -> "任务未完成或奖励已领取".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(point + 80, point());
    }

    @Test
    public void task9PlaysTheTicketedVideoAndShowsTheRewardPaid() throws Exception {
        // 0.7 + 0.1 as doubles would be 0.7999999999999999: the back end keeps money in cents.
        AppBackendRoutes.user.put("cash_balance", 0.7);
        launch();
        int point = point();

        row("看视频赚金币").performClick();
        until(() -> shownDialog() != null);
        assertTrue(server.adReports.contains("show csj"));
        assertEquals("+100 金币", text(shownDialog().getWindow().getDecorView(), R.id.reward_coin));
        assertEquals(point + 100, point());
        assertEquals("0.8", AppBackendRoutes.user.get("cash_balance").toString());
        until(() -> "1/3".equals(text(row("看视频赚金币"), R.id.jindu_text)));
    }

    @Test
    public void task6ReportsItsTicketAndShowsTheCoins() throws Exception {
        launch();
        int point = point();

        row("看视频试玩").performClick();
        until(() -> shownDialog() != null);
        Dialog trial = shownDialog();
        assertEquals("+200", text(trial.getWindow().getDecorView(), R.id.jine));
        trial.findViewById(R.id.btn).performClick();
        until(() -> !trial.isShowing() && shownDialog() != null);
        assertEquals("+200 金币", text(shownDialog().getWindow().getDecorView(), R.id.reward_coin));
        assertEquals(point + 200, point());
        assertEquals("", AppConfig.ticket);
    }

    @Test
    public void theSignInReturnsItsTaskWhoseTrialDialogOpens() throws Exception {
        launch();
        row("每日签到").performClick();
        Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(QianDaoDialog.class.getName(), signIn.getComponent().getClassName());

        QianDaoDialog qianDao = Robolectric.buildActivity(QianDaoDialog.class, signIn).setup().get();
        qianDao.findViewById(R.id.sign_ok).performClick();
        until(qianDao::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(qianDao).getResultCode());
        assertEquals(1, AppBackendRoutes.user.getInt("sign_in_status"));
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, shadowOf(qianDao).getResultIntent());
        until(() -> shownDialog() != null);
        assertEquals("+200", text(shownDialog().getWindow().getDecorView(), R.id.jine));
    }

    @Test
    public void aLinkOpensInItsAppAndWithoutTheAppShowsTheInstallTip() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        launch();
        row("支付宝红包").performClick();
        until(() -> "请先安装支付宝App".equals(ShadowToast.getTextOfLatestToast()));

        ComponentName alipay = new ComponentName("com.eg.android.AlipayGphone", "com.eg.android.AlipayGphone.Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("alipays");
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(pm).addActivityIfNotPresent(alipay);
        shadowOf(pm).addIntentFilterForActivity(alipay, filter);
        row("支付宝红包").performClick();
        until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(server.data.getJSONObject("app").getJSONObject("links").getString("aliaaa"), opened.getDataString());
    }

    @Test
    public void loggedOutEveryRowOpensTheWeChatSignIn() throws Exception {
        AppBackendRoutes.user = null;
        AppConfig.isLogin = false;
        launch();
        assertEquals(View.GONE, row("分享给好友").findViewById(R.id.btn_lingqu).getVisibility());

        row("看视频赚金币").performClick();
        assertEquals(WxLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, server.adReports.size());
    }
}
