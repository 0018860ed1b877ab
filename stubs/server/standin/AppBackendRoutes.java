/*
 * Stand-in for the app's back end (part of StandinServer): holds the signed-in user in memory
 * (from standin.json "app.user") and answers the user-info request, plus the avatar image that the
 * user's "avatar" path names on this server.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

public final class AppBackendRoutes {
    public static final String USER_INFO = "/earn/XXlexiaochu/v1/system/userInfo";

    /** The signed-in user; null when nobody is signed in. */
    public static JSONObject user;

    static void register(StandinServer server) throws IOException {
        try {
            user = new JSONObject(server.data.getJSONObject("app").getJSONObject("user").toString());
        } catch (JSONException e) {
            throw new IOException(StandinServer.DATA_FILE, e);
        }
        server.route(USER_INFO, exchange -> userInfo(server, exchange));
        server.route("/static/avatar/", AppBackendRoutes::avatar);
    }

    /** The user's fields, the avatar as a URL on this server; code 40100 when nobody is signed in. */
    private static void userInfo(StandinServer server, HttpExchange exchange) throws IOException {
        StandinServer.body(exchange);
        JSONObject signedIn = user;
        try {
            JSONObject answer = new JSONObject();
            if (signedIn == null) {
                answer.put("code", 40100).put("message", "请先登录");
            } else {
                JSONObject result = new JSONObject(signedIn.toString());
                result.put("avatar", server.url() + signedIn.getString("avatar"));
                answer.put("code", 200).put("message", "ok").put("result", result);
            }
            StandinServer.reply(exchange, 200, answer.toString());
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** A solid square in the colour that the file name gives as hex, e.g. /static/avatar/ff8a3d.png. */
    private static void avatar(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().replaceAll(".*/|\\.png$", "");
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(Integer.parseInt(name, 16)));
        g.fillRect(0, 0, 96, 96);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.size());
        try (OutputStream out = exchange.getResponseBody()) {
            png.writeTo(out);
        }
    }
}
