// Stand-in for the app's backend: HTTP plumbing, routing, forms, multipart uploads and the bundled data file.
package com.bm.tasknet.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台替身：在 127.0.0.1 上回答 app 的 /rww/app/*.htm 请求（表单进，JSON 出），状态全在内存里。
 * 上传的图片存在内存，按 GET /rww/upload/&lt;名字&gt; 取回。
 */
public class BackendServer {

    /** 一个接口：读表单，回应答。 */
    interface Route {
        Resp handle(Req r);
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final String DEFAULT_DATA = "stubs/server/data.json";

    final JsonObject data;
    final Misc misc;
    final Members members;
    final Money money;
    final Tasks tasks;
    final Circle circle;
    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, String> fileTypes = new ConcurrentHashMap<>();
    /**
     * Increased only in store, which runs under exchange's lock on this server, so two uploads in
     * the same second still get distinct names.
     */
    private long fileSeq;
    /**
     * Route names armed by failNext. exchange removes the entry on the next request to that name,
     * so each call fails one request only, even for a name that has no route.
     */
    private final Map<String, Integer> failing = new ConcurrentHashMap<>();

    /**
     * 读数据文件（null 用自带的 stubs/server/data.json）并绑定 127.0.0.1:port（0 = 任一空闲端口），尚未开始服务。
     */
    public BackendServer(int port, String dataFile) throws IOException {
        File dataPath = dataPath(dataFile);
        data = JsonParser.parseString(new String(Files.readAllBytes(dataPath.toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/rww/", this::exchange);
        http.setExecutor(pool);
        files.put("placeholder.png", placeholderPng());
        fileTypes.put("placeholder.png", "image/png");
        // 最新版本的安装包：versionUrl 为 upload/<名字> 时，取数据文件旁的同名文件，在该地址供下载
        String apk = str(data.getAsJsonObject("version"), "versionUrl");
        File apkFile = new File(dataPath.getAbsoluteFile().getParentFile(), apk);
        if (apk.startsWith("upload/") && apkFile.isFile()) {
            String name = apk.substring("upload/".length());
            files.put(name, Files.readAllBytes(apkFile.toPath()));
            fileTypes.put(name, "application/vnd.android.package-archive");
        }
        misc = new Misc(this);
        members = new Members(this);
        money = new Money(this);
        tasks = new Tasks(this);
        circle = new Circle(this);
        routes.put("uploadImg", this::uploadImg);
        routes.put("uploadImgs", this::uploadImgs);
        misc.routes(routes);
        members.routes(routes);
        money.routes(routes);
        tasks.routes(routes);
        circle.routes(routes);
    }

    /** 用自带数据在 127.0.0.1:port 上启动（0 = 空闲端口）。 */
    public static BackendServer start(int port) throws IOException {
        return start(port, null);
    }

    /** 用给定的数据文件（null = 自带的）在 127.0.0.1:port 上启动。 */
    public static BackendServer start(int port, String dataFile) throws IOException {
        BackendServer server = new BackendServer(port, dataFile);
        server.http.start();
        return server;
    }

    /** 形如 http://127.0.0.1:8080/rww/ ，app 的 tasknet.root。 */
    public String rootUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/rww/";
    }

    /** 某手机号某用途（"zc" 注册 / "fp" 找回）最后发出的验证码，没有则 null。 */
    public synchronized String lastSmsCode(String phone, String type) {
        return members.lastSmsCode(phone, type);
    }

    /** 后台（没有 app 接口）处理某会员最近一条新反馈：reply 为 null 时只标为已读，否则回复它。 */
    public synchronized void answerFeedback(String memberId, String reply) {
        misc.answerFeedback(Long.parseLong(memberId), reply);
    }

    /** 后台（没有 app 接口）驳回某接单人在某任务上申诉中的申诉，附理由。 */
    public synchronized void rejectAppeal(String taskId, String memberId, String reason) {
        tasks.rejectAppeal(Long.parseLong(taskId), Long.parseLong(memberId), reason);
    }

    /** 测试用：该接口的下一次请求以此 HTTP 状态码失败（200 = 服务器以 status 0 拒绝，500 等 = 网络层出错）。 */
    public void failNext(String route, int httpCode) {
        failing.put(route, httpCode);
    }

    /** 参数：端口（默认 8080），数据文件（可选）。 */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        BackendServer server = start(port, args.length > 1 ? args[1] : null);
        System.out.println("tasknet backend at " + server.rootUrl());
    }

    private static File dataPath(String dataFile) throws IOException {
        if (dataFile != null) {
            return new File(dataFile);
        }
        File f = new File(DEFAULT_DATA);
        if (f.isFile()) {
            return f;
        }
        // 从 target/test-classes 之类往上找项目根
        try {
            File dir = new File(BackendServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            for (; dir != null; dir = dir.getParentFile()) {
                File candidate = new File(dir, DEFAULT_DATA);
                if (candidate.isFile()) {
                    return candidate;
                }
            }
        } catch (Exception ignored) {
        }
        throw new IOException("data file not found: " + DEFAULT_DATA);
    }

    // ---------------------------------------------------------------- HTTP

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/rww/upload/")) {
                serveFile(ex, path.substring("/rww/upload/".length()));
            } else if (path.startsWith("/rww/app/") && path.endsWith(".htm")) {
                String name = path.substring("/rww/app/".length(), path.length() - 4);
                Route route = routes.get(name);
                // The armed failure is taken before the route is looked up and before the body is
                // read.
                Integer failCode = failing.remove(name);
                if (failCode != null) {
                    send(ex, failCode, Resp.fail("请求失败"));
                    return;
                }
                if (route == null) {
                    send(ex, 404, Resp.fail("没有这个接口"));
                    return;
                }
                Req req = Req.read(ex);
                Resp resp;
                // One lock on the server keeps every route handler from interleaving with another
                // handler or with the lastSmsCode, answerFeedback and rejectAppeal hooks.
                synchronized (this) {
                    resp = route.handle(req);
                }
                send(ex, 200, resp);
            } else {
                send(ex, 404, Resp.fail("没有这个地址"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, Resp.fail("服务器错误：" + e));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, Resp resp) throws IOException {
        byte[] body = GSON.toJson(resp).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        byte[] body = files.get(name);
        if (body == null) {
            send(ex, 404, Resp.fail("文件不存在"));
            return;
        }
        ex.getResponseHeaders().set("Content-Type", fileTypes.get(name));
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    // ---------------------------------------------------------------- 上传

    /** 单张：data.&lt;字段名&gt; = 地址（第一张总也放在 img1）。 */
    private Resp uploadImg(Req r) {
        if (r.files.isEmpty()) {
            return Resp.fail("没有收到图片");
        }
        Resp resp = Resp.ok("上传成功");
        for (Part part : r.files) {
            resp.put(part.name, store(part));
        }
        if (!resp.data.containsKey("img1")) {
            // When no part is named img1, the first stored address is copied there; for example,
            // one part named head gives data {head: url, img1: url}.
            resp.put("img1", resp.data.values().iterator().next());
        }
        return resp;
    }

    /** 多张：data.imagelList = 按上传顺序的地址。 */
    private Resp uploadImgs(Req r) {
        if (r.files.isEmpty()) {
            return Resp.fail("没有收到图片");
        }
        List<String> urls = new ArrayList<>();
        for (Part part : r.files) {
            urls.add(store(part));
        }
        return Resp.ok("上传成功").put("imagelList", urls);
    }

    private String store(Part part) {
        String ext = ".jpg";
        String type = part.type == null ? "" : part.type.toLowerCase(Locale.ROOT);
        String fname = part.filename.toLowerCase(Locale.ROOT);
        int dot = fname.lastIndexOf('.');
        // A filename extension of 1 to 4 letters or digits wins over the part's type: photo.PNG
        // gives .png, photo sent as image/jpeg gives .jpg, and photo with no type also gives .jpg.
        if (dot >= 0 && fname.length() - dot <= 5 && fname.substring(dot + 1).matches("[a-z0-9]+")) {
            ext = fname.substring(dot);
        } else if (type.startsWith("image/")) {
            ext = "." + type.substring(6).replace("jpeg", "jpg");
        }
        String name = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + (++fileSeq) + ext;
        files.put(name, part.bytes);
        fileTypes.put(name, type.isEmpty() || type.equals("application/octet-stream") ? guessType(ext) : type);
        return rootUrl() + "upload/" + name;
    }

    private static String guessType(String ext) {
        switch (ext) {
            case ".png": return "image/png";
            case ".gif": return "image/gif";
            case ".webp": return "image/webp";
            case ".jpg": case ".jpeg": return "image/jpeg";
            default: return "application/octet-stream";
        }
    }

    /** 广告、分类等没给图时用的小图（16×16 灰色 PNG）。 */
    private static byte[] placeholderPng() throws IOException {
        BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0xCCCCCC));
        g.fillRect(0, 0, 16, 16);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** 数据文件里的图片：绝对地址照用，相对的按本服务器的 /rww/ 补全，没有就用占位图。 */
    String imageUrl(JsonObject o, String key) {
        String v = str(o, key);
        if (v == null || v.isEmpty()) {
            return rootUrl() + "upload/placeholder.png";
        }
        return v.startsWith("http://") || v.startsWith("https://") ? v : rootUrl() + v;
    }

    // ---------------------------------------------------------------- 小工具

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** 键值交替的有序对象；null 值不输出。 */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static boolean blank(String s) {
        // The literal text "null" counts as blank too.
        return s == null || s.trim().isEmpty() || s.equals("null");
    }

    /** 第 pageNo 页（从 1 起）。 */
    static <T> List<T> slice(List<T> all, int pageNo, int pageSize) {
        // For example, pageNo 2 with pageSize 15 gives items 15 to 29; a page past the end gives
        // an empty list.
        int from = (pageNo - 1) * pageSize;
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize)));
    }

