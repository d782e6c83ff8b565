package com.zalvitix.yfdiy.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.zalvitix.yfdiy.server.Db.d;
import static com.zalvitix.yfdiy.server.Db.err;
import static com.zalvitix.yfdiy.server.Db.find;
import static com.zalvitix.yfdiy.server.Db.list;
import static com.zalvitix.yfdiy.server.Db.o;
import static com.zalvitix.yfdiy.server.Db.ok;
import static com.zalvitix.yfdiy.server.Db.pub;
import static com.zalvitix.yfdiy.server.Db.s;

/** rfgoodapi and rfcommonapi: catalogue, prices of spec sets, print goods, comments, help, messages. */
final class ShopApi {
    /** Goods per page of the goods lists (category, theme, search): one, so the small catalogue pages. */
    static final int GOODS_PAGE = 1;
    private final Db db;

    ShopApi(Db db) {
        this.db = db;
    }

    Object call(String action, StubServer.Req r) {
        JsonObject seed = db.seed;
        switch (action) {
            // ---- common ----
            case "getDiyCategory": return seed.get("categories");
            case "getAllRegionList": return seed.get("regions");
            case "getPrintCategory": return seed.get("print_categories");
            case "getConsigneeAlertMessage": return ok(s(seed, "consignee_alert"), null);
            case "getHelp": {
                JsonArray a = new JsonArray();
                for (JsonObject h : list(seed, "help")) {
                    JsonObject c = h.deepCopy();
                    c.remove("list");
                    a.add(c);
                }
                return a;
            }
            case "getHelpDetailHid": {
                JsonObject h = find(list(seed, "help"), "h_id", r.get("h_id"));
                if (h == null) throw err("帮助分类不存在");
                return h.get("list");
            }
            case "getDiscoverList":
                return Db.page(list(seed, "discover"), r.i("page"), 5, "article_list");
            case "getAppMessageCategory": {
                String uid = s(db.auth(r.get("token")), "user_id");
                JsonArray a = new JsonArray();
                for (JsonObject c : list(seed, "messages")) {
                    JsonObject v = c.deepCopy();
                    v.remove("list");
                    int unread = 0;
                    List<JsonObject> ms = list(c, "list");
                    for (JsonObject m : ms) if (!db.readMessages.contains(uid + ":" + s(m, "message_id"))) unread++;
                    v.addProperty("last_message_title", ms.isEmpty() ? "" : s(ms.get(ms.size() - 1), "title"));
                    v.addProperty("unread_count", String.valueOf(unread));
                    a.add(v);
                }
                return a;
            }
            case "getAppMessageList": {
                db.auth(r.get("token"));
                JsonArray a = new JsonArray();
                for (JsonObject m : list(category(r.get("message_category")), "list")) {
                    JsonObject v = m.deepCopy();
                    v.addProperty("message_category", r.get("message_category"));
                    a.add(v);
                }
                return a;
            }
            case "updateUserMessageStatus": {
                String uid = s(db.auth(r.get("token")), "user_id");
                for (JsonObject m : list(category(r.get("message_category")), "list"))
                    if (r.get("message_id").isEmpty() || r.get("message_id").equals(s(m, "message_id"))) db.readMessages.add(uid + ":" + s(m, "message_id"));
                return ok("已读", null);
            }
            // ---- goods ----
            case "getMobileActivityAndCakes": {
                JsonObject hot = seed.getAsJsonObject("hot").deepCopy(), cakes = hot.getAsJsonObject("cakes");
                JsonArray rows = new JsonArray();
                for (JsonElement sn : cakes.getAsJsonArray("goods")) rows.add(db.goodsRow(db.goods(sn.getAsString()), false));
                cakes.remove("goods");
                cakes.add("cakes_list", rows);
                return hot;
            }
            case "getDiyGoodsBySearch": {
                String kw = r.get("keyword");
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject g : list(seed, "goods"))
                    if (!kw.isEmpty() && (s(g, "name").contains(kw) || s(g, "brief").contains(kw))) rows.add(db.goodsRow(g, true));
                return Db.page(rows, r.i("page"), GOODS_PAGE, "goods_list");
            }
            case "getDiyCategoryGoods": {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject g : list(seed, "goods")) if (s(g, "category").equals(r.get("id"))) rows.add(db.goodsRow(g, true));
                return Db.page(rows, r.i("page"), GOODS_PAGE, "goods_list");
            }
            case "getMobileThemeList": {
                JsonArray a = new JsonArray();
                for (JsonObject t : list(seed, "themes")) {
                    JsonObject v = t.deepCopy();
                    v.remove("goods");
                    v.add("product_list", themeRows(t));
                    a.add(v);
                }
                return a;
            }
            case "getMobileThemeProductList": {
                JsonObject t = find(list(seed, "themes"), "id", r.get("theme_id"));
                if (t == null) throw err("主题不存在");
                List<JsonElement> rows = new ArrayList<>();
                for (JsonElement e : themeRows(t)) rows.add(e);
                return Db.page(rows, r.i("page"), GOODS_PAGE, "goods_list");
            }
            case "getGood":
                return goodsDetail(r);
            case "getProduct": {
                JsonObject g = db.goods(r.get("goods_sn"));
                if (g == null) throw err("商品不存在");
                String idList = r.get("spec_value_id_list");
                List<String> ids = Db.validSpec(g, idList.isEmpty() ? new ArrayList<String>() : Arrays.asList(idList.split(",")));
                if (ids == null) throw err("该规格的产品不存在");
                double[] p = Db.price(g, ids);
                return o("goods_sn", s(g, "goods_sn"), "products_sn", Db.productSn(g, ids), "name", s(g, "name"), "shop_price", p[0],
                        "discount_price", p[1], "product_photo_num", s(g, "product_photo_num").isEmpty() ? "0" : s(g, "product_photo_num"));
            }
            case "getPrintGoods": {
                JsonArray a = new JsonArray();
                for (JsonObject pg : list(seed, "print_goods"))
                    if (s(pg, "apcid").equals(r.get("apcid")) || r.get("apcid").isEmpty() && s(list(pg, "child_goods_list").get(0), "print_type_str").equals(r.get("print_type"))) {
                        JsonObject v = pg.deepCopy();
                        v.remove("apcid");
                        a.add(v);
                    }
                if (a.size() == 0) throw err("该分类暂无商品");
                return a;
            }
            case "getSinglePrintGood": {
                JsonObject c = db.childGoods(r.get("goods_sn"));
                if (c == null) throw err("商品不存在");
                return c;
            }
            case "getPrintGoodsActivity": {
                JsonArray a = new JsonArray();
                for (JsonObject pg : list(seed, "print_goods"))
                    for (JsonObject c : list(pg, "child_goods_list")) if (!s(c, "activity_name").isEmpty()) a.add(c);
                return a;
            }
            case "getCartRecommendGoods": {
                JsonObject u = db.tokens.get(r.get("token"));
                List<String> inCart = new ArrayList<>();
                if (u != null) for (JsonObject c : db.cartOf(u)) inCart.add(s(c, "products_sn").split("-")[0]);
                JsonArray a = new JsonArray();
                for (JsonObject g : list(seed, "goods")) if (!inCart.contains(s(g, "goods_sn"))) a.add(db.goodsRow(g, true));
                return a;
            }
            case "getGoodsComments": {
                JsonArray a = new JsonArray();
                int max = r.i("page_size");
                for (int i = db.comments.size() - 1; i >= 0; i--) { // newest first
                    JsonObject c = db.comments.get(i);
                    if (s(c, "goods_sn").equals(r.get("goods_sn")) && (max <= 0 || a.size() < max)) a.add(pub(c));
                }
                return o("comments_list", a);
            }
            case "getCheckGoodsComments": {
                JsonObject u = db.auth(r.get("token"));
                JsonArray a = new JsonArray();
                for (JsonObject c : db.comments)
                    if (s(c, "_user").equals(s(u, "user_id")) && s(c, "_order").equals(r.get("order_id")) && s(c, "_goods").equals(r.get("goods_id"))) a.add(pub(c));
                return o("comments_list", a);
            }
            case "postSaveGoodsComments": {
                JsonObject u = db.auth(r.get("token"));
                JsonObject ord = find(db.orders, "order_id", r.get("order_id"));
                if (ord == null || !s(ord, "_user").equals(s(u, "user_id")) || !s(ord, "shipping_status").equals("1")) throw err("订单发货后才能评价");
                JsonObject item = find(list(ord, "goods"), "goods_id", r.get("goods_id"));
                if (item == null || r.get("content").isEmpty()) throw err("请填写评价内容");
                String name = s(u, "userName");
                JsonArray images = new JsonArray(); // the photos, sent as files "images[]"
                for (byte[] f : r.files) {
                    java.io.File out = new java.io.File(db.files, "comment/" + db.next() + ".jpg");
                    out.getParentFile().mkdirs();
                    try {
                        java.nio.file.Files.write(out.toPath(), f);
                    } catch (java.io.IOException e) {
                        throw err("保存图片失败");
                    }
                    images.add(db.base + "files/comment/" + out.getName());
                }
                db.comments.add(o("goods_sn", s(item, "_goods_sn"), "username", name.length() < 4 ? name + "****" : name, "add_time", Db.now(),
                        "content", r.get("content"), "avatar", s(u, "avatar"), "images", images, "_user", s(u, "user_id"),
                        "_order", r.get("order_id"), "_goods", r.get("goods_id")));
                return ok("评价成功", null);
            }
            default:
                throw err("未知接口：" + action);
        }
    }

    private JsonObject category(String id) {
        JsonObject c = find(list(db.seed, "messages"), "message_category_id", id);
        if (c == null) throw err("消息分类不存在");
        return c;
    }

    private JsonArray themeRows(JsonObject t) {
        JsonArray a = new JsonArray();
        for (JsonElement sn : t.getAsJsonArray("goods")) a.add(db.goodsRow(db.goods(sn.getAsString()), true));
        return a;
    }

    /** GoodsDetail of goods_sn (or of product_sn = a products_sn), its spec values preselected. */
    private JsonObject goodsDetail(StubServer.Req r) {
        String productSn = r.get("product_sn", "product_no");
        JsonObject g = db.goods(r.get("goods_sn").isEmpty() ? productSn : r.get("goods_sn"));
        if (g == null) throw err("商品不存在");
        List<String> sel = productSn.isEmpty() ? null : Db.validSpec(g, Db.specIds(productSn));
        if (sel == null) sel = Db.defaultSpec(g);
        JsonArray specs = new JsonArray();
        List<JsonObject> groups = list(g, "specs");
        double minShop = Db.d(g, "shop_price"), maxShop = minShop, minDisc = d(g, "discount_price"), maxDisc = minDisc;
        for (int i = 0; i < groups.size(); i++) {
            JsonArray vals = new JsonArray();
            double lo = Double.MAX_VALUE, hi = 0;
            for (JsonObject v : list(groups.get(i), "spec_value")) {
                vals.add(o("spec_value_id", s(v, "spec_value_id"), "spec_value_name", s(v, "spec_value_name"),
                        "selected", s(v, "spec_value_id").equals(sel.get(i)) ? 1 : 0));
                lo = Math.min(lo, d(v, "add"));
                hi = Math.max(hi, d(v, "add"));
            }
            minShop += lo;
            maxShop += hi;
            if (minDisc > 0) {
                minDisc += lo;
                maxDisc += hi;
            }
            specs.add(o("spec_id", s(groups.get(i), "spec_id"), "spec_name", s(groups.get(i), "spec_name"), "spec_value", vals));
        }
        String pic = db.abs(s(g, "pic")), styleId = r.get("style_id");
        JsonObject style = db.style(styleId.isEmpty() ? db.firstStyle(g) : styleId);
        JsonObject u = db.tokens.get(r.get("token"));
        JsonArray bonus = new JsonArray();
        for (JsonObject t : list(db.seed, "bonus_types"))
            if (s(t, "goods_id").equals(s(g, "id"))) {
                JsonObject b = pub(t);
                b.remove("min_amount");
                JsonObject mine = null;
                if (u != null) for (JsonObject x : db.bonuses)
                    if (s(x, "user_id").equals(s(u, "user_id")) && s(x, "type_id").equals(s(t, "type_id"))) mine = x;
                if (mine != null) b.addProperty("bonus_sn", s(mine, "bonus_sn"));
                bonus.add(b);
            }
        String lo = Db.money(Db.unit(new double[]{minShop, minDisc})), hi = Db.money(Db.unit(new double[]{maxShop, maxDisc}));
        return o("id", s(g, "id"), "goods_sn", s(g, "goods_sn"), "name", s(g, "name"), "goods_brief", s(g, "brief"),
                "detail", "<html><body><h3>" + s(g, "name") + "</h3><p>" + s(g, "brief") + "</p><img src=\"" + pic + "\"/></body></html>",
                "default_selected", Db.productSn(g, sel), "real_object", s(g, "goodClass").equals("REAL") ? "1" : "0",
                "min_price", lo, "max_price", hi, "template_size_alias", s(g, "size_alias"),
                "pic_list", Arrays.asList(o("url", s(g, "pic"), "position", "1"), o("url", "img/" + s(g, "goods_sn").toLowerCase() + "_2.jpg", "position", "2")),
                "spec_list", specs,
                "min_max_price_list", o("min_shop_price", Db.money(minShop), "max_shop_price", Db.money(maxShop), "min_promote_price", Db.money(minDisc),
                        "max_promote_price", Db.money(maxDisc), "min_dicount_price", lo, "max_dicount_price", hi, "min_market_price", Db.money(maxShop * 1.2),
                        "max_market_price", Db.money(maxShop * 1.2), "min_member_price", lo, "max_member_price", hi),
                "template_picture_list", Arrays.asList(pic, db.base + "img/" + s(g, "goods_sn").toLowerCase() + "_demo.jpg"),
                "promotion_list", g.has("promotion_list") ? g.get("promotion_list") : new JsonArray(), "goodClass", s(g, "goodClass"),
                "style_name", style == null ? "" : s(style, "style_label"), "thumbnail_url", pic, "goods_video", s(g, "video"), "bonus_list", bonus);
    }
}
