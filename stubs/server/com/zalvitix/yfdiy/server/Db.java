package com.zalvitix.yfdiy.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The stand-in's state (seeded from stubs/server/data/seed.json and template.json) and the rules
 * shared by the areas: users and tokens, goods and spec prices, the cart. Seed data is found in
 * the directory named by the system property yfdiy.stubdata, else stubs/server/data under the
 * working directory or one of its parents. Keys starting with "_" are internal and never sent.
 */
final class Db {
    static final Gson G = new GsonBuilder().disableHtmlEscaping().create();
    final String base;
    final File files;
    final JsonObject seed, template;
    final List<JsonObject> users = new ArrayList<>(), addresses = new ArrayList<>(), cart = new ArrayList<>(),
            orders = new ArrayList<>(), bonuses = new ArrayList<>(), comments = new ArrayList<>();
    final Map<String, JsonObject> tokens = new HashMap<>(), projects = new ConcurrentHashMap<>();
    final Map<String, String> codes = new ConcurrentHashMap<>();
    final Set<String> readMessages = new HashSet<>();
    private final Random random = new Random();
    private int seq = 1000;

    Db(String base) throws IOException {
        this.base = base;
        File dir = dataDir();
        seed = JsonParser.parseString(new String(Files.readAllBytes(new File(dir, "seed.json").toPath()), StubServer.UTF8)
                .replace("{base}", base)).getAsJsonObject();
        template = JsonParser.parseString(new String(Files.readAllBytes(new File(dir, "template.json").toPath()), StubServer.UTF8)).getAsJsonObject();
        files = Files.createTempDirectory("yfdiy-stub").toFile();
        for (JsonElement u : seed.getAsJsonArray("users")) users.add(u.getAsJsonObject().deepCopy());
        for (JsonElement b : seed.getAsJsonArray("user_bonuses")) bonuses.add(b.getAsJsonObject().deepCopy());
        for (JsonElement c : seed.getAsJsonArray("comments")) comments.add(c.getAsJsonObject().deepCopy());
    }

