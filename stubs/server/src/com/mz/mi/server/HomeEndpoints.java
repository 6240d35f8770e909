// Stand-in server (see StandInServer): the endpoints of home page, messages, share, update check, announcements (OLD and NEW).
package com.mz.mi.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

final class HomeEndpoints {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private HomeEndpoints() {
    }

    static void register(StandInServer s) {
        s.routes.put("message/types.json", r -> messageTypes(s, r));
        s.routes.put("message/list.json", r -> messageList(s, r));
        s.routes.put("message/detail.json", r -> messageDetail(s, r));
        s.routes.put("message/mark_all_read.json", r -> markAllRead(s, r));
        s.routes.put("find/data_info.json", r -> dataInfo(s, r));
        s.routes.put("share/info.json", r -> shareInfo(s, r));
        s.routes.put("api/device/token", r -> deviceToken(s, r));
        s.routes.put("api/recharge/check", r -> checkCharge(s, r));
        // the latest build's download (config appUpdate.url) and the share QR picture that pages show
        JsonObject update = s.config("appUpdate");
        if (update.has("url")) {
            s.routes.put(update.get("url").getAsString(), r -> ("stand-in build " + s.config("appUpdate").get("versionName")
                    .getAsString()).getBytes(StandardCharsets.UTF_8));
        }
        s.routes.put("static/qr_code.png", r -> png(0xFF3F51B5));
    }

