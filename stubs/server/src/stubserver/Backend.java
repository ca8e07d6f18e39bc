package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import javax.imageio.ImageIO;

/**
 * Stand-in for the app's backend (not served by any registry): written from this app's calls; serves
 * /index.php/Api/&lt;Module&gt;/&lt;action&gt; for both app hosts as the JVM's HTTP proxy, and draws every *.png.
 * A module is the class stubserver.&lt;Module&gt; implementing {@link Handler} (public no-arg constructor):
 * handle(action, form params, user) gets the user named by `token` (only PublicApi may get null; a bad token
 * is answered with status 0 before) and returns ok()/err()/reply(), a RenderedImage (sent as PNG), or null
 * for an unknown action (HTTP 404). All state lives in {@link Store}; requests run one at a time.
 */
public class Backend implements HttpHandler {
    public interface Handler {
        Object handle(String action, Map<String, String> p, JSONObject user) throws Exception;
    }

    private static int port;

    public static synchronized int start() {
        if (port == 0) {
            System.setProperty("java.awt.headless", "true");
            Store.reset();
            try {
                HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                s.createContext("/", new Backend());
                s.start();
                port = s.getAddress().getPort();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", "" + port);
        }
        return port;
    }

    public static String lastSmsCode(String mobile) {
        return Store.map("sms").getString(mobile);
    }

    public static JSONObject reply(int status, String info, Object data) {
        JSONObject o = new JSONObject();
        o.put("status", status);
        o.put("info", info);
        o.put("data", data);
        return o;
    }

    public static JSONObject ok(Object data) {
        return reply(1, "请求成功", data);
    }

    public static JSONObject err(String info) {
        return reply(0, info, null);
    }

    public static String now() {
        return time(System.currentTimeMillis());
    }

    public static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    @Override
    public void handle(HttpExchange x) throws IOException {
        String path = x.getRequestURI().getPath().trim();
        String[] seg = path.split("/");
        Object r = null;
        try {
            synchronized (Store.class) {
                if (path.endsWith(".png")) {
                    r = shape(path.hashCode());
                } else if (seg.length == 5 && path.startsWith("/index.php/Api/")) {
                    Handler h = (Handler) Class.forName("stubserver." + seg[3]).newInstance();
                    Map<String, String> p = form(x);
                    JSONObject user = Store.user(p.get("token"));
                    if (user == null && !seg[3].equals("PublicApi")) r = err("请重新登录");
                    else r = h.handle(seg[4].trim(), p, user);
                }
            }
        } catch (ClassNotFoundException e) {
            r = null;
        } catch (Exception e) {
            e.printStackTrace();
            x.sendResponseHeaders(500, -1);
            x.close();
            return;
        }
        byte[] b = new byte[0];
        if (r instanceof RenderedImage) {
            ByteArrayOutputStream o = new ByteArrayOutputStream();
            ImageIO.write((RenderedImage) r, "png", o);
            b = o.toByteArray();
            x.getResponseHeaders().set("Content-Type", "image/png");
        } else if (r != null) {
            b = JSON.toJSONString(r, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
            x.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        x.sendResponseHeaders(r == null ? 404 : 200, b.length == 0 ? -1 : b.length);
        if (b.length > 0) x.getResponseBody().write(b);
        x.close();
    }

    private static Map<String, String> form(HttpExchange x) throws IOException {
        Map<String, String> p = new HashMap<>();
        Scanner s = new Scanner(x.getRequestBody(), "UTF-8").useDelimiter("\\A");
        for (String kv : (s.hasNext() ? s.next() : "").split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        return p;
    }

    private static BufferedImage shape(int seed) {
        BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 120, 120);
        g.setColor(new Color(seed & 0xB0B0B0));
        g.fillOval(10, 10, 100, 100);
        g.dispose();
        return img;
    }
}