    // ---------------------------------------------------------------- 应答

    /** BaseData 的形状：status、msg、data、page。 */
    static final class Resp {
        int status;
        String msg;
        Map<String, Object> data;
        Map<String, Object> page;

        static Resp ok(String msg) {
            Resp r = new Resp();
            r.status = 1;
            r.msg = msg;
            return r;
        }

        static Resp fail(String msg) {
            Resp r = new Resp();
            r.msg = msg;
            return r;
        }

        Resp put(String key, Object value) {
            if (data == null) {
                data = new LinkedHashMap<>();
            }
            data.put(key, value);
            return this;
        }

        Resp page(int pageNo, int pageSize, int totalCount) {
            page = obj("pageNo", pageNo, "pageSize", pageSize, "totalCount", totalCount,
                    "pageCount", (totalCount + pageSize - 1) / pageSize);
            return this;
        }
    }

    // ---------------------------------------------------------------- 请求

    static final class Part {
        String name, filename, type;
        byte[] bytes;
    }

    /** 表单字段（查询串 + urlencoded 或 multipart 正文）和上传的文件。 */
    static final class Req {
        final Map<String, String> p = new HashMap<>();
        final List<Part> files = new ArrayList<>();

        /** 原样取值，缺了是 null。 */
        String s(String key) {
            return p.get(key);
        }

