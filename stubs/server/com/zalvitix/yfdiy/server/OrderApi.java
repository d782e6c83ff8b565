package com.zalvitix.yfdiy.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static com.zalvitix.yfdiy.server.Db.d;
import static com.zalvitix.yfdiy.server.Db.err;
import static com.zalvitix.yfdiy.server.Db.find;
import static com.zalvitix.yfdiy.server.Db.list;
import static com.zalvitix.yfdiy.server.Db.money;
import static com.zalvitix.yfdiy.server.Db.o;
import static com.zalvitix.yfdiy.server.Db.ok;
import static com.zalvitix.yfdiy.server.Db.round;
import static com.zalvitix.yfdiy.server.Db.s;

/** rforderapi: cart, red packets, shipping and payment lists, order price, orders and balance payment. */
final class OrderApi {
    private final Db db;

    OrderApi(Db db) {
        this.db = db;
    }

    Object call(String action, StubServer.Req r) {
        switch (action) {
            case "getShippingList": db.auth(r.get("token")); return db.seed.get("shipping");
            case "getActivity": db.auth(r.get("token")); return db.seed.get("activity");
            case "getPaymentList": {
                JsonArray a = new JsonArray();
                for (JsonObject p : list(db.seed, "payments")) if (r.i("filterBalance") != 1 || !p.get("balance").getAsBoolean()) a.add(p);
                return a;
            }
            case "getUserBonusList": {
                JsonObject u = db.auth(r.get("token"));
                int type = r.i("type");
                JsonArray a = new JsonArray();
                for (JsonObject b : mine(u)) {
                    boolean used = b.get("used").getAsBoolean(), exp = db.expired(b);
                    if (type == 1 ? used : !used && exp == (type == 2)) a.add(db.bonusView(b));
                }
                return a;
            }
            case "getBonusList": {
                JsonObject u = db.auth(r.get("token"));
                double amount = d(db.cartData(u).getAsJsonObject("total"), "amount");
                boolean expired = "true".equals(r.get("is_expired")), check = "true".equals(r.get("check_available"));
                JsonArray a = new JsonArray();
                for (JsonObject b : mine(u)) {
                    if (b.get("used").getAsBoolean()) continue;
                    JsonObject v = db.bonusView(b);
                    boolean exp = db.expired(b), avail = !exp && amount >= minAmount(b) && forCart(u, b);
                    if (expired ? exp : avail == check) {
                        v.addProperty("bonus_name", s(v, "type_name"));
                        v.addProperty("bonus_fee", s(v, "type_money"));
                        v.addProperty("available", avail);
                        a.add(v);
                    }
                }
                return a;
            }
            case "checkBonus": {
                JsonObject u = db.auth(r.get("token"));
                JsonObject b = usableBonus(u, r.get("bonusSn", "bonus_sn"), d(db.cartData(u).getAsJsonObject("total"), "amount"));
                b.addProperty("user_id", s(u, "user_id"));
                JsonObject v = db.bonusView(b);
                return o("bonus_sn", s(v, "bonus_sn"), "bonus_name", s(v, "type_name"), "bonus_fee", s(v, "type_money"), "expired_time", s(v, "expired_time"));
            }
            case "sendUserBonus": {
                JsonObject u = db.auth(r.get("token"));
                JsonObject t = find(list(db.seed, "bonus_types"), "type_id", r.get("type_id"));
                if (t == null || Db.today().compareTo(s(t, "use_end_date")) > 0) throw err("优惠券已失效");
                for (JsonObject b : mine(u)) if (s(b, "type_id").equals(s(t, "type_id"))) throw err("您已领取过该优惠券");
                int id = db.next();
                while (find(db.bonuses, "bonus_sn", "YF" + id) != null) id = db.next(); // the seed's numbers stay theirs
                JsonObject b = o("bonus_id", id, "bonus_sn", "YF" + id, "type_id", t.get("type_id"), "user_id", s(u, "user_id"), "used", false);
                db.bonuses.add(b);
                return Db.ok("领取成功", o("type_id", t.get("type_id").getAsInt(), "bonus_sn", s(b, "bonus_sn")));
            }
            case "getCartData": return db.cartData(db.auth(r.get("token")));
            case "getCart": return db.cartData(db.auth(r.get("token"))).get("cart_list");
            case "addToCart": return addToCart(db.auth(r.get("token")), r);
            case "delCart": {
                JsonObject c = cartItem(db.auth(r.get("token")), r.i("cartId", "cart_id"));
                db.cart.remove(c);
                return ok("删除成功", c.get("id").getAsInt());
            }
            case "firstBuyAddToCart": {
                JsonObject u = db.auth(r.get("token"));
                String psn = r.get("goods_sn", "products_sn");
                JsonObject g = db.goods(psn);
                if (g == null || Db.validSpec(g, Db.specIds(psn)) == null) throw err("请选择商品规格");
                if (db.style(r.get("style_id")) == null) throw err("请选择样式");
                JsonObject prj = ProjectApi.newProject(db, u, "diy");
                prj.addProperty("style_id", r.get("style_id"));
                prj.addProperty("product_no", psn);
                prj.addProperty("goods_sn", s(g, "goods_sn"));
                prj.addProperty("first_buy", true);
                db.cart.add(o("id", db.next(), "_user", s(u, "user_id"), "goodClass", "DIY", "products_sn", psn, "projectUid", s(prj, "uid"),
                        "num", Math.max(1, r.i("changeNum")), "first_buy", "1"));
                return ok("加入购物车成功", null);
            }
            case "firstBuyFabrication": {
                JsonObject u = db.auth(r.get("token"));
                JsonObject prj = db.projects.get(r.get("prj_uid", "projectUid"));
                if (prj == null || !s(prj, "_user").equals(s(u, "user_id")) || !prj.get("first_buy").getAsBoolean()) throw err("作品不存在");
                if (!prj.has("xml")) throw err("请先保存作品");
                prj.addProperty("locked", true);
                for (JsonObject ord : db.orders)
                    for (JsonObject it : list(ord, "goods")) if (s(it, "project_uid").equals(s(prj, "uid"))) it.addProperty("first_buy_prj_status", "1");
                return ok("作品已提交制作", null);
            }
            case "computeOrderPrice": {
                JsonObject u = db.auth(r.get("token"));
                double[] a = amounts(u, r, false);
                return o("real_amount", money(a[0]), "promotions", money(a[3]), "taxes", "0.00", "real_freight", money(a[1]), "is_ded", "0",
                        "insured", "0.00", "user_urgent", "0.00", "pay_fee", "0.00", "pack_fee", "0.00", "card_fee", "0.00",
                        "surplus", "0.00", "integral", "0", "bonus", money(a[2]), "order_amount", money(a[4]));
            }
            case "commitOrder": return commit(db.auth(r.get("token")), r);
            case "checkBalance": return o("user_money", s(db.auth(r.get("token")), "userMoney"));
            case "accountSurplusPay": {
                JsonObject u = db.auth(r.get("token")), ord = own(u, r);
                if (!s(ord, "pay_status").equals("0") || s(ord, "order_status").equals("2")) throw err("该订单不能支付");
                double money = d(u, "userMoney"), amount = d(ord, "order_amount");
                if (money < amount) throw err("余额不足");
                u.addProperty("userMoney", money(money - amount));
                ord.addProperty("pay_status", "2");
                ord.addProperty("order_status", "1");
                ord.addProperty("pay_name", "余额支付");
                ord.addProperty("pay_time", Db.now());
                return ok("支付成功", o("order_sn", s(ord, "order_sn"), "pay_price", s(ord, "order_amount"), "pay_time", s(ord, "pay_time"),
                        "pay_way", "余额支付", "user_money", s(u, "userMoney")));
            }
            case "getOrderList": {
                JsonObject u = db.auth(r.get("token"));
                String st = r.get("status");
                List<JsonObject> rows = new ArrayList<>();
                for (int i = db.orders.size() - 1; i >= 0; i--) {
                    JsonObject ord = db.orders.get(i);
                    if (s(ord, "_user").equals(s(u, "user_id")) && matches(ord, st)) rows.add(listView(ord));
                }
                JsonObject pg = Db.page(rows, r.i("page"), 10, "orderList");
                pg.add("current_page", pg.remove("page"));
                return pg;
            }
            case "getOrder": return detailView(own(db.auth(r.get("token")), r));
            case "updateOrder": {
                JsonObject u = db.auth(r.get("token")), ord = own(u, r);
                if (!s(ord, "pay_status").equals("0") || s(ord, "order_status").equals("2")) throw err("该订单不能修改");
                JsonObject pay = find(list(db.seed, "payments"), "pay_id", r.get("payId", "pay_id"));
                if (pay != null) {
                    ord.addProperty("pay_id", s(pay, "pay_id"));
                    ord.addProperty("pay_name", s(pay, "pay_name"));
                    ord.addProperty("pay_code", s(pay, "pay_code"));
                }
                if (!r.get("postscript").isEmpty()) ord.addProperty("postscript", r.get("postscript"));
                return o("order_sn", s(ord, "order_sn"), "order_amount", s(ord, "order_amount"), "pay_id", s(ord, "pay_id"),
                        "pay_code", s(ord, "pay_code"), "pay_name", s(ord, "pay_name"));
            }
            case "updateOrderStatus": {
                JsonObject u = db.auth(r.get("token")), ord = own(u, r);
                if (!"cancel".equals(r.get("action"))) throw err("不支持的操作");
                if (!s(ord, "pay_status").equals("0") || s(ord, "order_status").equals("2")) throw err("该订单不能取消");
                ord.addProperty("order_status", "2");
                JsonObject b = find(db.bonuses, "bonus_sn", s(ord, "bonus_sn"));
                if (b != null) b.addProperty("used", false);
                return ok("订单已取消", null);
            }
            default:
                throw err("未知接口：" + action);
        }
    }

