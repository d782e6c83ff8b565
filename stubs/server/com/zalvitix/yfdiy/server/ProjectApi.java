package com.zalvitix.yfdiy.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import static com.zalvitix.yfdiy.server.Db.err;
import static com.zalvitix.yfdiy.server.Db.list;
import static com.zalvitix.yfdiy.server.Db.o;
import static com.zalvitix.yfdiy.server.Db.ok;
import static com.zalvitix.yfdiy.server.Db.s;

/**
 * rfprojectapi and rffileapi: templates (project JSON of api.md §5), server projects (project.xml
 * stored and read back as JSON), photo / OSS uploads kept under files/, resources; and the paths
 * outside the gateway: OSS upload, font servlet (text drawn to PNG), fonts.xml, frame list,
 * stored files and generated images for every image path the data names.
 */
final class ProjectApi {
    private final Db db;
    /** OSS uploads received, and the one to refuse (StubServer's test API). */
    int ossPosts, refuseOss;

    ProjectApi(Db db) {
        this.db = db;
    }

    static JsonObject newProject(Db db, JsonObject u, String type) {
        int id = db.next();
        JsonObject p = o("id", id, "uid", db.uid(), "_user", s(u, "user_id"), "type", type, "name", "", "style_id", "", "product_no", "",
                "goods_sn", "", "locked", false, "first_buy", false, "time", Db.now(), "photos", new JsonArray(), "printList", new JsonArray());
        db.projects.put(s(p, "uid"), p);
        return p;
    }

