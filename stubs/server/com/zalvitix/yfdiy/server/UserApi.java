package com.zalvitix.yfdiy.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static com.zalvitix.yfdiy.server.Db.err;
import static com.zalvitix.yfdiy.server.Db.find;
import static com.zalvitix.yfdiy.server.Db.list;
import static com.zalvitix.yfdiy.server.Db.o;
import static com.zalvitix.yfdiy.server.Db.ok;
import static com.zalvitix.yfdiy.server.Db.pub;
import static com.zalvitix.yfdiy.server.Db.s;

/** rfuserapi: accounts, tokens, verification codes, profile, addresses, server project list. */
final class UserApi {
    private final Db db;

    UserApi(Db db) {
        this.db = db;
    }

    Object call(String action, StubServer.Req r) {
        String token = r.get("token");
        switch (action) {
            case "login": {
                JsonObject u = db.user(r.get("username"));
                if (u == null || !s(u, "password").equals(r.get("password")) || s(u, "password").isEmpty()) throw err("用户名或密码错误");
                return db.tokenFor(u);
            }
            case "register": {
                String mobile = r.get("username"), pw = r.get("password");
                if (db.user(mobile) != null) throw err("该手机号已注册");
                if (pw.length() < 6) throw err("密码至少6位");
                db.checkCode(mobile, r.get("verification_code"));
                return db.tokenFor(db.newUser(mobile, pw));
            }
            case "vcLogin": {
                String mobile = r.get("username");
                db.checkCode(mobile, r.get("verification_code"));
                JsonObject u = db.user(mobile);
                return db.tokenFor(u != null ? u : db.newUser(mobile, ""));
            }
            case "vcUpdateUserPassword": {
                JsonObject u = db.user(r.get("mobile"));
                if (u == null) throw err("该手机号未注册");
                if (r.get("password").length() < 6) throw err("密码至少6位");
                db.checkCode(r.get("mobile"), r.get("verification_code"));
                u.addProperty("password", r.get("password"));
                return ok("密码已重置", null);
            }
            case "getVerificationCode": {
                String mobile = r.get("mobile");
                if (!mobile.matches("1\\d{10}")) throw err("请输入正确的手机号");
                db.codes.put(mobile, db.code());
                return ok("验证码已发送", new JsonObject());
            }
            case "loginByThird": {
                String key = r.get("from") + ":" + r.get("union_id", "user_id");
                if (r.get("user_id").isEmpty()) throw err("授权失败");
                JsonObject u = find(db.users, "_third", key);
                if (u == null) {
                    u = db.newUser("", "");
                    u.addProperty("userName", r.get("from") + "_" + r.get("user_id"));
                    u.addProperty("_third", key);
                }
                JsonObject t = db.tokenFor(u);
                t.addProperty("username", s(u, "userName"));
                return t;
            }
            case "updateUserPassword": {
                JsonObject u = db.auth(token);
                if (!s(u, "password").equals(r.get("oldPassword"))) throw err("原密码错误");
                if (r.get("newPassword").length() < 6) throw err("密码至少6位");
                u.addProperty("password", r.get("newPassword"));
                return ok("密码修改成功", null);
            }
            case "logout":
                db.auth(token);
                db.tokens.remove(token);
                return ok("已退出登录", null);
            case "getUserInfo": {
                JsonObject u = pub(db.auth(token));
                u.remove("password");
                int unread = 0;
                for (JsonObject c : list(db.seed, "messages"))
                    for (JsonObject m : list(c, "list")) if (!db.readMessages.contains(s(u, "user_id") + ":" + s(m, "message_id"))) unread++;
                u.addProperty("unread_message_count", unread);
                return u;
            }
            case "modifyUserInfo":
                return modify(db.auth(token), r);
            case "addMobilephone": {
                JsonObject u = db.auth(token);
                String m = r.get("mobile_phone", "mobile");
                if (!m.matches("1\\d{10}")) throw err("请输入正确的手机号");
                if (db.user(m) != null && db.user(m) != u) throw err("该手机号已被其他账号绑定");
                u.addProperty("mobile_phone", m);
                return ok("绑定成功", null);
            }
            case "getGlobalConfig":
                return db.seed.get("config");
            case "checkAppVersion":
                return db.seed.get("version");
            case "getAddressList": {
                JsonArray a = new JsonArray();
                for (JsonObject ad : addresses(db.auth(token))) a.add(pub(ad));
                return a;
            }
            case "getAddress": {
                List<JsonObject> all = addresses(db.auth(token));
                JsonObject def = find(all, "default_selected", "1");
                return def != null ? pub(def) : all.isEmpty() ? null : pub(all.get(0));
            }
            case "setConsignee":
                return setConsignee(db.auth(token), r);
            case "deleteConsignee": {
                JsonObject ad = address(db.auth(token), r.i("addressId", "address_id"));
                db.addresses.remove(ad);
                return ok("删除成功", null);
            }
            case "setDefaultAddress": {
                JsonObject u = db.auth(token), ad = address(u, r.i("address_id", "addressId"));
                for (JsonObject x : addresses(u)) x.addProperty("default_selected", x == ad ? "1" : "0");
                return ok("设置成功", null);
            }
            case "getProjectList": {
                JsonObject u = db.auth(token);
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject p : db.projects.values())
                    if (s(p, "_user").equals(s(u, "user_id")))
                        rows.add(o("project_id", p.get("id"), "project_uid", s(p, "uid"), "project_name", s(p, "name"), "style_id", s(p, "style_id"),
                                "goods_sn", s(p, "goods_sn"), "product_no", s(p, "product_no"), "cover_url", s(p, "cover"), "update_time", s(p, "time")));
                return Db.page(rows, r.i("page"), 10, "project_list");
            }
            case "deleteProject": {
                JsonObject u = db.auth(token);
                JsonObject p = find(db.projects.values(), "id", r.get("projectId"));
                if (p == null || !s(p, "_user").equals(s(u, "user_id"))) throw err("作品不存在");
                db.projects.remove(s(p, "uid"));
                return ok("删除成功", null);
            }
            case "checkProjectStatus": {
                JsonObject u = db.auth(token);
                JsonObject p = db.projects.get(r.get("projectUid"));
                if (p == null || !s(p, "_user").equals(s(u, "user_id"))) throw err("作品不存在");
                if (p.get("locked").getAsBoolean()) throw err("作品已提交制作，不能修改");
                return ok("作品可以编辑", null);
            }
            default:
                throw err("未知接口：" + action);
        }
    }

    private Object modify(JsonObject u, StubServer.Req r) {
        String type = r.get("type");
        switch (type) {
            case "nickname": u.addProperty("nickname", r.get("nickname")); break;
            case "email":
                if (!r.get("email").matches("[^@\\s]+@[^@\\s]+")) throw err("邮箱格式不正确");
                u.addProperty("email", r.get("email"));
                break;
            case "sex": u.addProperty("sex", r.get("sex")); break;
            case "birthday": u.addProperty("birthday", r.get("birthday")); break;
            case "mobile_phone": {
                String m = r.get("mobile", "mobile_phone");
                if (db.user(m) != null && db.user(m) != u) throw err("该手机号已被其他账号绑定");
                db.checkCode(m, r.get("verification_code"));
                u.addProperty("mobile_phone", m);
                break;
            }
            case "area":
                u.addProperty("region", regionName(r.i("province_id")) + " " + regionName(r.i("city_id")));
                break;
            case "avatar": {
                byte[] f = r.file("avatar", null);
                if (f == null) throw err("请选择头像");
                try {
                    File out = new File(db.files, "avatar/" + s(u, "user_id") + "_" + db.next() + ".jpg");
                    out.getParentFile().mkdirs();
                    Files.write(out.toPath(), f);
                    u.addProperty("avatar", db.base + "files/avatar/" + out.getName());
                } catch (IOException e) {
                    throw err("保存头像失败");
                }
                break;
            }
            default:
                throw err("不支持的修改类型");
        }
        return ok("修改成功", null);
    }

    private String regionName(int id) {
        JsonObject reg = find(list(db.seed, "regions"), "regionId", String.valueOf(id));
        if (reg == null) throw err("地区不存在");
        return s(reg, "regionName");
    }

    private List<JsonObject> addresses(JsonObject u) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject a : db.addresses) if (s(a, "_user").equals(s(u, "user_id"))) r.add(a);
        return r;
    }

    private JsonObject address(JsonObject u, int id) {
        JsonObject a = find(addresses(u), "addressId", String.valueOf(id));
        if (a == null) throw err("收货地址不存在");
        return a;
    }

    private Object setConsignee(JsonObject u, StubServer.Req r) {
        boolean add = !"update".equals(r.get("actionType", "action_type"));
        if (r.get("consignee").isEmpty() || r.get("address").isEmpty() || !r.get("mobile").matches("1\\d{10}"))
            throw err("请填写完整的收货人、手机号和详细地址");
        JsonObject a = add ? o("addressId", db.next(), "_user", s(u, "user_id")) : address(u, r.i("addressId", "address_id"));
        String[] ids = {r.get("province"), r.get("city"), r.get("district")};
        String[] keys = {"province", "city", "district"};
        for (int i = 0; i < 3; i++) {
            int id = (int) Double.parseDouble(ids[i].isEmpty() ? "0" : ids[i]);
            a.addProperty(keys[i], id);
            a.addProperty(keys[i] + "_name", regionName(id));
        }
        a.addProperty("consignee", r.get("consignee"));
        a.addProperty("mobile", r.get("mobile"));
        a.addProperty("address", r.get("address"));
        boolean def = "1".equals(r.get("defaultSelected", "default_selected")) || addresses(u).isEmpty();
        if (def) for (JsonObject x : addresses(u)) x.addProperty("default_selected", "0");
        a.addProperty("default_selected", def ? "1" : add ? "0" : s(a, "default_selected"));
        if (add) db.addresses.add(a);
        return ok(add ? "添加成功" : "修改成功", null);
    }
}
