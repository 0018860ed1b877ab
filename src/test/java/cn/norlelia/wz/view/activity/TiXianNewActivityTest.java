package cn.norlelia.wz.view.activity;

import static cn.norlelia.wz.Looping.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

import app.util.AppHelper;
import cn.norlelia.wz.Looping;
import cn.norlelia.wz.view.WebActivity;
import cn.norlelia.wz.view.dialog.QianDaoDialog;
import cn.norlelia.wz.view.tabactivity.TabTaskAcitivity;
import config.AppConfig;
import core.AdConfig;
import standin.AppBackendRoutes;
import standin.StandinServer;
import standin.WithdrawRoutes;

/**
 * The withdrawal page as the task centre's header opens it: the server's items, a WeChat withdrawal
 * within the balance, each refusal code's route, the low-balance video that pays, and JD's
 * authorisation return that replays the JD withdrawal.
 */
@RunWith(RobolectricTestRunner.class)
public class TiXianNewActivityTest {
    private StandinServer server;
    private ActivityController<TiXianNewActivity> controller;
    private TiXianNewActivity activity;

    @Before
    public void startServerAndSdk() throws Exception {
        server = Looping.startServerAndSdk(() -> AdConfig.gdtInit);
        AppBackendRoutes.user.put("has_wechat", 1);
        AppConfig.userInfo = null;
    }

    @After
    public void stopServer() {
        AppHelper.hideLoading();
        server.stop();
    }