    Object call(String action, StubServer.Req r) {
        switch (action) {
            case "getTemplateStyle": {
                JsonObject st = db.style(r.get("style_id"));
                if (st == null) throw err("样式不存在");
                return ok("成功", o("project", template(st, r.get("product_no"), r.get("name")), "is_automatic_layout", false, "align_type", 0));
            }
            case "getProjectXmlData": {
                JsonObject p = db.projects.get(r.get("project_uid"));
                if (p == null) throw err("作品不存在");
                if (r.get("source").equals("third_agent") && db.style(r.get("style_id")) != null) {
                    // the style and name the user chose for the project (StylePreviewActivity)
                    p.addProperty("style_id", r.get("style_id"));
                    p.addProperty("name", r.get("name"));
                }
                JsonObject st = db.style(s(p, "style_id"));
                if (st == null) throw new Db.ApiError(-1141, "请重新选择样式");
                JsonObject doc;
                if (p.has("xml")) doc = xmlToJson(s(p, "xml")).getAsJsonObject("project");
                else {
                    doc = template(st, s(p, "product_no"), s(p, "name"));
                    if (p.get("first_buy").getAsBoolean()) doc.getAsJsonObject("info").addProperty("first_buy", "1");
                }
                return ok("成功", o("project", o("project", doc), "lock_edit_time", "0", "is_edit", !p.get("locked").getAsBoolean(),
                        "nick_name", s(p, "nick_name")));
            }
            case "getTemplateInnerPages": {
                JsonObject p = db.projects.get(r.get("project_uid"));
                if (p == null) throw err("作品不存在");
                return ok("成功", o("pages", album(db.style(s(p, "style_id")))));
            }
            case "getTemplateScreen":
                return new Db.Reply(o("code", 0, "message", "无特效"));
            case "getTemplatePages": {
                JsonObject st = db.style(r.get("style_id"));
                if (st == null) throw err("样式不存在");
                JsonObject a = album(st), at = a.getAsJsonObject("location");
                // each layout stands alone, so its location carries the album's scales
                for (String k : new String[]{"outer_pages", "inner_pages"})
                    for (JsonElement pg : a.getAsJsonObject(k).getAsJsonArray("page"))
                        for (String sc : new String[]{"wscale", "hwscale"}) pg.getAsJsonObject().getAsJsonObject("location").add(sc, at.get(sc));
                return ok("成功", o("pages", o("outer_pages", a.get("outer_pages"), "inner_pages", a.get("inner_pages"))));
            }
            case "getBackground": return groups("backgrounds");
            case "getFrame": return groups("frames");
            case "getDecorate": return groups("decorates");
            case "getStyles": {
                String sn = r.get("goods_sn");
                if (sn.isEmpty() && db.projects.containsKey(r.get("project_uid"))) sn = s(db.projects.get(r.get("project_uid")), "goods_sn");
                JsonObject g = db.goods(sn);
                if (g == null) throw err("商品不存在");
                JsonArray subjects = new JsonArray();
                for (JsonObject st : list(db.seed, "styles")) {
                    if (!s(st, "goods_sn").equals(s(g, "goods_sn"))) continue;
                    JsonObject sub = null;
                    for (JsonElement e : subjects) if (s(e.getAsJsonObject(), "subject_id").equals(s(st, "subject_id"))) sub = e.getAsJsonObject();
                    if (sub == null) subjects.add(sub = o("subject_id", s(st, "subject_id"), "subject_label", s(st, "subject_label"),
                            "subject_alias", s(st, "subject_label"), "style_list", new JsonArray()));
                    sub.getAsJsonArray("style_list").add(o("style_id", s(st, "style_id"), "style_label", s(st, "style_label"),
                            "style_alias", s(st, "style_label"), "brief_url", s(st, "brief_url"), "product_photo_num", s(g, "product_photo_num")));
                }
                return o("goods_sn", s(g, "goods_sn"), "goods_label", s(g, "name"), "goods_alias", s(g, "name"), "width", "210", "height", "285",
                        "flip_type", "0", "subject_list", subjects);
            }
            case "getTemplateDemo": {
                String id = r.get("style_id");
                if (db.style(id) == null) throw err("样式不存在");
                List<String> urls = new ArrayList<>();
                for (int i = 1; i <= 3; i++) urls.add(db.base + "img/demo_" + id + "_" + i + ".jpg");
                return urls;
            }
            case "createDiyProject": {
                JsonObject u = db.auth(r.get("token"));
                JsonObject g = db.goods(r.get("product_no"));
                if (db.style(r.get("style_id")) == null || g == null || Db.validSpec(g, Db.specIds(r.get("product_no"))) == null) throw err("样式或产品不存在");
                JsonObject p = newProject(db, u, "diy");
                p.addProperty("style_id", r.get("style_id"));
                p.addProperty("product_no", r.get("product_no"));
                p.addProperty("goods_sn", s(g, "goods_sn"));
                return s(p, "uid");
            }
            case "openPrintProject": {
                JsonObject u = db.auth(r.get("token"));
                JsonObject p = db.projects.get(r.get("prj_uid", "projectUid"));
                if (p == null || !s(p, "_user").equals(s(u, "user_id")) || !s(p, "type").equals("print")) {
                    p = newProject(db, u, "print");
                    p.addProperty("name", "照片冲印");
                }
                return o("projectUid", s(p, "uid"));
            }
            case "getAllPhoto": return mine(r, "projectUid").get("photos");
            case "savePrintProject": {
                JsonObject p = mine(r, "projectUid");
                JsonArray items = r.json.has("printList") ? r.json.getAsJsonArray("printList") : new JsonArray();
                for (JsonElement e : items) {
                    JsonObject it = e.getAsJsonObject();
                    if (db.childGoods(s(it, "childGoodsSn")) == null || Db.d(it, "count") < 1) throw err("冲印规格或数量不正确");
                    if (Db.find(list(p, "photos"), "file_name", s(it, "filename")) == null) throw err("照片未上传：" + s(it, "filename"));
                }
                if (items.size() == 0) throw err("请选择要冲印的照片");
                p.add("printList", items);
                return ok("保存成功", null);
            }
            case "saveDiyProject": {
                JsonObject p = mine(r, "projectUid");
                if (p.get("locked").getAsBoolean()) throw new Db.ApiError(-1102, "作品已提交制作");
                if (!p.get("first_buy").getAsBoolean())
                    for (JsonObject ord : db.orders)
                        if (Db.find(list(ord, "goods"), "project_uid", s(p, "uid")) != null) throw new Db.ApiError(-1103, "作品已下单，不能修改");
                String xml = r.get("projectContent");
                JsonObject doc;
                try {
                    doc = xmlToJson(xml).getAsJsonObject("project");
                } catch (RuntimeException e) {
                    throw err("作品内容无效");
                }
                p.addProperty("xml", xml);
                p.addProperty("name", s(doc.getAsJsonObject("info"), "name"));
                p.addProperty("problems", r.get("problems"));
                p.addProperty("time", Db.now());
                return ok("保存成功", o("projectUid", s(p, "uid"), "projectMTime", s(p, "time")));
            }
            case "updateCover": {
                JsonObject p = db.projects.get(r.get("projectUid"));
                byte[] f = r.file("cover", null);
                if (p == null || f == null) throw err("作品不存在");
                p.addProperty("cover", db.base + "files/" + store("cover/" + s(p, "uid") + ".jpg", f));
                return ok("封面已更新", null);
            }
            case "agentSubmitProject": {
                JsonObject p = db.projects.get(r.get("projectUid"));
                if (p == null || !p.has("xml")) throw err("作品不存在");
                p.addProperty("locked", true);
                p.addProperty("nick_name", r.get("nick_name"));
                return ok("提交成功", null);
            }
            // ---- rffileapi ----
            case "getOssUploadSignature": {
                JsonObject p = db.projects.get(r.get("prj_uid"));
                if (p == null) throw err("作品不存在");
                p.addProperty("btid", String.valueOf(db.next()));
                // The accessid and policy are fixed strings and the signature is only "sig-" plus
                // the project uid, unlike an OSS post upload signature, which is a Base64
                // HMAC-SHA1 of the Base64 policy document keyed with the access key secret.
                return o("accessid", "stub-access", "policy", "stub-policy", "signature", "sig-" + s(p, "uid"), "dir", "photo/" + s(p, "uid") + "/",
                        "host", db.base + "oss", "btid", s(p, "btid"));
            }
            case "saveOssPhoto": {
                JsonObject p = db.projects.get(r.get("prj_uid"));
                String fn = r.get("filename");
                if (p == null || !s(p, "btid").equals(r.get("btid"))) throw err("上传凭证无效");
                if (!new File(db.files, "oss/" + fn).isFile()) throw err("照片未上传");
                String md5 = r.get("original_name").replaceAll("\\.\\w+$", "");
                if (Db.find(list(p, "photos"), "file_name", fn) == null)
                    p.getAsJsonArray("photos").add(o("file_name", fn, "is_oss_photo", true, "md5", md5, "width", r.get("width"), "height", r.get("height")));
                return o("filename", fn);
            }
            case "photoUpload": {
                JsonObject p = mine(r, "projectUid");
                byte[] orig = r.file("photo[]", "o"), thumb = r.file("photo[]", "m");
                String name = r.get("imageName"), md5 = r.get("fileMd5");
                if (orig == null || name.isEmpty() || name.contains("/") || name.contains("..")) throw err("照片上传失败");
                store("prj/" + s(p, "uid") + "/" + name, orig);
                if (thumb != null) store("prj/" + s(p, "uid") + "/" + name.replaceFirst("(\\.\\w+)?$", "_m$1"), thumb);
                if (Db.find(list(p, "photos"), "md5", md5) == null)
                    p.getAsJsonArray("photos").add(o("file_name", name, "is_oss_photo", false, "md5", md5, "width", r.get("originWidth"), "height", r.get("originHeight")));
                return ok("上传成功", null);
            }
            case "downloadResource": {
                String url = r.get("url");
                if (url.startsWith("com://") || url.contains("qr_code.png") || url.contains("barcode.jpg")) return image(url);
                File f = url.startsWith("oss://") ? new File(db.files, "oss/" + url.substring(6)) : null;
                if (url.startsWith("prj://"))
                    for (JsonObject p : db.projects.values()) {
                        File c = new File(db.files, "prj/" + s(p, "uid") + "/" + url.substring(6));
                        if (c.isFile()) f = c;
                    }
                return f != null && f.isFile() && !url.contains("..") ? read(f) : null;
            }
            default:
                throw err("未知接口：" + action);
        }
    }