    /** A plain square picture of one colour (a placeholder for the pages' pictures), as PNG bytes. */
    static byte[] png(int argb) {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, argb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** A model time "yyyy-MM-dd HH:mm:ss" as the milliseconds both versions' message screens format. */
    static long millis(String time) {
        return LocalDateTime.parse(time, TIME).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** The user's messages of a type (all types when empty), newest first. */
    private static List<StandInServer.Message> messages(StandInServer s, StandInServer.User u, String type) {
        return s.model.messages.stream()
                .filter(m -> m.userId.equals(u.id) && (type.isEmpty() || m.type.equals(type)))
                .sorted(Comparator.comparing((StandInServer.Message m) -> m.createDate).reversed())
                .collect(Collectors.toList());
    }

    private static JsonObject message(StandInServer.Req r, StandInServer.Message m) {
        JsonObject o = new JsonObject();
        o.addProperty("id", m.id);
        o.addProperty("type", m.type);
        o.addProperty("title", m.title);
        o.addProperty("content", m.content);
        o.addProperty("createDate", millis(m.createDate));
        o.addProperty("url", r.url(m.url));
        o.addProperty("readFlag", m.readFlag ? 1 : 0);
        return o;
    }

    /** The message types (config "messageTypes"), each with its newest message and unread count: OLD messageSortList, NEW data. */
    static Object messageTypes(StandInServer s, StandInServer.Req r) throws StandInServer.ApiError {
        StandInServer.User u = s.user(r);
        JsonArray types = new JsonArray();
        for (JsonElement e : s.model.config.getAsJsonArray("messageTypes")) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            List<StandInServer.Message> ms = messages(s, u, t.get("type").getAsString());
            t.addProperty("icon", r.url(t.get("icon").getAsString()));
            t.addProperty("contentTitle", ms.isEmpty() ? "暂无消息" : ms.get(0).title);
            t.addProperty("contentTime", ms.isEmpty() ? "" : ms.get(0).createDate.substring(0, 10));
            t.addProperty("unReadMessage", ms.stream().filter(m -> !m.readFlag).count());
            types.add(t);
        }
        JsonObject o = new JsonObject();
        o.add("messageSortList", types);
        o.add("data", types);
        return o;
    }

    /** One page (?pageNumber, pageSize, type) of the user's messages: OLD pager, NEW data. */
    static Object messageList(StandInServer s, StandInServer.Req r) throws StandInServer.ApiError {
        StandInServer.User u = s.user(r);
        int page = r.get("pageNumber").matches("\\d+") ? Math.max(1, Integer.parseInt(r.get("pageNumber"))) : 1;
        int size = r.get("pageSize").matches("\\d+") ? Math.max(1, Integer.parseInt(r.get("pageSize"))) : 20;
        List<StandInServer.Message> ms = messages(s, u, r.get("type"));
        JsonArray list = new JsonArray();
        ms.stream().skip((long) (page - 1) * size).limit(size).forEach(m -> list.add(message(r, m)));
        JsonObject pager = new JsonObject();
        pager.add("list", list);
        pager.addProperty("totalCount", ms.size());
        JsonObject o = new JsonObject();
        o.add("pager", pager);
        o.add("data", pager);
        return o;
    }

    /** A message of the user (?id), which reading marks read. */
    static Object messageDetail(StandInServer s, StandInServer.Req r) throws StandInServer.ApiError {
        StandInServer.User u = s.user(r);
        StandInServer.Message m = s.model.messages.stream().filter(x -> x.id.equals(r.get("id")) && x.userId.equals(u.id))
                .findFirst().orElseThrow(() -> new StandInServer.ApiError("1101", "消息不存在"));
        m.readFlag = true;
        JsonObject o = new JsonObject();
        o.add("message", message(r, m));
        o.add("data", message(r, m));
        return o;
    }

    /** Marks all the user's messages of a type (?type) read; answers how many were unread. */
    static Object markAllRead(StandInServer s, StandInServer.Req r) throws StandInServer.ApiError {
        StandInServer.User u = s.user(r);
        List<StandInServer.Message> unread = messages(s, u, r.get("type")).stream().filter(m -> !m.readFlag)
                .collect(Collectors.toList());
        unread.forEach(m -> m.readFlag = true);
        JsonObject o = new JsonObject();
        o.addProperty("data", unread.size());
        return o;
    }

    /** The platform data center: totals from the model (sold, investors, income, users), its report pages from config "dataInfo". */
    static Object dataInfo(StandInServer s, StandInServer.Req r) {
        JsonObject d = s.config("dataInfo");
        d.addProperty("investAmount", StandInServer.money(s.model.products.stream().mapToDouble(p -> p.soldAmount).sum()).toPlainString());
        d.addProperty("investNumber", String.valueOf(s.model.holdings.stream().map(h -> h.userId).distinct().count()));
        d.addProperty("investIncome", StandInServer.money(s.model.holdings.stream().mapToDouble(h -> h.income).sum()).toPlainString());
        d.addProperty("userNumber", String.valueOf(s.model.users.size()));
        d.addProperty("updateTime", s.model.records.stream().map(rec -> rec.finishTime).max(String::compareTo)
                .map(HomeEndpoints::millis).orElse(0L));
        d.addProperty("shareUrl", r.url(d.get("shareUrl").getAsString()));
        d.addProperty("shareImageUrl", r.url(d.get("shareImageUrl").getAsString()));
        d.getAsJsonArray("list").forEach(e -> e.getAsJsonObject().addProperty("url", r.url(e.getAsJsonObject().get("url").getAsString())));
        JsonObject o = new JsonObject();
        o.add("dataCenter", d);
        o.add("data", d);
        return o;
    }

    /**
     * A share template (type, shareTemplateJson): config "shareTemplates" of the type, its {placeholders}
     * filled from the model (the sharer, the order, the product, the red pockets given); OLD shareTemplateBo, NEW data.
     */
    static Object shareInfo(StandInServer s, StandInServer.Req r) throws StandInServer.ApiError {
        String type = r.get("type");
        JsonObject templates = s.config("shareTemplates");
        if (!templates.has(type)) throw new StandInServer.ApiError("1200", "暂不支持该分享");
        JsonObject t = templates.getAsJsonObject(type);
        String args = r.get("shareTemplateJson").trim();
        JsonObject arg = args.startsWith("{") ? com.google.gson.JsonParser.parseString(args).getAsJsonObject() : new JsonObject();
        StandInServer.User u = s.userOrNull(r);
        java.util.Map<String, String> values = new java.util.HashMap<>();
        values.put("inviter", u == null ? "" : u.id);
        values.put("code", arg.has("code") ? arg.get("code").getAsString() : "");
        if ("ShareBonus".equals(type)) {
            StandInServer.User owner = s.user(r);
            String order = arg.has("orderNumber") ? arg.get("orderNumber").getAsString() : "";
            StandInServer.Holding h = s.model.holdings.stream().filter(x -> order.equals(x.orderNumber) && x.userId.equals(owner.id))
                    .findFirst().orElseThrow(() -> new StandInServer.ApiError("1201", "订单不存在"));
            values.put("orderNumber", order);
            values.put("name", s.product(h.serial).name);
        } else if ("ShareProduct".equals(type)) {
            String serial = arg.has("serial") ? arg.get("serial").getAsString() : "";
            if ("TRANS_PRODUCT".equals(arg.has("productType") ? arg.get("productType").getAsString() : "")) {
                serial = s.model.holdings.stream().filter(x -> x.id.equals(arg.get("serial").getAsString()))
                        .map(x -> x.serial).findFirst().orElse("");
            }
            StandInServer.Product p = s.product(serial);
            if (p == null) throw new StandInServer.ApiError("1203", "产品不存在");
            values.put("serial", p.serial);
            values.put("name", p.name);
            values.put("rate", StandInServer.money(StandInServer.rate(p.finalRate) * 100).toPlainString());
        } else if ("DonationBonus".equals(type)) {
            StandInServer.User owner = s.user(r);
            List<String> ids = new java.util.ArrayList<>();
            if (args.startsWith("[")) {
                com.google.gson.JsonParser.parseString(args).getAsJsonArray().forEach(e -> ids.add(e.getAsJsonObject().get("id").getAsString()));
            }
            List<String> given = s.model.redPockets.stream()
                    .filter(p -> ids.contains(p.id) && p.userId.equals(owner.id) && "UNUSED".equals(p.status))
                    .map(p -> p.id).collect(Collectors.toList());
            if (given.isEmpty()) throw new StandInServer.ApiError("1202", "请选择要转赠的红包");
            t.addProperty("donationBonusId", String.join(",", given));
            t.addProperty("bonusSize", String.valueOf(given.size()));
        }
        for (String key : new String[]{"title", "content", "url", "image"}) {
            if (!t.has(key)) continue;
            String v = t.get(key).getAsString();
            for (java.util.Map.Entry<String, String> e : values.entrySet()) v = v.replace("{" + e.getKey() + "}", e.getValue());
            t.addProperty(key, key.equals("url") || key.equals("image") ? r.url(v) : v);
        }
        if (t.has("imageShareBoList")) {
            t.getAsJsonArray("imageShareBoList").forEach(e -> e.getAsJsonObject()
                    .addProperty("imageUrl", r.url(e.getAsJsonObject().get("imageUrl").getAsString())));
        }
        JsonObject o = new JsonObject();
        o.add("shareTemplateBo", t);
        JsonObject data = new JsonObject();
        data.add("shareTemplateBo", t);
        o.add("data", data);
        return o;
    }

    /** Keeps the push device token (deviceToken) the signed-in user's app sent. */
    static Object deviceToken(StandInServer s, StandInServer.Req r) throws StandInServer.ApiError {
        StandInServer.User u = s.user(r);
        if (r.get("deviceToken").isEmpty()) throw new StandInServer.ApiError("1300", "设备号不能为空");
        u.deviceToken = r.get("deviceToken");
        return new JsonObject();
    }

    /**
     * Before a top-up (errorUrl, returnUrl): a custody account is needed. A user with a bank card tops up natively
     * (primordial; the page address carries cipher = the user's id and token = the session key for the top-up's
     * info call); one without gets the top-up page. Both carry the return addresses.
     */
    static Object checkCharge(StandInServer s, StandInServer.Req r) throws StandInServer.ApiError {
        StandInServer.User u = s.user(r);
        if (!u.custodyOpened) throw new StandInServer.ApiError("1301", "请先开通存管账户");
        boolean primordial = s.model.bankCards.stream().anyMatch(c -> c.userId.equals(u.id));
        JsonObject result = new JsonObject();
        result.addProperty("url", r.url("h5/recharge_home.html") + "?cipher=" + u.id + "&token=" + r.get("userKey")
                + "&returnUrl=" + java.net.URLEncoder.encode(r.get("returnUrl"), StandardCharsets.UTF_8)
                + "&errorUrl=" + java.net.URLEncoder.encode(r.get("errorUrl"), StandardCharsets.UTF_8));
        result.addProperty("primordial", primordial);
        JsonObject o = new JsonObject();
        o.add("data", result);
        return o;
    }
}
