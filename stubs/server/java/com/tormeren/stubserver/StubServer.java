// Stand-in for the app's API server, which cannot be had here: a small HTTP server on 127.0.0.1 that
// answers every endpoint of the app's MainApi and AppApi (the /app2/... paths and /x/v2/splash) from
// StubStore, and serves the files its data points at: placeholder cover and page PNGs (one solid
// colour each), the upgrade file and the H5 pages. It also hosts the ad SDK stand-ins: LandatecAds under
// /landatec/ and DraravioAds under /draravio/.
// Run on its own: java -cp target/test-classes:<classpath> com.tormeren.stubserver.StubServer [port]
package com.tormeren.stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public class StubServer {

    private final HttpServer server;
    public final StubStore store = new StubStore();
    private final Map<String, byte[]> images = new HashMap<>();
    private boolean log;

    private StubServer(HttpServer server) {
        this.server = server;
    }

    /** Starts on 127.0.0.1:port (0 = any free port). */
    public static StubServer start(int port) {
        System.setProperty("java.awt.headless", "true");
        try {
            StubServer s = new StubServer(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0));
            s.server.createContext("/", s::handle);
            s.server.createContext("/landatec/", new LandatecAds());
            s.server.createContext("/draravio/", new DraravioAds());
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        s.log = true;
        System.out.println("stub API server on http://127.0.0.1:" + s.port() + "/");
    }

    // ---- requests ----

    private static class Req {
        String method, path, base, contentType;
        Map<String, String> query;
        byte[] body;

        String q(String name) {
            return query.get(name);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Req r = new Req();
        int code = 200;
        try {
            r.method = ex.getRequestMethod();
            r.path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            r.base = "http://" + (host != null ? host : "127.0.0.1:" + port()) + "/";
            r.contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            r.query = form(ex.getRequestURI().getRawQuery());
            r.body = readAll(ex.getRequestBody());
            code = route(r, ex);
        } catch (StubStore.Fail f) {
            code = f.http;
            send(ex, f.http, "application/json; charset=UTF-8", StubStore.error(f.status, f.getMessage()).toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = 500;
            send(ex, 500, "application/json; charset=UTF-8", StubStore.error(500, String.valueOf(e)).toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
        if (log) System.out.println(r.method + " " + ex.getRequestURI() + " -> " + code);
    }

    private int route(Req r, HttpExchange ex) throws IOException {
        String p = r.path.length() > 1 && r.path.endsWith("/") ? r.path.substring(0, r.path.length() - 1) : r.path;
        if (p.startsWith("/images/")) return send(ex, 200, "image/png", image(method(r, "GET").path));
        if (p.startsWith("/files/")) {
            if (!p.equals("/files/" + store.upgradeName())) throw new StubStore.Fail(404, "文件不存在", 404);
            method(r, "GET");
            return send(ex, 200, "application/vnd.android.package-archive", store.upgradeFile());
        }
        if (p.startsWith("/h5/")) return send(ex, 200, "text/html; charset=UTF-8", store.h5(method(r, "GET").path.substring(4)).getBytes(StandardCharsets.UTF_8));
        String b = r.base;
        JsonObject out;
        if (p.startsWith("/app2/block/")) {
            out = store.blocks(p.substring(12), method(r, "GET").q("name"), b);
        } else {
            switch (p) {
                case "/app2/access/register-key": method(r, "GET"); out = store.registerKey(); break;
                case "/app2/access/register": out = store.register(body(method(r, "POST")), b); break;
                case "/app2/access/auth": out = store.auth(body(method(r, "POST")), b); break;
                case "/app2/access/profile": out = store.profile(method(r, "GET").q("access-token"), b); break;
                case "/app2/comic/index": out = store.comicList(method(r, "GET").query, "keyword", b); break;
                case "/app2/comic/search": out = store.comicList(method(r, "GET").query, "keywords", b); break;
                case "/app2/comic/filter": method(r, "GET"); out = store.filters(); break;
                case "/app2/comic/view": out = store.comicView(method(r, "GET").q("id"), b); break;
                case "/app2/chapter/view": out = store.chapterView(method(r, "GET").q("id"), b); break;
                case "/app2/subscription": out = store.rowList(user(method(r, "GET")), 0, r.query, b); break;
                case "/app2/subscription/add": out = store.rowAdd(user(method(r, "POST")), body(r), 0, b); break;
                case "/app2/subscription/update": out = store.rowUpdate(user(method(r, "POST")), body(r)); break;
                case "/app2/subscription/update-push-state": out = store.pushState(user(method(r, "POST")), body(r)); break;
                case "/app2/subscription/delete": out = store.rowDelete(user(method(r, "POST")), body(r), 0); break;
                case "/app2/history": out = store.rowList(user(method(r, "GET")), 1, r.query, b); break;
                case "/app2/history/add": out = store.rowAdd(user(method(r, "POST")), body(r), 1, b); break;
                case "/app2/history/upload": out = store.historyUpload(user(method(r, "POST")), body(r)); break;
                case "/app2/history/delete": out = store.rowDelete(user(method(r, "POST")), body(r), 1); break;
                case "/app2/feedback/category": out = store.feedbackCategories(method(r, "GET").query); break;
                case "/app2/feedback/create": out = feedback(method(r, "POST")); break;
                case "/app2/main/version": method(r, "GET"); out = store.version(b); break;
                case "/app2/main/setting": method(r, "GET"); out = store.setting(b); break;
                case "/x/v2/splash": method(r, "GET"); out = store.splash(b); break;
                default: throw new StubStore.Fail(404, "Not Found: " + p, 404);
            }
        }
        return send(ex, 200, "application/json; charset=UTF-8", out.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static Req method(Req r, String method) {
        if (!r.method.equals(method) && !(method.equals("GET") && r.method.equals("HEAD"))) {
            throw new StubStore.Fail(405, "Method Not Allowed", 405);
        }
        return r;
    }

    /** The user of the request's access-token query parameter (HTTP 401 without a valid one). */
    private int user(Req r) {
        return store.userId(r.q("access-token"));
    }

    /** A JSON or form body as an object of its fields. */
    private static JsonObject body(Req r) {
        String text = new String(r.body, StandardCharsets.UTF_8);
        if (r.contentType.contains("json")) {
            return text.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
        }
        JsonObject o = new JsonObject();
        for (Map.Entry<String, String> e : form(text).entrySet()) o.addProperty(e.getKey(), e.getValue());
        return o;
    }

    /** A query string or form body: pairs decoded, empty pairs skipped, a name without "=" given "". */
    static Map<String, String> form(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null) return m;
        try {
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                m.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return m;
    }

    private static final Pattern NAME = Pattern.compile("[;\\s]name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    /** feedback/create: a multipart/form-data body of text fields and an optional "attachment" file. */
    private JsonObject feedback(Req r) throws IOException {
        int userId = r.q("access-token") == null ? 0 : user(r);
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(r.contentType);
        if (!r.contentType.startsWith("multipart/") || !bm.find()) throw new StubStore.Fail(422, "请使用 multipart/form-data 提交");
        byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        Map<String, String> fields = new LinkedHashMap<>();
        String fileName = null;
        byte[] file = null;
        int pos = indexOf(r.body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2;
            int next = indexOf(r.body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(r.body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(r.body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(r.body, headEnd + 4, next - 2);
            Matcher name = NAME.matcher(head), fn = FILENAME.matcher(head);
            if (name.find()) {
                if (fn.find()) {
                    fileName = fn.group(1);
                    file = content;
                } else {
                    fields.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
        return store.feedbackCreate(userId, fields, fileName, file);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** Sends the answer; without a body (HEAD, or an empty one) as length -1. */
    static int send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(code, head || body.length == 0 ? -1 : body.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        return code;
    }

    // ---- placeholder images ----

    private static final Pattern IMAGE = Pattern.compile("/images/([\\w-]+)/(?:(\\d+)/)?([\\w-]+)\\.png");

    /**
     * A solid-colour PNG: covers in their comic's colour, chapter pages (/images/comic/{chapter}/{n}.png)
     * in a light colour of their own per chapter and page, other pictures in a colour from their path.
     */
    private byte[] image(String path) throws IOException {
        byte[] cached = images.get(path);
        if (cached != null) return cached;
        Matcher m = IMAGE.matcher(path);
        if (!m.matches()) throw new StubStore.Fail(404, "图片不存在", 404);
        try {
            return image(path, m);
        } catch (StubStore.Fail | NumberFormatException e) {
            throw new StubStore.Fail(404, "图片不存在", 404);
        }
    }

    private byte[] image(String path, Matcher m) throws IOException {
        String kind = m.group(1);
        int w = 160, h = 160, rgb;
        if (kind.equals("cover") || kind.equals("cover_h")) {
            rgb = store.coverColor(Integer.parseInt(m.group(3)));
            w = kind.equals("cover") ? 180 : 320;
            h = kind.equals("cover") ? 240 : 180;
        } else if (kind.equals("comic") && m.group(2) != null) {
            int chapter = Integer.parseInt(m.group(2)), page = Integer.parseInt(m.group(3));
            if (page < 1 || page > store.pages(chapter)) throw new StubStore.Fail(404, "图片不存在", 404);
            rgb = Color.HSBtoRGB((float) ((chapter * 0.618034 + page * 0.19) % 1.0), 0.35f, 0.95f);
            w = 360;
            h = 540;
        } else {
            rgb = Color.HSBtoRGB((path.hashCode() & 0xffff) / 65536f, 0.45f, 0.9f);
            if (kind.equals("banner")) {
                w = 640;
                h = 240;
            } else if (kind.equals("splash")) {
                w = 360;
                h = 640;
            } else if (kind.equals("icon") || kind.equals("avatar")) {
                w = 96;
                h = 96;
            }
        }
        byte[] png = png(w, h, rgb);
        images.put(path, png);
        return png;
    }

    /** A w x h PNG all in one colour (0xrrggbb). */
    static byte[] png(int w, int h, int rgb) throws IOException {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        int[] row = new int[w];
        Arrays.fill(row, rgb);
        for (int y = 0; y < h; y++) img.setRGB(0, y, w, 1, row, 0, w);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