    /** The caller's own project (token + the uid field), else -1003 or an error. */
    private JsonObject mine(StubServer.Req r, String uidKey) {
        JsonObject u = db.auth(r.get("token"));
        JsonObject p = db.projects.get(r.get(uidKey, "project_uid"));
        if (p == null || !s(p, "_user").equals(s(u, "user_id"))) throw err("作品不存在");
        return p;
    }

    private JsonArray groups(String key) {
        JsonArray a = new JsonArray();
        a.add(o("urls", db.seed.get(key)));
        return a;
    }

    /** The album of a style's template (template.json without a style). */
    private JsonObject album(JsonObject style) {
        return doc(style).getAsJsonObject("doc").getAsJsonObject("album");
    }

    /** A copy of a style's template project document: its own data file (read afresh), else template.json. */
    private JsonObject doc(JsonObject style) {
        return style != null && style.has("template") ? Db.data(s(style, "template")) : db.template.deepCopy();
    }

    /** The template project document for a style and product, info filled in. */
    private JsonObject template(JsonObject style, String productNo, String name) {
        JsonObject doc = doc(style), info = doc.getAsJsonObject("info"), g = db.goods(s(style, "goods_sn"));
        info.addProperty("style_id", Integer.parseInt(s(style, "style_id")));
        info.addProperty("goods_id", Integer.parseInt(s(g, "id")));
        info.addProperty("goods_sn", s(g, "goods_sn"));
        info.addProperty("relate_id", productNo);
        info.addProperty("product_sn", productNo);
        info.addProperty("name", name.isEmpty() ? s(g, "name") : name);
        info.addProperty("create_time", Db.now());
        return doc;
    }

