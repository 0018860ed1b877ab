package cn.norlelia.wz.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static cn.norlelia.wz.Looping.until;

import android.content.pm.PackageInfo;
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

import app.util.AppHelper;
import config.AppConfig;
import standin.AppBackendRoutes;
import standin.StandinServer;

@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest {
    private StandinServer server;

    @Before
    public void startServer() throws Exception {
        AppConfig.userInfo = null;
        AppConfig.wxAuthState = null;
        server = StandinServer.start();
    }

    @After
    public void stopServer() {
        AppHelper.hideLoading();
        server.stop();
    }

    private static String text(InfoActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheServersUserAndTipsWhenWeChatIsMissing() throws Exception {
        InfoActivity activity = Robolectric.buildActivity(InfoActivity.class).setup().get();
        until(() -> !text(activity, R.id.uid).isEmpty());

        assertEquals(AppBackendRoutes.user.getString("uuid"), text(activity, R.id.uid));
        assertEquals(AppBackendRoutes.user.getString("nickname"), text(activity, R.id.username));
        assertEquals(AppBackendRoutes.user.getString("uuid"), AppConfig.userInfo.get("uuid"));
        assertEquals("已绑定", text(activity, R.id.bindphone_text));
        assertFalse(activity.findViewById(R.id.bindphone).hasOnClickListeners());
        assertEquals("未绑定", text(activity, R.id.bindwx_text));

        activity.findViewById(R.id.bindwx).performClick();
        assertEquals("绑定失败，请先安装微信", ShadowToast.getTextOfLatestToast());
        assertNull(AppConfig.wxAuthState);
    }

    @Test
    public void unboundRowsOpenPhoneBindingAndWeChatAuth() throws Exception {
        AppBackendRoutes.user.put("has_phone", 0);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        InfoActivity activity = Robolectric.buildActivity(InfoActivity.class).setup().get();
        until(() -> AppConfig.userInfo != null);

        activity.findViewById(R.id.bindphone).performClick();
        assertEquals(SettingPhoneActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.bindwx).performClick();
        assertTrue(AppConfig.wxAuthState, AppConfig.wxAuthState.matches("apiduanju_bind_[1-9][0-9]{8}"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void userInfoErrorShowsTheMessageAndKeepsTheScreen() throws Exception {
        AppBackendRoutes.user = null;
        InfoActivity activity = Robolectric.buildActivity(InfoActivity.class).setup().get();
        until(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));

        assertNull(AppConfig.userInfo);
        assertEquals("", text(activity, R.id.uid));
        assertEquals("未绑定", text(activity, R.id.bindphone_text));
    }
}
