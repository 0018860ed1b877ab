package com.almedex.mmsdk.core.api;

import static cn.norlelia.wz.Looping.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.almedex.mmsdk.core.mediation.MediationManager;
import com.almedex.mmsdk.core.mediation.SdkContext;
import com.almedex.mmsdk.core.tracking.ConsentStore;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.StandinServer;

@RunWith(RobolectricTestRunner.class)
public class XQMSDKTest {
    private static final String APP_ID = "xqm-app-1001";
    private static final String APP_KEY = "6f1c2a9e4b7d4e0a";
    private final List<XQMInitResult> results = new CopyOnWriteArrayList<>();
    private final XQMInitListener listener = result -> {
        assertEquals(Looper.getMainLooper(), Looper.myLooper());
        results.add(result);
    };
    private StandinServer server;

    @Before
    public void freshSdk() throws Exception {
        SdkContext.instance = null;
        MediationManager.INSTANCES.clear();
        server = StandinServer.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void initFetchesTheStrategyAndStartsThePangleAdapter() {
        XQMSDK.setChannel("c1");
        XQMSDK.init(RuntimeEnvironment.getApplication(), APP_ID, APP_KEY, listener);
        until(() -> !results.isEmpty() && TTAdSdk.isSdkReady() && server.adReports.contains("tk 17"));
        XQMInitResult result = results.get(0);
        assertEquals(1, results.size());
        assertEquals(List.of(2), result.getSuccessMediationIds());
        assertTrue(result.getFailedMediations().isEmpty());
        assertNull(result.getErrorMsg());
        assertTrue(XQMSDK.getMediationConfig().contains("ElnotoXQMMediationAdapter"));
        assertEquals("c1", SdkContext.getInstance().getCustomRules().get("channel"));
        // The plugin handlers are found by class name: the device-info one makes this the China build.
        assertTrue(XQMSDK.isCnSDK());
    }

    @Test
    public void anUnknownAppKeyOrTheServerDownReportsTheFailure() {
        XQMSDK.init(RuntimeEnvironment.getApplication(), APP_ID, "wrong-key", listener);
        until(() -> !results.isEmpty());
        assertTrue(results.get(0).getErrorMsg(), results.get(0).getErrorMsg().contains("1001"));
        assertTrue(results.get(0).getSuccessMediationIds().isEmpty());

        server.stop();
        System.setProperty("backend.url", "http://127.0.0.1:1");
        SdkContext.instance = null;
        XQMSDK.init(RuntimeEnvironment.getApplication(), APP_ID, APP_KEY, listener);
        until(() -> results.size() == 2);
        assertTrue(results.get(1).getErrorMsg(), results.get(1).getErrorMsg().startsWith("Failed to request strategy"));
    }

    @Test
    public void anAdapterClassThatIsMissingFailsThatMediationOnly() throws Exception {
        server.data.getJSONObject("xqm").getJSONObject("apps").getJSONObject(APP_ID).getJSONObject("strategy")
                .getJSONArray("mediations").getJSONObject(0).put("adapter", "com.example.NoSuchAdapter");
        XQMSDK.init(RuntimeEnvironment.getApplication(), APP_ID, APP_KEY, listener);
        until(() -> !results.isEmpty());
        assertTrue(results.get(0).getSuccessMediationIds().isEmpty());
        assertTrue(results.get(0).getFailedMediations().get(2).startsWith("Adapter is not exist: com.example.NoSuchAdapter"));
    }

    @Test
    public void withPrivacySettingsInitWaitsForThePrivacyDialog() {
        XQMSDK.setPrivacySettingEnable(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        XQMSDK.init(activity, APP_ID, APP_KEY, listener);
        assertFalse(SdkContext.getInstance().isInitialized());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> !results.isEmpty());
        assertEquals(List.of(2), results.get(0).getSuccessMediationIds());
        assertTrue(ConsentStore.getInstance(activity).isAllowed());

        // Without an Activity the dialog comes in GDPRActivity, which then inits with the same listener.
        SdkContext.instance = null;
        XQMSDK.setPrivacySettingEnable(true);
        XQMSDK.init(RuntimeEnvironment.getApplication(), APP_ID, APP_KEY, listener);
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        GDPRActivity gdpr = Robolectric.buildActivity(GDPRActivity.class, intent).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        until(() -> results.size() == 2);
        assertTrue(gdpr.isFinishing());
        assertEquals(List.of(2), results.get(1).getSuccessMediationIds());
        assertFalse(ConsentStore.getInstance(gdpr).isAllowed());
    }

    @Test
    public void globalSettingsKeepTheirValuesWhereInitReadsThem() {
        XQMSDK.setChannel("c1");
        XQMSDK.setCustomRule(Map.of("k", "v"));
        XQMSDK.setPersonalizedAdState(XQMSDK.PERSONALIZED);
        XQMSDK.setHasUserConsent(RuntimeEnvironment.getApplication(), false);
        XQMSDK.deniedUploadDeviceInfo("android_id");
        // MediationManager.init hands these to every adapter.
        PrivacyInfo privacy = SdkContext.getInstance().getPrivacyInfo();
        assertEquals(Map.of("k", "v", "channel", "c1"), SdkContext.getInstance().getCustomRules());
        assertEquals(XQMSDK.PERSONALIZED, privacy.personalizedState);
        assertFalse(privacy.hasUserConsent);
        assertFalse(ConsentStore.getInstance(RuntimeEnvironment.getApplication()).isAllowed());
        assertEquals(List.of("android_id"), privacy.deniedDeviceInfoList);
    }

    @Test
    public void emptyArgumentsOnlyLog() throws Exception {
        XQMSDK.init(RuntimeEnvironment.getApplication(), "", APP_KEY, listener);
        XQMSDK.init(RuntimeEnvironment.getApplication(), APP_ID, null, listener);
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertTrue(results.isEmpty());
        assertFalse(SdkContext.getInstance().isInitialized());
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("because app id is empty")));
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("because app key is empty")));
    }
}
