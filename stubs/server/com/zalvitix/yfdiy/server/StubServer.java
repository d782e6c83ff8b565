package com.zalvitix.yfdiy.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's backend (www.photobook.example and its font / resource hosts): one
 * loopback HTTP server holding all state in memory. Gateway calls go to
 * yfs/api/index.php/&lt;module&gt;/gateway?action_type=&lt;action&gt;; the other paths serve the font
 * servlet, fonts.xml, the frame list, the OSS upload, stored files and generated images.
 * The app sends raw backslashes in query strings, which the JDK server rejects, so a small front
 * socket percent-encodes the request line and hands the connection on to the HttpServer.
 */
public class StubServer {
    static final Charset UTF8 = Charset.forName("UTF-8"), LATIN = Charset.forName("ISO-8859-1");
    private static final InetAddress LOOP = InetAddress.getLoopbackAddress();

    public final Db db;
    private final HttpServer http;
    private final ServerSocket front;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stub-server");
        t.setDaemon(true);
        return t;
    });
    private final UserApi user;
    private final ShopApi shop;
    private final OrderApi order;
    private final ProjectApi project;
    private volatile String lastQuery;

    private StubServer(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        front = new ServerSocket(port, 50, LOOP);
        http = HttpServer.create(new InetSocketAddress(LOOP, 0), 50);
        db = new Db("http://127.0.0.1:" + front.getLocalPort() + "/");
        user = new UserApi(db);
        shop = new ShopApi(db);
        order = new OrderApi(db);
        project = new ProjectApi(db);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
        pool.execute(this::acceptLoop);
    }

    /** Starts on 127.0.0.1 at the given port (0 = a free port). */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static StubServer start() {
        return start(0);
    }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(s.baseUrl());
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        while (true) {
            try {
                Thread.sleep(60000);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    public void stop() {
        try {
            front.close();
        } catch (IOException ignored) {
        }
        http.stop(0);
        pool.shutdownNow();
        try {
            Files.walk(db.files.toPath()).sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
        } catch (IOException ignored) {
        }
    }

    /** "http://127.0.0.1:PORT/" */
    public String baseUrl() {
        return db.base;
    }

    // ---- test-facing state access ----

    /** The raw query string of the last request the server received. */
    public String lastQuery() {
        return lastQuery;
    }

    /** The last verification code sent to this mobile, or null. */
    public String lastCode(String mobile) {
        return db.codes.get(mobile);
    }

    /** Logs the user in as the app would and returns a fresh token. */
    public String login(String userName) {
        synchronized (db) {
            return Db.s(db.tokenFor(db.user(userName)), "token");
        }
    }

    /** Creates a user (mobile + password) with the given balance. */
    public void addUser(String mobile, String password, double balance) {
        synchronized (db) {
            db.newUser(mobile, password).addProperty("userMoney", Db.money(balance));
        }
    }

    public double balance(String userName) {
        synchronized (db) {
            JsonObject u = db.user(userName);
            if (u == null) throw new IllegalArgumentException("no user " + userName);
            return Db.d(u, "userMoney");
        }
    }

    public void setBalance(String userName, double money) {
        synchronized (db) {
            db.user(userName).addProperty("userMoney", Db.money(money));
        }
    }

    /** The app version checkAppVersion offers (the seed's offers none: versionCode 0). */
    public void setVersion(String name, int code, String downloadUrl, String description) {
        synchronized (db) {
            db.seed.add("version", Db.o("versionName", name, "versionCode", code, "downloadUrl", downloadUrl, "description", description));
        }
    }

    /** The user's cart as getCartData shows it ({total, cart_list}). */
    public JsonObject cart(String userName) {
        synchronized (db) {
            return db.cartData(db.user(userName));
        }
    }

    /**
     * Puts a line in the user's cart as addToCart leaves it: "REAL" goods by products_sn, a saved "DIY" project of
     * that products_sn, or a "PRINT" project of num photos of that print child goods_sn. Returns the cart id.
     */
    public int addCart(String userName, String goodClass, String sn, int num) {
        synchronized (db) {
            JsonObject u = db.user(userName), prj = null;
            boolean print = goodClass.equals("PRINT");
            if (!goodClass.equals("REAL")) {
                prj = ProjectApi.newProject(db, u, print ? "print" : "diy");
                prj.addProperty("name", print ? "照片冲印" : "我的作品");
                prj.addProperty("product_no", sn);
                prj.addProperty("xml", "");
                prj.getAsJsonArray("printList").add(Db.o("childGoodsSn", sn, "count", num, "filename", "a.jpg", "cutPosition", ""));
            }
            int id = db.next();
            db.cart.add(Db.o("id", id, "_user", Db.s(u, "user_id"), "goodClass", goodClass, "products_sn", print ? "" : sn,
                    "projectUid", prj == null ? "" : Db.s(prj, "uid"), "num", print ? 1 : num, "first_buy", "0"));
            return id;
        }
    }

    /** Adds an address in 广东省 广州市 天河区 (the user's first one becomes the default). */
    public void addAddress(String userName, String consignee, String address) {
        synchronized (db) {
            JsonObject u = db.user(userName);
            boolean first = true;
            for (JsonObject a : db.addresses) first &= !Db.s(a, "_user").equals(Db.s(u, "user_id"));
            db.addresses.add(Db.o("addressId", db.next(), "_user", Db.s(u, "user_id"), "consignee", consignee, "mobile", "13900000000",
                    "province", 1, "city", 11, "district", 111, "province_name", "广东省", "city_name", "广州市", "district_name", "天河区",
                    "address", address, "default_selected", first ? "1" : "0"));
        }
    }

    /** The user's orders, newest first, as stored (order_sn, statuses, order_amount, goods, ...). */
    public List<JsonObject> orders(String userName) {
        synchronized (db) {
            List<JsonObject> r = new ArrayList<>();
            for (JsonObject o : db.orders) if (Db.s(o, "_user").equals(Db.s(db.user(userName), "user_id"))) r.add(0, o);
            return r;
        }
    }

    /** Sets an order's status triple (pay, order, shipping), e.g. to mark it shipped (which gives it an invoice_no). */
    public void setOrderStatus(String orderSn, String pay, String status, String shipping) {
        synchronized (db) {
            JsonObject o = db.order(orderSn);
            if (shipping.equals("1")) o.addProperty("invoice_no", "SF" + db.next());
            o.addProperty("pay_status", pay);
            o.addProperty("order_status", status);
            o.addProperty("shipping_status", shipping);
        }
    }

    /** Orders a cart line as addCart makes it, as commitOrder does: 顺丰快递 to a new address of 张三, to be paid
     * by pay_id (1 balance, 2 alipay); returns the order_sn. */
    public String addOrder(String userName, String goodClass, String sn, int num, int payId) {
        addCart(userName, goodClass, sn, num);
        addAddress(userName, "张三", "天河路1号");
        synchronized (db) {
            order.call("commitOrder", new Req("token", login(userName), "shippingId", "1", "payId", String.valueOf(payId),
                    "addressId", Db.s(db.addresses.get(db.addresses.size() - 1), "addressId")));
            return Db.s(db.orders.get(db.orders.size() - 1), "order_sn");
        }
    }

    /** Orders the user's whole cart as commitOrder does (顺丰快递 to a new address of 张三) and marks it paid; returns the order_sn. */
    public String payCart(String userName) {
        addAddress(userName, "张三", "天河路1号");
        synchronized (db) {
            order.call("commitOrder", new Req("token", login(userName), "shippingId", "1", "payId", "1",
                    "addressId", Db.s(db.addresses.get(db.addresses.size() - 1), "addressId")));
            String sn = Db.s(db.orders.get(db.orders.size() - 1), "order_sn");
            setOrderStatus(sn, "2", "1", "0");
            return sn;
        }
    }

    /** Takes a style off the shelf: the style lists leave it out, and its projects answer -1141 (choose a style again). */
    public void withdrawStyle(String styleId) {
        synchronized (db) {
            db.seed.getAsJsonArray("styles").remove(Db.find(Db.list(db.seed, "styles"), "style_id", styleId));
        }
    }

    /** A server project by uid (type, style_id, product_no, xml, photos, printList, ...), or null. */
    public JsonObject project(String uid) {
        return db.projects.get(uid);
    }

    /** OSS uploads received so far, refused ones included. */
    public int ossUploads() {
        return project.ossPosts;
    }

    /** The OSS host refuses its nth upload, counted from its start (404), as with an expired upload policy. */
    public void refuseOss(int n) {
        synchronized (db) {
            project.refuseOss = n;
        }
    }

    /** Where uploads are stored (files/ on the server). */
    public File filesDir() {
        return db.files;
    }

    /** Adds an unread message (title, goods_type, goods_sn, url, ...) to the message category of this
     * type (order / goods / article / activity / category; made if missing); returns [category id, message id]. */
    public String[] addMessage(String type, JsonObject message) {
        synchronized (db) {
            com.google.gson.JsonArray cats = db.seed.getAsJsonArray("messages");
            int n = 0;
            JsonObject cat = null;
            for (JsonObject c : Db.list(db.seed, "messages")) {
                n += c.getAsJsonArray("list").size();
                if (Db.s(c, "type").equals(type)) cat = c;
            }
            if (cat == null) {
                cat = Db.o("message_category_id", String.valueOf(cats.size() + 1), "type", type, "category_name", type,
                        "category_cover", "", "list", new com.google.gson.JsonArray());
                cats.add(cat);
            }
            message.addProperty("message_id", String.valueOf(n + 1));
            cat.getAsJsonArray("list").add(message);
            return new String[]{Db.s(cat, "message_category_id"), String.valueOf(n + 1)};
        }
    }

    // ---- HTTP ----

    private void acceptLoop() {
        while (!front.isClosed()) {
            try {
                Socket c = front.accept();
                pool.execute(() -> relay(c));
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Rewrites the first request line (percent-encoding what java.net.URI refuses), asks the
     * server to close after one exchange, and pipes the connection through. */
    private void relay(Socket c) {
        try (Socket c1 = c; Socket b = new Socket(LOOP, http.getAddress().getPort())) {
            InputStream in = c.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            int x, n = 0;
            while (n < 4 && (x = in.read()) >= 0) {
                head.write(x);
                n = (x == '\r' || x == '\n') ? n + 1 : 0;
            }
            String[] lines = new String(head.toByteArray(), LATIN).split("\r\n");
            if (lines.length == 0 || lines[0].isEmpty()) return;
            StringBuilder sb = new StringBuilder();
            String[] rl = lines[0].split(" ", 3);
            sb.append(rl[0]).append(' ').append(rl.length > 1 ? fixTarget(rl[1]) : "/").append(' ').append(rl.length > 2 ? rl[2] : "HTTP/1.1").append("\r\n");
            for (int i = 1; i < lines.length; i++) {
                String l = lines[i].toLowerCase();
                if (!l.isEmpty() && !l.startsWith("connection:") && !l.startsWith("proxy-connection:")) sb.append(lines[i]).append("\r\n");
            }
            sb.append("Connection: close\r\n\r\n");
            OutputStream bo = b.getOutputStream();
            bo.write(sb.toString().getBytes(LATIN));
            pool.execute(() -> copy(in, bo));
            copy(b.getInputStream(), c.getOutputStream());
        } catch (IOException ignored) {
        }
    }

    private static void copy(InputStream in, OutputStream out) {
        byte[] buf = new byte[16384];
        try {
            for (int n; (n = in.read(buf)) >= 0; ) {
                out.write(buf, 0, n);
                out.flush();
            }
        } catch (IOException ignored) {
        }
    }

    static String fixTarget(String t) {
        StringBuilder sb = new StringBuilder();
        byte[] b = t.getBytes(LATIN);
        for (int i = 0; i < b.length; i++) {
            int c = b[i] & 0xff;
            boolean esc = c == '%' && i + 2 < b.length && isHex(b[i + 1]) && isHex(b[i + 2]);
            if (esc || (c > 32 && c < 127 && "\"<>\\^`{|}[]#%".indexOf(c) < 0)) sb.append((char) c);
            else sb.append('%').append(String.format("%02X", c));
        }
        return sb.toString();
    }

    private static boolean isHex(byte b) {
        return Character.digit(b, 16) >= 0;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Req r = new Req(ex);
            lastQuery = ex.getRequestURI().getRawQuery();
            String p = r.path;
            if (p.endsWith("/gateway")) {
                String[] seg = p.split("/");
                String module = seg.length > 1 ? seg[seg.length - 2] : "";
                Object res;
                synchronized (db) {
                    res = gateway(module, r.q.containsKey("action_type") ? r.q.get("action_type") : "", r);
                }
                if (res == null) send(ex, 404, "text/plain", "not found".getBytes(UTF8));
                else if (res instanceof byte[]) send(ex, 200, Db.type(r.get("url")), (byte[]) res);
                else send(ex, 200, "application/json; charset=utf-8", Db.G.toJson((JsonElement) res).getBytes(UTF8));
                return;
            }
            byte[] out;
            synchronized (db) {
                out = project.other(r);
            }
            if (out == null) send(ex, 404, "text/plain", "not found".getBytes(UTF8));
            else send(ex, 200, Db.type(p), out);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(UTF8));
        }
    }

    /** The envelope, or raw bytes (downloadResource; null = not found). */
    private Object gateway(String module, String action, Req r) {
        try {
            Object data;
            switch (module) {
                case "rfuserapi": data = user.call(action, r); break;
                case "rfgoodapi": case "rfcommonapi": data = shop.call(action, r); break;
                case "rforderapi": data = order.call(action, r); break;
                default: data = project.call(action, r); break;
            }
            if (action.equals("downloadResource")) return data;
            if (data instanceof Db.Reply) return ((Db.Reply) data).json;
            return Db.o("code", 0, "message", "成功", "data", data);
        } catch (Db.ApiError e) {
            return Db.o("code", e.code, "message", e.getMessage());
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Connection", "close");
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
        ex.close();
    }

    /** One request: query, body fields (JSON, form or multipart) and uploaded files. */
    static final class Req {
        final String method, path;
        final Map<String, String> q = new HashMap<>();
        final Map<String, String> p = new HashMap<>();
        final List<String[]> fileNames = new ArrayList<>();
        final List<byte[]> files = new ArrayList<>();
        JsonObject json = new JsonObject();

        /** A request of these body fields (name, value, ...) made by the test API. */
        Req(String... kv) {
            method = "POST";
            path = "";
            for (int i = 0; i < kv.length; i += 2) p.put(kv[i], kv[i + 1]);
        }

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getRawPath().replaceAll("/+", "/");
            parseForm(ex.getRequestURI().getRawQuery(), q);
            p.putAll(q);
            byte[] body = readAll(ex.getRequestBody());
            String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (body.length == 0) return;
            if (ct.contains("multipart/")) {
                Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(ct);
                if (m.find()) parseMultipart(body, m.group(1));
            } else if (ct.contains("x-www-form-urlencoded")) {
                parseForm(new String(body, UTF8), p);
            } else {
                try {
                    JsonElement e = JsonParser.parseString(new String(body, UTF8));
                    if (e.isJsonObject()) json = e.getAsJsonObject();
                } catch (RuntimeException ignored) {
                }
                for (Map.Entry<String, JsonElement> e : json.entrySet())
                    if (e.getValue().isJsonPrimitive()) p.put(e.getKey(), e.getValue().getAsString());
            }
        }

        /** The first non-empty value among the given names (camelCase / snake_case variants). */
        String get(String... names) {
            for (String n : names) {
                String v = p.get(n);
                if (v != null && !v.isEmpty() && !v.equals("null")) return v;
            }
            return "";
        }

        int i(String... names) {
            try {
                return (int) Double.parseDouble(get(names));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        /** Content of the uploaded file part with this field name (and file name, if given). */
        byte[] file(String name, String fileName) {
            for (int k = 0; k < files.size(); k++)
                if (fileNames.get(k)[0].equals(name) && (fileName == null || fileName.equals(fileNames.get(k)[1]))) return files.get(k);
            return null;
        }

        private static void parseForm(String s, Map<String, String> into) {
            if (s == null) return;
            for (String kv : s.split("&")) {
                int e = kv.indexOf('=');
                if (kv.isEmpty()) continue;
                into.put(dec(e < 0 ? kv : kv.substring(0, e)), e < 0 ? "" : dec(kv.substring(e + 1)));
            }
        }

        private static String dec(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (Exception e) {
                return s;
            }
        }

        private void parseMultipart(byte[] b, String boundary) {
            byte[] d = ("--" + boundary).getBytes(LATIN);
            int pos = indexOf(b, d, 0);
            while (pos >= 0) {
                int start = pos + d.length;
                if (start + 1 >= b.length || (b[start] == '-' && b[start + 1] == '-')) break;
                start += 2;
                int next = indexOf(b, d, start), hEnd = indexOf(b, "\r\n\r\n".getBytes(LATIN), start);
                if (next < 0 || hEnd < 0) break;
                String head = new String(b, start, hEnd - start, UTF8);
                byte[] data = Arrays.copyOfRange(b, hEnd + 4, Math.max(hEnd + 4, next - 2));
                String name = match(head, "[; ]name=\"([^\"]*)\""), fn = match(head, "filename=\"([^\"]*)\"");
                if (fn == null) p.put(name, new String(data, UTF8));
                else {
                    fileNames.add(new String[]{name, fn});
                    files.add(data);
                }
                pos = next;
            }
        }

        private static String match(String s, String re) {
            Matcher m = Pattern.compile(re).matcher(s);
            return m.find() ? m.group(1) : null;
        }

        private static int indexOf(byte[] b, byte[] d, int from) {
            outer:
            for (int i = from; i <= b.length - d.length; i++) {
                for (int j = 0; j < d.length; j++) if (b[i + j] != d[j]) continue outer;
                return i;
            }
            return -1;
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[16384];
        for (int n; (n = in.read(buf)) >= 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
