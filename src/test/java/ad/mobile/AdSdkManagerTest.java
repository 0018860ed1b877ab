package ad.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.kwad.sdk.api.KsAdSDK;

import core.AdConfig;
import log.AdLog;
import callback.InitCallback;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.norlelia.wz.Looping;
import standin.StandinServer;

/** The CJ ad SDK's init job, started with the app, against the stand-in ad server. */
@RunWith(RobolectricTestRunner.class)
public class AdSdkManagerTest {
    private static final String APP_KEY = "shuashua-android";
    private static StandinServer server;

    private Application app;
    private final List<String> results = new ArrayList<>();
    private final InitCallback callback = new InitCallback() {
        @Override
        public void success() {
            results.add("success");
        }

        @Override
        public void fail(String message) {
            results.add("fail:" + message);
        }
    };

    @BeforeClass
    public static void startServer() throws Exception {
        AdSdkManager.allowEmulator = true;
        server = StandinServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Lets the app's own start, made before each test, finish; then forgets its config. */
    @Before
    public void settle() {
        app = RuntimeEnvironment.getApplication();
        Looping.until(() -> AdConfig.initState == 2 || !ShadowLog.getLogsForTag("CustomApplication").isEmpty());
        ShadowLog.clear();
        AdSdkManager.configJson = null;
        AdConfig.initState = 0;
    }

    @Test
    public void appStartFetchesConfigAndStartsEachNetwork() {
        app.getSharedPreferences("cj_ad_sdk", 0).edit().clear().commit();
        app.onCreate();
        String[] inits = {"BeiZis.init 20001", "BDAdConfig.init e8661fa2", "TTAdSdk.init 5312001",
                "JADYunSdk.init 300021", "AdSdk.init jy-10021", "AdSdkInitializer.init yt-20031", "Octopus.init zy-30041",
                "GDTAdSdk.initWithoutStart 1200300401", "JjSdk.init jj-5001", "AiClkAdManager.init qm-6001",
                "GtAdSdk.init sy-7001", "ATSDK.init a62b013be01931", "WindAds.startWithOptions 30101"};
        Looping.until(() -> AdConfig.initState == 2 && Arrays.stream(inits).allMatch(standinLog()::contains)
                && !ShadowLog.getLogsForTag("init-gdt").isEmpty());

        assertEquals("ad sdk ready", ShadowLog.getLogsForTag("CustomApplication").get(0).msg);
        assertTrue(AdLog.getString(app, "init" + APP_KEY).contains("\"code\":1"));
        for (String init : inits) {
            assertTrue(init, standinLog().contains(init));
        }
        assertEquals("90010001", KsAdSDK.getAppId());
        assertTrue(AdConfig.asInit && AdConfig.bdInit && AdConfig.csjInit && AdConfig.ksInit && AdConfig.jdInit
                && AdConfig.jyInit && AdConfig.ytInit && AdConfig.zyInit && AdConfig.gdtInit && AdConfig.jjInit
                && AdConfig.qmInit && AdConfig.syInit && AdConfig.tkInit && AdConfig.sigInit);
        assertEquals(3, AdConfig.jjValue);
        assertEquals("sig-token-8e2c", AdConfig.sigmobAppKey);
        assertTrue(ShadowLog.getLogsForTag("init-gdt").get(0).msg.startsWith("success-version-"));
    }

    @Test
    public void secondStartWithServerDownUsesCachedConfig() throws Exception {
        assertTrue(AdLog.getString(app, "init" + APP_KEY).contains("\"code\":1"));
        String url = server.url();
        server.stop();
        System.setProperty("backend.url", url);
        try {
            AdConfig.initConfig();
            AdSdkManager.init2(app, APP_KEY, callback);
            Looping.until(() -> !results.isEmpty());
            assertEquals("success", results.get(0));
            assertTrue(AdConfig.gdtInit && AdConfig.tkInit);
        } finally {
            server = StandinServer.start();
        }
    }

    @Test
    public void unknownKeyOrUnreachableServerWithoutCacheFails() throws Exception {
        AdSdkManager.init2(app, "no-such-app", callback);
        Looping.until(() -> !results.isEmpty());
        assertEquals("fail:appKey不存在：no-such-app", results.get(0));

        String url = server.url();
        server.stop();
        System.setProperty("backend.url", url);
        try {
            results.clear();
            AdSdkManager.configJson = null;
            AdSdkManager.init2(app, "never-cached", callback);
            Looping.until(() -> !results.isEmpty());
            assertTrue(results.get(0), results.get(0).startsWith("fail:初始化失败"));
            assertNull(AdSdkManager.configJson);
        } finally {
            server = StandinServer.start();
        }
    }

    /** The init calls that the stand-in SDKs logged, one a line. */
    private static String standinLog() {
        StringBuilder log = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("standin")) {
            if (item.msg.contains(".init") || item.msg.contains(".start")) {
                log.append(item.msg).append('\n');
            }
        }
        return log.toString();
    }
}