    /** The page opened from the header's coins (jinbi) or red packets (hongbao), once the server answered. */
    private void open(String act) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TiXianNewActivity.class).putExtra("act", act);
        controller = Robolectric.buildActivity(TiXianNewActivity.class, intent).setup();
        activity = controller.get();
        until(() -> AppConfig.userInfo != null && ((ViewGroup) activity.findViewById(R.id.tx_jinbi_list)).getChildCount() > 0);
    }

    /** The server's user binds (1) or unbinds (0) WeChat; the page, resumed, reloads the user. */
    private void reloadUser(int hasWechat) throws Exception {
        AppBackendRoutes.user.put("has_wechat", hasWechat);
        controller.pause().resume();
        until(() -> String.valueOf(hasWechat).equals(String.valueOf(AppConfig.userInfo.get("has_wechat"))));
    }

    /** Selects the item of the red packets list (shown on top for hongbao) and withdraws it to WeChat. */
    private Dialog withdrawRedPacket(int item) {
        Dialog before = ShadowDialog.getLatestDialog();
        activity.findViewById(R.id.tx_hongbao_list_top).findViewWithTag(item).performClick();
        activity.findViewById(R.id.tx_hongbao_btn_wx1).performClick();
        // Past the loading dialog: the answer's dialog (all have a close) or screen.
        until(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.channel) != null
                || shadowOf(activity).peekNextStartedActivity() != null);
        return ShadowDialog.getLatestDialog();
    }

    /** The text of the dialog's view, "" when it has none (the loading dialog). */
    private static String text(Dialog dialog, int id) {
        View view = dialog == null ? null : dialog.findViewById(id);
        return view instanceof TextView ? ((TextView) view).getText().toString() : "";
    }

    @Test
    public void aWithdrawalWithinTheBalancePaysAndTakesItOff() throws Exception {
        AppBackendRoutes.user.put("point", 5000);
        open("jinbi");
        ViewGroup coins = activity.findViewById(R.id.tx_jinbi_list);
        // Three items to a row, each row followed by its task panel; the first item selected.
        assertEquals(2, coins.getChildCount());
        assertEquals(3, ((ViewGroup) coins.getChildAt(0)).getChildCount());
        assertEquals(View.VISIBLE, coins.findViewWithTag(0).findViewById(R.id.item_sel).getVisibility());
        assertEquals("5000", ((TextView) activity.findViewById(R.id.jinbi)).getText().toString());

        activity.findViewById(R.id.tx_jinbi_btn_wx).performClick();
        until(() -> "提现申请成功".equals(text(ShadowDialog.getLatestDialog(), R.id.title)));
        assertEquals("0.3", text(ShadowDialog.getLatestDialog(), R.id.money));
        assertEquals(2000, AppBackendRoutes.user.getInt("point"));
        assertEquals("[wx 1 0.3]", WithdrawRoutes.paid.toString());
        until(() -> WithdrawRoutes.risks.contains("0.3"));
        until(() -> "2000".equals(((TextView) activity.findViewById(R.id.jinbi)).getText().toString()));

        // Closing the result offers the group.
        Dialog result = ShadowDialog.getLatestDialog();
        result.findViewById(R.id.channel).performClick();
        assertTrue(ShadowDialog.getLatestDialog() != result && ShadowDialog.getLatestDialog().findViewById(R.id.iv_join_group) != null);
    }

    @Test
    public void aLowBalanceOffersTheVideoThatPays() throws Exception {
        open("jinbi");
        activity.findViewById(R.id.tx_jinbi_btn_wx).performClick();
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.message) != null);
        assertEquals("金币不足，还差1800金币，看视频可得奖励", text(ShadowDialog.getLatestDialog(), R.id.message));

        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.reward_coin) != null);
        assertEquals("+2000 金币", text(ShadowDialog.getLatestDialog(), R.id.reward_coin));
        assertTrue(server.adReports.contains("show gdt"));
        assertEquals(3200, AppBackendRoutes.user.getInt("point"));
        assertEquals(1, AppBackendRoutes.user.getInt("videos"));
        assertEquals("[]", WithdrawRoutes.paid.toString());
    }

    @Test
    public void eachRefusalRoutesAsItsCodeSays() throws Exception {
        open("hongbao");
        // 40305, not signed in today: the sign-in screen.
        Dialog dialog = withdrawRedPacket(1);
        assertEquals("今日还未签到，请先签到", text(dialog, R.id.message));
        dialog.findViewById(R.id.ok).performClick();
        assertEquals(QianDaoDialog.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // 40362, an optional task: withdrawing anyway retries with ban=1, which the balance refuses (40354).
        withdrawRedPacket(4).findViewById(R.id.close).performClick();
        Dialog anyway = ShadowDialog.getLatestDialog();
        assertEquals("3元", text(anyway, R.id.txje));
        anyway.findViewById(R.id.btn).performClick();
        until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.message) != null);
        assertEquals("红包余额不足，还差2.5元，看视频可得奖励", text(ShadowDialog.getLatestDialog(), R.id.message));

        // 40306, the item's count for today used up: the information.
        WithdrawRoutes.withdraw.getJSONArray("items_2").getJSONObject(1).put("num", 0);
        assertEquals("今日该金额的提现次数已用完", text(withdrawRedPacket(1), R.id.message));

        // 404100, an app to try first: the download gate with the app.
        withdrawRedPacket(0);
        Intent gate = shadowOf(activity).getNextStartedActivity();
        assertEquals(DaoliuActivity.class.getName(), gate.getComponent().getClassName());
        assertEquals("体验应用", gate.getStringExtra("name"));
        assertEquals(server.url() + "/static/apk/tryapp.apk", gate.getStringExtra("downloadUrl"));
        assertEquals("com.example.tryapp", gate.getStringExtra("uninstallPkg"));

        // Unbound WeChat: the bind tip, whose button asks WeChat to authorise; no withdrawal is sent.
        reloadUser(0);
        activity.findViewById(R.id.tx_hongbao_btn_wx1).performClick();
        assertEquals("去绑定", text(ShadowDialog.getLatestDialog(), R.id.ok));
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(activity.getPackageManager()).installPackage(wechat);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertTrue(AppConfig.wxAuthState.startsWith("apiduanju_bind_"));
        assertEquals("[]", WithdrawRoutes.paid.toString());

        // 40361, the game's levels not reached: the task centre, the app's launcher.
        reloadUser(1);
        withdrawRedPacket(2).findViewById(R.id.ok).performClick();
        Intent tasks = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TabTaskAcitivity.class.getName(), tasks.getComponent().getClassName());

        // 40360, the item's trial task not done: the task centre on that task, in place of this page.
        withdrawRedPacket(3).findViewById(R.id.ok).performClick();
        Intent task = shadowOf(activity).getNextStartedActivity();
        assertEquals(TabTaskAcitivity.class.getName(), task.getComponent().getClassName());
        assertEquals(6, task.getIntExtra("taskid", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void jdsAuthorisationReturnReplaysTheWithdrawal() throws Exception {
        open("hongbao");
        // Without JD Finance and an app store: its download page.
        activity.findViewById(R.id.tx_hongbao_btn_jd1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), download.getComponent().getClassName());
        assertTrue(download.getStringExtra("ref").contains("jd.com/downloadApp"));

        PackageInfo jd = new PackageInfo();
        jd.packageName = AppConfig.jdFinanceApp;
        shadowOf(activity.getPackageManager()).installPackage(jd);
        activity.findViewById(R.id.tx_hongbao_btn_jd1).performClick();
        until(() -> "授权打款".equals(text(ShadowDialog.getLatestDialog(), R.id.ok)));
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        String page = shadowOf(activity).getNextStartedActivity().getStringExtra("ref");

        // JD's page sends the user back to the app's scheme with a code.
        HttpURLConnection connection = (HttpURLConnection) new URL(page).openConnection();
        connection.setInstanceFollowRedirects(false);
        Uri link = Uri.parse(connection.getHeaderField("Location"));
        assertEquals(AppConfig.scheme, link.getScheme());
        controller.newIntent(new Intent(Intent.ACTION_VIEW, link));
        until(() -> WithdrawRoutes.paid.contains("jd 2 0.3"));
        until(() -> "提现申请成功".equals(text(ShadowDialog.getLatestDialog(), R.id.title)));
        assertEquals("授权成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0.2, AppBackendRoutes.user.getDouble("cash_balance"), 1e-9);

        // The code is used up: handing it in again authorises nothing.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, link));
        until(() -> "授权失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
    }
}
