package cn.norlelia.wz.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static cn.norlelia.wz.Looping.until;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chuging.shuashua.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.util.AppHelper;
import cn.norlelia.wz.Looping;
import core.AdConfig;
import standin.AppBackendRoutes;
import standin.StandinServer;

/** The group red packets: tiles from the server, a claim behind reward video slot 33, claims once. */
@RunWith(RobolectricTestRunner.class)
public class HongBaoActivityTest {
    private StandinServer server;
    private HongBaoActivity activity;
    private LinearLayout content;

    @Before
    public void startServerAndSdk() throws Exception {
        server = Looping.startServerAndSdk(() -> AdConfig.gdtInit && AdConfig.ksInit);
        activity = Robolectric.buildActivity(HongBaoActivity.class).setup().get();
        content = activity.findViewById(R.id.content);
        until(() -> content.getChildCount() == 3);
    }

    @After
    public void stopServer() {
        System.clearProperty("standin.ecpm.gdt");
        System.clearProperty("standin.ecpm.ks");
        AppHelper.hideLoading();
        server.stop();
    }

    private ImageView tile(int id) {
        return content.findViewWithTag("hongbao_" + id);
    }

    private static int image(ImageView tile) {
        return shadowOf(tile.getDrawable()).getCreatedFromResId();
    }

    private static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    @Test
    public void anOpenTilePlaysTheVideoThenClaimsOnce() throws Exception {
        int point = AppBackendRoutes.user.getInt("point");
        assertEquals(R.drawable.hongbaoqun_list_item, image(tile(101)));
        assertEquals(R.drawable.hongbaoqun_list_finish, image(tile(103)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.list_top).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.list_bottom).getVisibility());

        tile(101).performClick();
        until(() -> shownDialog() != null && image(tile(101)) == R.drawable.hongbaoqun_list_finish);
        assertTrue(server.adReports.contains("show gdt"));
        assertEquals("+300 金币", ((TextView) shownDialog().findViewById(R.id.reward_coin)).getText().toString());
        assertEquals(point + 300, AppBackendRoutes.user.getInt("point"));
        assertEquals(View.GONE, activity.findViewById(R.id.list_bottom).getVisibility());

        // Claimed: a second click sends nothing.
        Dialog first = shownDialog();
        first.dismiss();
        tile(101).performClick();
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertSame(first, ShadowDialog.getLatestDialog());
        assertEquals(point + 300, AppBackendRoutes.user.getInt("point"));

        // The last open packet, without a video: the server says none is left.
        tile(102).performClick();
        until(() -> activity.findViewById(R.id.list_bottom).getVisibility() == View.VISIBLE);
        assertEquals(point + 400, AppBackendRoutes.user.getInt("point"));
    }

    @Test
    public void aVideoThatFailsToLoadStillClaims() throws Exception {
        System.setProperty("standin.ecpm.gdt", "0");
        System.setProperty("standin.ecpm.ks", "0");
        int point = AppBackendRoutes.user.getInt("point");

        tile(101).performClick();
        until(() -> shownDialog() != null);
        assertFalse(server.adReports.contains("show gdt"));
        assertEquals(R.drawable.hongbaoqun_list_finish, image(tile(101)));
        assertEquals(point + 300, AppBackendRoutes.user.getInt("point"));
    }

    @Test
    public void aClaimedPacketIsRefused() throws Exception {
        int point = AppBackendRoutes.user.getInt("point");

        tile(103).performClick();
        until(() -> "这个红包已经领过了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shownDialog());
        assertEquals(point, AppBackendRoutes.user.getInt("point"));
    }
}
