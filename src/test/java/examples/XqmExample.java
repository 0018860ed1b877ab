package examples;

import static cn.norlelia.wz.Looping.until;

import com.almedex.mmsdk.core.api.XQMInitResult;
import com.almedex.mmsdk.core.api.XQMSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import standin.StandinServer;

/**
 * The XQM mediation SDK's start as an app calls it: the global settings, then init with an app id
 * and key from standin.json ("xqm.apps"); prints the init result, the strategy and what the
 * stand-in server saw. Run: mvn -q test -Dtest=XqmExample
 */
@RunWith(RobolectricTestRunner.class)
public class XqmExample {
    @Test
    public void initWithTheStandinStrategy() throws Exception {
        StandinServer server = StandinServer.start();
        try {
            XQMSDK.setLogDebug(true);
            XQMSDK.setChannel("example");
            XQMSDK.setUserId("user-1");
            XQMSDK.setMuted(true);
            AtomicReference<XQMInitResult> result = new AtomicReference<>();
            XQMSDK.init(RuntimeEnvironment.getApplication(), "xqm-app-1001", "6f1c2a9e4b7d4e0a", result::set);
            until(() -> result.get() != null && server.adReports.contains("tk 17"));
            System.out.println("XQM SDK " + XQMSDK.getSDKVersionName() + " init: " + result.get());
            System.out.println("strategy: " + XQMSDK.getMediationConfig());
            System.out.println("the stand-in server saw: " + server.adReports);
        } finally {
            server.stop();
        }
    }
}
