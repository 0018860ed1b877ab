package g1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static cn.norlelia.wz.Looping.until;

import android.os.Looper;
import android.util.ArrayMap;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {
    private final List<String> calls = new ArrayList<>();
    private ArrayMap<String, Object> result;
    private HttpServer server;

    @After
    public void stop() {
        System.clearProperty("backend.url");
        if (server != null) {
            server.stop(0);
        }
    }

    private final HttpCallback recorder = new HttpCallback() {
        @Override
        public void onSuccess(ArrayMap<String, Object> result) {
            assertSame(Looper.getMainLooper(), Looper.myLooper());
            HttpRequestTest.this.result = result;
            calls.add("success");
        }

        @Override
        public void onError() {
            calls.add("error");
        }

        @Override
        public void onFinish() {
            calls.add("finish");
        }
    };

    @Test
    public void postsTheFormToBackendUrlAndHandsOnTheResultAsMaps() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] answer = ("{\"code\":200,\"message\":\"ok\",\"result\":{\"seen\":\"" + exchange.getRequestMethod() + " "
                    + exchange.getRequestURI() + " " + body + "\",\"items\":[{\"id\":1}],\"details\":{\"n\":null}}}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        System.setProperty("backend.url", "http://127.0.0.1:" + server.getAddress().getPort());

        new HttpRequest(RuntimeEnvironment.getApplication(), recorder).request("https://api.example/a/b?x=1", "k=v&w=2");
        until(() -> calls.contains("finish"));

        assertEquals(List.of("success", "finish"), calls);
        assertEquals("POST /a/b?x=1 k=v&w=2", result.get("seen"));
        assertEquals(1, ((ArrayMap<?, ?>) ((List<?>) result.get("items")).get(0)).get("id"));
        assertTrue(((ArrayMap<?, ?>) result.get("details")).containsKey("n"));
    }

    @Test
    public void noAnswerGoesToOnError() throws Exception {
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("backend.url", "http://127.0.0.1:" + closedPort);

        new HttpRequest(RuntimeEnvironment.getApplication(), recorder, "GET").request("https://api.example/a", null);
        until(() -> calls.contains("finish"));

        assertEquals(List.of("error", "finish"), calls);
    }
}