    /** XML as the app's JSON form: attributes under _attributes, repeated children as arrays, empty elements as []. */
    static JsonObject xmlToJson(String xml) {
        try {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(xml.getBytes(StubServer.UTF8))).getDocumentElement();
            return o(root.getNodeName(), node(root));
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static JsonElement node(Element e) {
        NamedNodeMap at = e.getAttributes();
        List<Element> kids = new ArrayList<>();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) if (n instanceof Element) kids.add((Element) n);
        if (kids.isEmpty() && at.getLength() == 0) return e.getTextContent().trim().isEmpty() ? new JsonArray() : new JsonPrimitive(e.getTextContent());
        JsonObject o = new JsonObject();
        if (at.getLength() > 0) {
            JsonObject a = new JsonObject();
            for (int i = 0; i < at.getLength(); i++) a.addProperty(at.item(i).getNodeName(), at.item(i).getNodeValue());
            o.add("_attributes", a);
        }
        Set<String> multi = new HashSet<>();
        for (Element k : kids) {
            String n = k.getNodeName();
            JsonElement v = node(k);
            if (!o.has(n)) o.add(n, v);
            else {
                if (multi.add(n)) {
                    JsonArray arr = new JsonArray();
                    arr.add(o.get(n));
                    o.add(n, arr);
                }
                o.getAsJsonArray(n).add(v);
            }
        }
        return o;
    }

    // ---- outside the gateway ----