    private List<JsonObject> mine(JsonObject u) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject b : db.bonuses) if (s(b, "user_id").equals(s(u, "user_id"))) r.add(b);
        return r;
    }

    private double minAmount(JsonObject b) {
        return d(find(list(db.seed, "bonus_types"), "type_id", s(b, "type_id")), "min_amount");
    }

    /** An unused, unexpired bonus of this user (or an unowned one) whose threshold the amount meets. */
    private JsonObject usableBonus(JsonObject u, String sn, double amount) {
        JsonObject b = find(db.bonuses, "bonus_sn", sn);
        if (b == null || !(s(b, "user_id").isEmpty() || s(b, "user_id").equals(s(u, "user_id")))) throw err("红包不存在");
        if (b.get("used").getAsBoolean() || db.expired(b)) throw err("红包已使用或已过期");
        if (amount < minAmount(b)) throw err("未达到红包使用金额");
        if (!forCart(u, b)) throw err("购物车中没有该红包适用的商品");
        return b;
    }

    /** A goods' red packet (its type's goods_id) fits only a cart that holds that goods. */
    private boolean forCart(JsonObject u, JsonObject b) {
        String goodsId = s(find(list(db.seed, "bonus_types"), "type_id", s(b, "type_id")), "goods_id");
        if (goodsId.isEmpty()) return true;
        for (JsonObject c : db.cartOf(u)) if (s(db.cartLine(c), "goods_id").equals(goodsId)) return true;
        return false;
    }

    private JsonObject cartItem(JsonObject u, int id) {
        JsonObject c = find(db.cartOf(u), "id", String.valueOf(id));
        if (c == null) throw err("购物车商品不存在");
        return c;
    }

    private Object addToCart(JsonObject u, StubServer.Req r) {
        int change = r.i("changeNum", "change_num"), cartId = r.i("cart_id", "cartId");
        if (cartId > 0) {
            JsonObject c = cartItem(u, cartId);
            int n = c.get("num").getAsInt() + change;
            if (n < 1) throw err("商品数量不能少于1件");
            c.addProperty("num", n);
            return ok("修改成功", null);
        }
        String uid = r.get("projectUid", "project_uid"), psn = r.get("products_sn"), cls;
        if (!uid.isEmpty()) {
            JsonObject prj = db.projects.get(uid);
            if (prj == null || !s(prj, "_user").equals(s(u, "user_id"))) throw err("作品不存在");
            if (s(prj, "type").equals("print")) {
                if (list(prj, "printList").isEmpty()) throw err("请先上传照片");
                cls = "PRINT";
                psn = "";
            } else {
                if (!prj.has("xml")) throw err("作品尚未上传完成");
                cls = "DIY";
                psn = s(prj, "product_no");
            }
        } else {
            JsonObject g = db.goods(psn);
            if (g == null || Db.validSpec(g, Db.specIds(psn)) == null) throw err("请选择商品规格");
            if (!s(g, "goodClass").equals("REAL")) throw err("定制商品请先制作作品");
            cls = "REAL";
        }
        JsonObject c = null;
        for (JsonObject x : db.cartOf(u)) if (uid.isEmpty() ? s(x, "products_sn").equals(psn) && s(x, "projectUid").isEmpty() : s(x, "projectUid").equals(uid)) c = x;
        if (c != null && cls.equals("PRINT")) return ok("加入购物车成功", null);
        int n = (c == null ? 0 : c.get("num").getAsInt()) + Math.max(change, c == null ? 1 : 0);
        if (c == null) {
            c = o("id", db.next(), "_user", s(u, "user_id"), "goodClass", cls, "products_sn", psn, "projectUid", uid, "first_buy", "0");
            db.cart.add(c);
        }
        c.addProperty("num", n);
        return ok("加入购物车成功", null);
    }

    /**
     * {goods amount, freight, bonus, derate, order amount} of the user's cart with the chosen options: the goods at shop
     * price, less the derate (spec discounts and what getActivity's activities take off the payable goods, goods_discount).
     */
    private double[] amounts(JsonObject u, StubServer.Req r, boolean strict) {
        JsonObject total = db.cartData(u).getAsJsonObject("total");
        double goods = d(total, "amount"), rate = 1;
        for (JsonObject act : list(db.seed.getAsJsonObject("activity"), "list")) rate *= d(act, "goods_discount");
        double cut = round(goods * (1 - rate));
        JsonObject ship = find(list(db.seed, "shipping"), "shipping_id", r.get("shippingId", "shipping_id"));
        if (ship == null && strict) throw err("请选择配送方式");
        String sn = r.get("bonusSn", "bonus_sn");
        double bonus = sn.isEmpty() ? 0 : d(db.bonusView(usableBonus(u, sn, goods)), "type_money"), freight = d(ship, "shipping_fee");
        return new double[]{d(total, "price"), freight, bonus, round(d(total, "derate") + cut), round(Math.max(0, goods - cut + freight - bonus))};
    }

    private Object commit(JsonObject u, StubServer.Req r) {
        List<JsonObject> items = db.cartOf(u);
        if (items.isEmpty()) throw err("购物车是空的");
        double[] a = amounts(u, r, true);
        JsonObject ship = find(list(db.seed, "shipping"), "shipping_id", r.get("shippingId", "shipping_id"));
        JsonObject pay = find(list(db.seed, "payments"), "pay_id", r.get("payId", "pay_id"));
        if (pay == null) throw err("请选择支付方式");
        JsonObject addr = find(db.addresses, "addressId", r.get("addressId", "address_id"));
        if (addr == null || !s(addr, "_user").equals(s(u, "user_id"))) {
            if (!ship.get("self_extract").getAsBoolean()) throw err("请选择收货地址");
            addr = o("consignee", s(u, "nickname"), "mobile", s(u, "mobile_phone"));
        }
        int id = db.next();
        JsonArray goods = new JsonArray();
        for (JsonObject c : items) {
            JsonObject l = db.cartLine(c);
            StringBuilder attr = new StringBuilder();
            for (JsonObject sp : list(l, "spec_list")) attr.append(s(sp, "spec_name")).append(':').append(s(sp, "spec_value_name")).append(' ');
            String uid = s(l, "projectUid"), pic = s(l, "pic_url"), cls = s(l, "goodClass"), preview = s(l, "preview_url");
            int num = l.get("num").getAsInt();
            goods.add(o("goods_id", s(l, "goods_id"), "goods_name", s(l, "goods_name"), "goods_attr", attr.toString().trim(),
                    "goods_price", money(d(l, "total_discount_price") / num), "goods_number", String.valueOf(num), "goods_amount", money(d(l, "total_discount_price")),
                    "goods_class", cls, "goods_cover", pic, "cover_name", pic, "project_uid", uid, "prj_uid", uid, "is_diy_project", cls.equals("DIY"),
                    "is_first_buy", s(l, "first_buy").equals("1") ? "1" : "0", "first_buy_prj_status", "0", "preview_url", preview, "share_url", preview,
                    "blank_leaving_count", s(l, "blank_leaving_count"), "spec_list", l.get("spec_list"), "_goods_sn", s(l, "products_sn").split("-")[0]));
            db.cart.remove(c);
        }
        JsonObject b = find(db.bonuses, "bonus_sn", r.get("bonusSn", "bonus_sn"));
        if (b != null) {
            b.addProperty("used", true);
            b.addProperty("user_id", s(u, "user_id"));
        }
        JsonObject ord = o("order_id", String.valueOf(id), "order_sn", "YF" + Db.today().replace("-", "") + id, "_user", s(u, "user_id"), "add_time", Db.now(),
                "order_status", "0", "pay_status", "0", "shipping_status", "0", "goods_amount", money(a[0]), "shipping_fee", money(a[1]),
                "bonus_fee", money(a[2]), "bonus_sn", b == null ? "" : s(b, "bonus_sn"), "discount", money(a[3]), "order_amount", money(a[4]), "invoice_no", "",
                "pay_id", s(pay, "pay_id"), "pay_code", s(pay, "pay_code"), "pay_name", s(pay, "pay_name"),
                "shipping_id", s(ship, "shipping_id"), "shipping_name", s(ship, "shipping_name"), "postscript", r.get("postscript"),
                "address", o("consignee", s(addr, "consignee"), "mobile", s(addr, "mobile"), "province", s(addr, "province_name"),
                        "city", s(addr, "city_name"), "district", s(addr, "district_name"), "address", s(addr, "address")), "goods", goods);
        db.orders.add(ord);
        return ok("订单提交成功", o("order_id", s(ord, "order_id"), "order_sn", s(ord, "order_sn"), "order_amount", s(ord, "order_amount"),
                "pay_id", s(pay, "pay_id"), "pay_code", s(pay, "pay_code"), "pay_name", s(pay, "pay_name"), "add_time", s(ord, "add_time")));
    }

    private JsonObject own(JsonObject u, StubServer.Req r) {
        JsonObject ord = db.order(r.get("orderSn", "order_sn"));
        if (!s(ord, "_user").equals(s(u, "user_id"))) throw err("订单不存在");
        return ord;
    }

    private static boolean matches(JsonObject o, String status) {
        String pay = s(o, "pay_status"), st = s(o, "order_status"), ship = s(o, "shipping_status");
        switch (status) {
            case "ORDER_UNPAY": case "WAIT_BUYER_PAY": return pay.equals("0") && !st.equals("2");
            case "ORDER_PAY": case "WAIT_SELLER_SEND_GOODS": return pay.equals("2") && ship.equals("0");
            case "ORDER_PRODUCED": case "WAIT_BUYER_CONFIRM_GOODS": return pay.equals("2") && ship.equals("3");
            case "ORDER_SHIPPING": case "TRADE_CLOSED": return pay.equals("2") && ship.equals("1");
            default: return true;
        }
    }

    private JsonArray goodsView(JsonObject ord) {
        JsonArray a = new JsonArray();
        for (JsonObject it : list(ord, "goods")) {
            JsonObject v = Db.pub(it), prj = db.projects.get(s(it, "project_uid"));
            String name = prj == null ? "" : s(prj, "name");
            v.addProperty("project_name", name);
            v.addProperty("prj_name", name);
            v.addProperty("project_status", prj != null && prj.has("xml") ? "1" : "0");
            v.addProperty("pay_status", s(ord, "pay_status"));
            a.add(v);
        }
        return a;
    }

    private JsonObject listView(JsonObject ord) {
        return o("order_id", s(ord, "order_id"), "order_sn", s(ord, "order_sn"), "add_time", s(ord, "add_time"), "order_amount", s(ord, "order_amount"),
                "order_status", s(ord, "order_status"), "pay_status", s(ord, "pay_status"), "shipping_status", s(ord, "shipping_status"), "goods_list", goodsView(ord));
    }

    private JsonObject detailView(JsonObject ord) {
        String pay = s(ord, "pay_status"), st = s(ord, "order_status"), ship = s(ord, "shipping_status");
        String desc = st.equals("2") ? "已取消" : !pay.equals("2") ? "待付款" : ship.equals("1") ? "已发货" : ship.equals("3") ? "生产中" : "已付款";
        JsonObject v = Db.pub(ord);
        v.remove("goods");
        v.add("delivery_address", v.remove("address"));
        v.addProperty("order_status_desc", desc);
        v.add("shipping", o("shipping_name", s(ord, "shipping_name"), "shipping_fee", s(ord, "shipping_fee")));
        v.add("payment", o("pay_code", s(ord, "pay_code"), "pay_name", s(ord, "pay_name")));
        v.add("bonus", o("bonus_sn", s(ord, "bonus_sn"), "bonus_fee", s(ord, "bonus_fee")));
        v.add("order_goods_list", goodsView(ord));
        return v;
    }
}
