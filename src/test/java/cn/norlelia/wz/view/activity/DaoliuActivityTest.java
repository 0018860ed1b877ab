package cn.norlelia.wz.view.activity;

import static cn.norlelia.wz.Looping.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ProgressBar;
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

import org.json.JSONObject;

import java.lang.reflect.Field;

import cn.norlelia.wz.Looping;

import standin.AppBackendRoutes;
import standin.StandinServer;
import standin.WithdrawRoutes;

/** The download gate: download, install, the 20 s trial and its report; a failed download retried. */
@RunWith(RobolectricTestRunner.class)
public class DaoliuActivityTest {
    private static final String PKG = "com.example.tryapp";
    private StandinServer server;
    private ActivityController<DaoliuActivity> controller;
    private DaoliuActivity activity;

    @Before
    public void startServer() throws Exception {
        server = StandinServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DaoliuActivity.class)
                .putExtra("logo", server.url() + "/static/avatar/3d8aff.png")
                .putExtra("downloadUrl", server.url() + "/static/apk/tryapp.apk")
                .putExtra("name", "体验应用")
                .putExtra("uninstallPkg", PKG);
        controller = Robolectric.buildActivity(DaoliuActivity.class, intent).setup();
        activity = controller.get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private String button() {
        return ((TextView) activity.findViewById(R.id.iv_xiazai)).getText().toString();
    }

    /** Runs the main looper until the gate has started an activity outside it; that intent. */
    private Intent started() {
        Intent[] next = new Intent[1];
        until(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void downloadsInstallsAndReportsTheTrial() throws Exception {
        activity.findViewById(R.id.iv_xiazai).performClick();
        Intent install = started();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(100, ((ProgressBar) activity.findViewById(R.id.download_jindu)).getProgress());
        assertEquals("前往注册并体验", button());

        // The user confirms the install and comes back: the button opens the app.
        assertEquals(PKG, Looping.install(install.getData()));
        controller.pause().resume();
        activity.findViewById(R.id.iv_xiazai).performClick();
        assertEquals(PKG, started().getComponent().getPackageName());

        // Back after 5 s in the app (its start moved back; the app reads the JVM's clock): the seconds
        // still to go, no report.
        Field startTime = DaoliuActivity.class.getDeclaredField("startTime");
        startTime.setAccessible(true);
        startTime.setLong(activity, startTime.getLong(activity) - 5000);
        controller.pause().resume();
        assertEquals("完成注册后体验15秒可完成任务哦", ((TextView) activity.findViewById(R.id.tv_content)).getText().toString());

        // Back after 20 s in the app: reported, and the button closes the gate.
        startTime.setLong(activity, startTime.getLong(activity) - 15000);
        controller.pause().resume();
        assertEquals("去提现", button());
        until(() -> AppBackendRoutes.user.optJSONArray("installs").length() == 1);
        assertEquals(PKG, AppBackendRoutes.user.getJSONArray("installs").getString(0));
        until(() -> {
            activity.findViewById(R.id.iv_xiazai).performClick();
            return activity.isFinishing();
        });
    }

    @Test
    public void aFailedDownloadIsRetried() throws Exception {
        JSONObject daoliu = WithdrawRoutes.withdraw.getJSONObject("daoliu");
        String apk = daoliu.getString("apk");
        daoliu.put("apk", "/static/apk/moved.apk");
        activity.findViewById(R.id.iv_xiazai).performClick();
        until(() -> "下载失败点击重试".equals(button()));

        daoliu.put("apk", apk);
        activity.findViewById(R.id.iv_xiazai).performClick();
        assertEquals("application/vnd.android.package-archive", started().getType());
        assertEquals("前往注册并体验", button());
    }
}