    /** Bytes for a non-gateway path, or null (404). */
    byte[] other(StubServer.Req r) {
        String p = r.path;
        if (p.endsWith("fontservlet.php")) return text(r);
        if (p.endsWith("fonts.xml")) {
            StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<fonts values=\"" + s(db.seed, "font_sizes") + "\">\n");
            for (JsonElement f : db.seed.getAsJsonArray("fonts"))
                sb.append("  <font label=\"").append(f.getAsJsonArray().get(0).getAsString()).append("\" font=\"").append(f.getAsJsonArray().get(1).getAsString()).append("\"/>\n");
            return sb.append("</fonts>\n").toString().getBytes(StubServer.UTF8);
        }
        if (p.endsWith("thumb.txt")) return s(db.seed, "frame_files").getBytes(StubServer.UTF8);
        if (p.equals("/oss") && r.method.equals("POST")) {
            if (++ossPosts == refuseOss) return null;
            String key = r.get("key");
            JsonObject prj = db.projects.get(key.replaceAll("^photo/([^/]+)/.*$", "$1"));
            byte[] f = r.file("file", null);
            // The upload is accepted when the signature equals "sig-" plus the uid of the project
            // named in the key; the policy and access id are not checked here, whereas OSS
            // recomputes the HMAC over the posted policy and rejects a mismatch.
            if (prj == null || f == null || key.contains("..") || !r.get("signature").equals("sig-" + s(prj, "uid"))) return null;
            store("oss/" + key, f);
            return new byte[0];
        }
        if (p.startsWith("/files/")) {
            File f = new File(db.files, p.substring(7));
            return f.isFile() && !p.contains("..") ? read(f) : null;
        }
        if (p.matches("(?i).*\\.(png|jpe?g)$")) return image(p);
        if (p.endsWith(".html")) {
            String t = p.substring(p.lastIndexOf('/') + 1).replace(".html", "");
            return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + t + "</title></head><body><h1>" + t + "</h1></body></html>").getBytes(StubServer.UTF8);
        }
        return null;
    }

    private String store(String rel, byte[] data) {
        try {
            File f = new File(db.files, rel);
            f.getParentFile().mkdirs();
            Files.write(f.toPath(), data);
            return rel;
        } catch (IOException e) {
            throw err("保存文件失败");
        }
    }

    private static byte[] read(File f) {
        try {
            return Files.readAllBytes(f.toPath());
        } catch (IOException e) {
            return null;
        }
    }

    /** A small image for a name: masks are white ellipses, frames hollow borders (.nlf ones nine-slice NLF files), others a colour tile. */
    static byte[] image(String name) {
        if (name.endsWith(".nlf")) return nlf();
        boolean png = name.toLowerCase().endsWith(".png");
        BufferedImage img = new BufferedImage(160, 120, png ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.5f, 0.9f));
        if (name.contains("_mask")) {
            g.setColor(Color.WHITE);
            g.fillOval(10, 10, 140, 100);
        } else if (name.contains("frame")) {
            g.setStroke(new BasicStroke(12));
            g.drawRect(6, 6, 148, 108);
        } else {
            g.fillRect(0, 0, 160, 120);
            g.setColor(Color.DARK_GRAY);
            g.drawString(name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1), 8, 64);
        }
        g.dispose();
        return encode(img, png ? "png" : "jpg");
    }

    /**
     * A nine-slice NLF frame: a 36-byte header, the regular flag, 20 little-endian ints (photo offset, border, the
     * 8 slice sizes), then a 60x60 PNG with a 10-pixel border.
     */
    private static byte[] nlf() {
        BufferedImage img = new BufferedImage(60, 60, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.ORANGE);
        g.setStroke(new BasicStroke(10));
        g.drawRect(5, 5, 50, 50);
        g.dispose();
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(117).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.position(36);
        b.put((byte) 1);
        for (int v : new int[]{10, 10, 10, 10, 10, 10, 40, 10, 10, 10, 10, 40, 10, 40, 10, 10, 40, 10, 10, 10}) b.putInt(v);
        byte[] png = encode(img, "png"), out = java.util.Arrays.copyOf(b.array(), 117 + png.length);
        System.arraycopy(png, 0, out, 117, png.length);
        return out;
    }

    private static byte[] encode(BufferedImage img, String fmt) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, fmt, out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The font servlet: the text (lines split on \n) drawn in the given size, style, colour and alignment, as PNG. */
    private static byte[] text(StubServer.Req r) {
        String text = r.get("text");
        int size = Math.max(8, Math.min(400, r.i("fontSize") == 0 ? 24 : r.i("fontSize")));
        int style = (r.i("bold") == 1 ? Font.BOLD : 0) | (r.i("italic") == 1 ? Font.ITALIC : 0);
        Font font = new Font(r.get("fontFamily").isEmpty() ? Font.SANS_SERIF : r.get("fontFamily"), style, size);
        String[] lines = text.isEmpty() ? new String[]{" "} : text.split("\n");
        BufferedImage probe = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
        FontMetrics fm = probe.createGraphics().getFontMetrics(font);
        int w = 1;
        for (String l : lines) w = Math.max(w, fm.stringWidth(l));
        BufferedImage img = new BufferedImage(w + 4, fm.getHeight() * lines.length + 4, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setFont(font);
        try {
            g.setColor(Color.decode(r.get("color").isEmpty() ? "#000000" : r.get("color")));
        } catch (NumberFormatException e) {
            g.setColor(Color.BLACK);
        }
        String align = r.get("align");
        for (int i = 0; i < lines.length; i++) {
            int x = align.equals("center") ? (w - fm.stringWidth(lines[i])) / 2 : align.equals("right") ? w - fm.stringWidth(lines[i]) : 0;
            g.drawString(lines[i], x + 2, 2 + fm.getAscent() + i * fm.getHeight());
        }
        g.dispose();
        return encode(img, "png");
    }
}