    /** A JSON data file of the seed directory (e.g. a style's own template). */
    static JsonObject data(String name) {
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(new File(dataDir(), name).toPath()), StubServer.UTF8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static File dataDir() {
        String prop = System.getProperty("yfdiy.stubdata");
        if (prop != null) return new File(prop);
        for (File d = new File(System.getProperty("user.dir")).getAbsoluteFile(); d != null; d = d.getParentFile()) {
            File f = new File(d, "stubs/server/data");
            if (new File(f, "seed.json").exists()) return f;
            f = new File(d, "main/stubs/server/data");
            if (new File(f, "seed.json").exists()) return f;
        }
        throw new IllegalStateException("stubs/server/data not found; set -Dyfdiy.stubdata");
    }

    // ---- replies and errors ----

    static final class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A complete envelope (used where the success message matters or data sits beside it). */
    static final class Reply {
        final JsonObject json;

        Reply(JsonObject json) {
            this.json = json;
        }
    }

    static ApiError err(String message) {
        return new ApiError(-1, message);
    }

    static Reply ok(String message, Object data) {
        return new Reply(o("code", 0, "message", message, "data", data));
    }

    // ---- JSON helpers ----

    static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) j.add((String) kv[i], el(kv[i + 1]));
        return j;
    }

    static JsonElement el(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object x : (Collection<?>) v) a.add(el(x));
            return a;
        }
        return new JsonPrimitive(String.valueOf(v));
    }

    static String s(JsonObject j, String k) {
        JsonElement e = j == null ? null : j.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double d(JsonObject j, String k) {
        try {
            return Double.parseDouble(s(j, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static List<JsonObject> list(JsonObject j, String k) {
        List<JsonObject> r = new ArrayList<>();
        if (j != null && j.has(k) && j.get(k).isJsonArray()) for (JsonElement e : j.getAsJsonArray(k)) r.add(e.getAsJsonObject());
        return r;
    }

    static JsonObject find(Collection<JsonObject> in, String k, String v) {
        for (JsonObject j : in) if (s(j, k).equals(v)) return j;
        return null;
    }

    /** A copy without the internal "_" keys. */
    static JsonObject pub(JsonObject j) {
        JsonObject r = new JsonObject();
        for (Map.Entry<String, JsonElement> e : j.entrySet()) if (!e.getKey().startsWith("_")) r.add(e.getKey(), e.getValue());
        return r;
    }

    static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    static String today() {
        return now().substring(0, 10);
    }

    synchronized int next() {
        return ++seq;
    }

    String uid() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    String code() {
        return String.format(Locale.US, "%06d", random.nextInt(1000000));
    }

    String abs(String path) {
        return path.isEmpty() || path.startsWith("http") ? path : base + path;
    }

    /** {list, page, total_page} for 1-based pages of the given size. */
    static JsonObject page(List<?> all, int page, int size, String listKey) {
        int p = Math.max(page, 1), total = Math.max(1, (all.size() + size - 1) / size);
        List<Object> sub = new ArrayList<>();
        for (int i = (p - 1) * size; i < Math.min(all.size(), p * size); i++) sub.add(all.get(i));
        return o(listKey, sub, "page", p, "total_page", total);
    }

    // ---- users ----

    /** The user of a user name, mobile or (set in the profile) e-mail. */
    JsonObject user(String name) {
        for (JsonObject u : users)
            if (s(u, "userName").equals(name) || s(u, "mobile_phone").equals(name) || !name.isEmpty() && s(u, "email").equals(name)) return u;
        return null;
    }

    JsonObject newUser(String mobile, String password) {
        JsonObject u = o("user_id", String.valueOf(next()), "userName", mobile, "mobile_phone", mobile, "password", password,
                "userMoney", "0.00", "nickname", mobile, "email", "", "region", "", "birthday", "0000-00-00", "sex", "0", "avatar", base + "img/avatar.png");
        users.add(u);
        return u;
    }

    JsonObject tokenFor(JsonObject u) {
        String t = uid();
        tokens.put(t, u);
        return o("token", t, "user_id", s(u, "user_id"));
    }

    /** The user of a token, or -1003 (session expired). */
    JsonObject auth(String token) {
        JsonObject u = tokens.get(token);
        if (u == null) throw new ApiError(-1003, "登录已过期，请重新登录");
        return u;
    }

    void checkCode(String mobile, String code) {
        if (code.isEmpty() || !code.equals(codes.get(mobile))) throw err("验证码错误");
        codes.remove(mobile);
    }

    // ---- goods and prices ----

    JsonObject goods(String goodsSn) {
        return find(list(seed, "goods"), "goods_sn", goodsSn.split("-")[0]);
    }

    JsonObject style(String styleId) {
        return find(list(seed, "styles"), "style_id", styleId);
    }

    JsonObject childGoods(String goodsSn) {
        for (JsonObject g : list(seed, "print_goods")) {
            JsonObject c = find(list(g, "child_goods_list"), "goods_sn", goodsSn);
            if (c != null) return c;
        }
        return null;
    }

    static List<String> specIds(String productsSn) {
        List<String> r = new ArrayList<>(Arrays.asList(productsSn.split("-")));
        r.remove(0);
        return r;
    }

    /** The spec value ids of a product: one valid id per spec group, in group order; else null. */
    static List<String> validSpec(JsonObject g, List<String> ids) {
        List<JsonObject> groups = list(g, "specs");
        if (ids.size() != groups.size()) return null;
        for (int i = 0; i < ids.size(); i++) if (find(list(groups.get(i), "spec_value"), "spec_value_id", ids.get(i)) == null) return null;
        return ids;
    }

    static List<String> defaultSpec(JsonObject g) {
        List<String> r = new ArrayList<>();
        for (JsonObject grp : list(g, "specs")) r.add(s(list(grp, "spec_value").get(0), "spec_value_id"));
        return r;
    }

    static String productSn(JsonObject g, List<String> ids) {
        StringBuilder sb = new StringBuilder(s(g, "goods_sn"));
        for (String id : ids) sb.append('-').append(id);
        return sb.toString();
    }

    /** {shop price, discount price (0 = none)} of a spec set: base prices plus each value's "add". */
    static double[] price(JsonObject g, List<String> ids) {
        double add = 0;
        List<JsonObject> groups = list(g, "specs");
        for (int i = 0; i < ids.size() && i < groups.size(); i++) add += d(find(list(groups.get(i), "spec_value"), "spec_value_id", ids.get(i)), "add");
        double disc = d(g, "discount_price");
        return new double[]{round(d(g, "shop_price") + add), disc > 0 ? round(disc + add) : 0};
    }

    static double unit(double[] p) {
        return p[1] > 0 && p[1] < p[0] ? p[1] : p[0];
    }

    static JsonArray specList(JsonObject g, List<String> ids) {
        JsonArray a = new JsonArray();
        List<JsonObject> groups = list(g, "specs");
        for (int i = 0; i < ids.size() && i < groups.size(); i++) {
            JsonObject v = find(list(groups.get(i), "spec_value"), "spec_value_id", ids.get(i));
            a.add(o("spec_id", s(groups.get(i), "spec_id"), "spec_name", s(groups.get(i), "spec_name"),
                    "spec_value_id", ids.get(i), "spec_value_name", s(v, "spec_value_name")));
        }
        return a;
    }

    String firstStyle(JsonObject g) {
        JsonObject st = find(list(seed, "styles"), "goods_sn", s(g, "goods_sn"));
        return st == null ? "" : s(st, "style_id");
    }

    /** A goods as a list row (Goods_list / CartRecommendGoods / theme product). */
    JsonObject goodsRow(JsonObject g, boolean absolute) {
        return o("goods_no", s(g, "goods_sn"), "style_id", firstStyle(g), "name", s(g, "name"),
                "pic_url", absolute ? abs(s(g, "pic")) : s(g, "pic"), "shop_price", d(g, "shop_price"), "discount_price", d(g, "discount_price"));
    }

    // ---- cart ----

    /** Price of a print project: each photo's count times its child goods price. */
    double printTotal(JsonObject prj) {
        double t = 0;
        for (JsonObject it : list(prj, "printList")) t += it.get("count").getAsInt() * d(childGoods(s(it, "childGoodsSn")), "goods_price");
        return round(t);
    }

    /** A cart line as the app reads it (ShoppingCartEntry.Cart_list); "_unit" = price to pay per item. */
    JsonObject cartLine(JsonObject c) {
        String cls = s(c, "goodClass"), uid = s(c, "projectUid");
        JsonObject prj = projects.get(uid);
        int num = c.get("num").getAsInt(), sheets = num;
        double shop, unit;
        JsonObject line;
        if (cls.equals("PRINT")) {
            JsonObject pg = list(seed, "print_goods").get(0);
            shop = unit = printTotal(prj);
            int blank = 0;
            for (JsonObject it : list(prj, "printList")) if (s(it, "cutPosition").startsWith("+")) blank++; // keep white: "+x,y,w,h"
            sheets = 0; // a print line's num is its photo count (PrintShoppingAdapter shows "共N张"); its prices are the project's
            for (JsonObject it : list(prj, "printList")) sheets += it.get("count").getAsInt();
            line = o("goods_id", s(pg, "goods_id"), "products_sn", uid, "goods_name", s(pg, "goods_name"),
                    "pic_url", base + "img/print_cover.jpg", "spec_list", new JsonArray(), "blank_leaving_count", String.valueOf(blank));
        } else {
            JsonObject g = goods(s(c, "products_sn"));
            List<String> ids = specIds(s(c, "products_sn"));
            double[] p = price(g, ids);
            shop = p[0];
            unit = unit(p);
            String pic = prj != null && prj.has("cover") ? s(prj, "cover") : abs(s(g, "pic"));
            line = o("goods_id", s(g, "id"), "products_sn", s(c, "products_sn"), "goods_name", s(g, "name"), "pic_url", pic,
                    "spec_list", specList(g, ids), "blank_leaving_count", "0");
        }
        line.addProperty("id", c.get("id").getAsInt());
        line.addProperty("goodClass", cls);
        line.addProperty("projectUid", uid);
        line.addProperty("project_name", prj == null ? "" : s(prj, "name"));
        line.addProperty("num", sheets);
        line.addProperty("shop_price", shop);
        line.addProperty("total_shop_price", round(shop * num));
        line.addProperty("total_discount_price", round(unit * num));
        line.addProperty("preview_url", uid.isEmpty() ? "" : base + "page/preview_" + uid + ".html");
        line.addProperty("first_buy", s(c, "first_buy"));
        return line;
    }

    List<JsonObject> cartOf(JsonObject u) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject c : cart) if (s(c, "_user").equals(s(u, "user_id"))) r.add(c);
        return r;
    }

    /** ShoppingCartEntry: {total {price, amount, derate}, cart_list}. */
    JsonObject cartData(JsonObject u) {
        JsonArray lines = new JsonArray();
        double price = 0, amount = 0;
        for (JsonObject c : cartOf(u)) {
            JsonObject l = cartLine(c);
            price += d(l, "total_shop_price");
            amount += d(l, "total_discount_price");
            lines.add(l);
        }
        return o("total", o("price", round(price), "amount", round(amount), "derate", round(price - amount)), "cart_list", lines);
    }

    JsonObject order(String sn) {
        JsonObject o = find(orders, "order_sn", sn);
        if (o == null) throw err("订单不存在");
        return o;
    }

    /** A user bonus with its type's fields (bonus_id, bonus_sn, type_name, type_money, dates, ...). */
    JsonObject bonusView(JsonObject b) {
        JsonObject t = find(list(seed, "bonus_types"), "type_id", s(b, "type_id"));
        JsonObject r = pub(t);
        r.remove("min_amount");
        for (Map.Entry<String, JsonElement> e : b.entrySet()) r.add(e.getKey(), e.getValue());
        r.addProperty("expired_time", s(t, "use_end_date"));
        return r;
    }

    boolean expired(JsonObject b) {
        return today().compareTo(s(bonusView(b), "use_end_date")) > 0;
    }

    static String type(String path) {
        String p = path.toLowerCase();
        return p.endsWith(".png") ? "image/png" : p.endsWith(".jpg") || p.endsWith(".jpeg") ? "image/jpeg"
                : p.endsWith(".xml") ? "text/xml; charset=utf-8" : p.endsWith(".html") ? "text/html; charset=utf-8"
                : p.endsWith(".php") ? "image/png" : "text/plain; charset=utf-8";
    }
}