        /** 去掉首尾空白；缺了、空或 "null" 都算 ""。 */
        String t(String key) {
            String v = p.get(key);
            return blank(v) ? "" : v.trim();
        }

        int i(String key, int def) {
            try {
                return Integer.parseInt(t(key));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        long id(String key) {
            try {
                return Long.parseLong(t(key));
            } catch (NumberFormatException e) {
                return -1;
            }
        }

        int pageNo() {
            return Math.max(1, i("pageNo", 1));
        }

        int pageSize() {
            int size = i("pageSize", 15);
            // A size outside 1 to 100, or one that is not a number, falls back to 15.
            return size < 1 || size > 100 ? 15 : size;
        }

        static Req read(HttpExchange ex) throws IOException {
            Req r = new Req();
            parseForm(ex.getRequestURI().getRawQuery(), r.p);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
                String boundary = null;
                for (String piece : type.split(";")) {
                    piece = piece.trim();
                    if (piece.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                        boundary = piece.substring(9).replace("\"", "");
                    }
                }
                if (boundary != null) {
                    r.multipart(body, boundary);
                }
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), r.p);
            }
            return r;
        }

        private static void parseForm(String s, Map<String, String> into) throws UnsupportedEncodingException {
            if (s == null || s.isEmpty()) {
                return;
            }
            for (String pair : s.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                into.put(k, v);
            }
        }

        private void multipart(byte[] body, String boundary) {
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                // A delimiter followed by -- closes the body; otherwise the 2 bytes after it are
                // the CRLF before the part's headers.
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                    break;
                }
                start += 2;
                int he = indexOf(body, headEnd, start);
                if (he < 0) {
                    break;
                }
                int next = indexOf(body, delim, he + 4);
                if (next < 0) {
                    break;
                }
                String headers = new String(body, start, he - start, StandardCharsets.UTF_8);
                // The content stops before the CRLF that precedes the next delimiter; max keeps an
                // empty part from giving a negative range.
                byte[] content = Arrays.copyOfRange(body, he + 4, Math.max(he + 4, next - 2));
                Part part = new Part();
                for (String line : headers.split("\r\n")) {
                    String lower = line.toLowerCase(Locale.ROOT);
                    if (lower.startsWith("content-disposition:")) {
                        part.name = headerParam(line, "name");
                        part.filename = headerParam(line, "filename");
                    } else if (lower.startsWith("content-type:")) {
                        part.type = line.substring(13).trim();
                    }
                }
                // Parts with a filename become uploads and the rest become form fields; parts with
                // no name are dropped.
                if (part.name != null) {
                    if (part.filename != null) {
                        part.bytes = content;
                        files.add(part);
                    } else {
                        p.put(part.name, new String(content, StandardCharsets.UTF_8));
                    }
                }
                pos = next;
            }
        }

        private static String headerParam(String line, String key) {
            for (String piece : line.split(";")) {
                piece = piece.trim();
                if (piece.startsWith(key + "=")) {
                    return piece.substring(key.length() + 1).replace("\"", "");
                }
            }
            return null;
        }

        private static int indexOf(byte[] hay, byte[] needle, int from) {
            outer:
            for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
                for (int j = 0; j < needle.length; j++) {
                    if (hay[i + j] != needle[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }
}
