// Stand-in server (see StandInServer): the endpoints of log-in, register, passwords, WeChat bind, profile, addresses, feedback (OLD and NEW).
package com.mz.mi.server;

import com.google.gson.JsonObject;
import com.mz.mi.server.StandInServer.Address;
import com.mz.mi.server.StandInServer.ApiError;
import com.mz.mi.server.StandInServer.Req;
import com.mz.mi.server.StandInServer.User;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Random;
import java.util.stream.Collectors;

final class AccountEndpoints {

    private static final Random RANDOM = new Random();
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private AccountEndpoints() {
    }

    static void register(StandInServer s) {
        s.routes.put("user/register_tip.json", r -> withSelf(s.config("register")));
        s.routes.put("user/register_banner.json", r -> banner(s, r));
        s.routes.put("user/check_mobile.json", r -> checkMobile(s, r));
        s.routes.put("user/check_register.json", r -> checkMobile(s, r));
        s.routes.put("user/send_verify_code.json", r -> sendCode(s, r, null));
        s.routes.put("user/send_sms_code.json", r -> sendCode(s, r, null));
        s.routes.put("user/verify_code_login.json", r -> codeLogin(s, r));
        s.routes.put("user/check_sms_code.json", r -> checkCode(s, r));
        s.routes.put("user/register.json", r -> register(s, r));
        s.routes.put("user/find_password/check_mobile.json", r -> findCheckMobile(s, r));
        s.routes.put("user/find_password/send_sms_code.json", r -> sendCode(s, r, Boolean.TRUE));
        s.routes.put("user/find_password/verify_sms_code.json", r -> checkCode(s, r));
        s.routes.put("user/find_password/verify_id_card.json", r -> verifyIdCard(s, r));
        s.routes.put("user/find_password/reset.json", r -> resetPassword(s, r));
        s.routes.put("user/update_password.json", r -> updatePassword(s, r));
        s.routes.put("user/union_login.json", r -> unionLogin(s, r));
        s.routes.put("user/wx_bind/send_sms_code.json", r -> sendCode(s, r, null));
        s.routes.put("user/wx_bind.json", r -> wxBind(s, r));
        s.routes.put("user/individual_center.json", r -> profile(s, r));
        s.routes.put("user/info.json", r -> profile(s, r));
        s.routes.put("user/upload_head_pic.json", r -> uploadHeadPic(s, r));
        s.routes.put("user/modify_nickname.json", r -> modifyNickname(s, r));
        s.routes.put("user/address/list.json", r -> addressList(s, r));
        s.routes.put("user/address/add.json", r -> saveAddress(s, r, true));
        s.routes.put("user/address/update.json", r -> saveAddress(s, r, false));
        s.routes.put("user/address/delete.json", r -> deleteAddress(s, r));
        s.routes.put("config/address_data.json", r -> addressData(r));
        s.routes.put("advice/commit.json", r -> commitAdvice(s, r));
        s.routes.put("config/system_param.json", r -> systemParam(s, r));
        s.routes.put("user/safe_login_auth.json", r -> safeLoginAuth(s, r));
        s.routes.put("user/change_mobile/check_old.json", r -> checkOldMobile(s, r));
        s.routes.put("user/change_mobile.json", r -> changeMobile(s, r));
        s.routes.put("api/user/logout", r -> logout(s, r));
        s.routes.put("user/register_third_party.json", r -> register(s, r));
        s.routes.put("user/aym/token.json", r -> aymToken(s, r));
        s.routes.put("user/aym/login.json", r -> aymLogin(s, r));
        s.routes.put("user/aym/phone.json", r -> aymPhone(s, r));
        s.routes.put("user/aym/check_mobile.json", r -> aymCheckMobile(s, r));
        s.routes.put("user/aym/send_sms_code.json", r -> sendCode(s, r, null));
        s.routes.put("user/aym/bind.json", r -> aymBind(s, r));
    }

    // ---- helpers ----

    static boolean mobileOk(String m) {
        return m.matches("1\\d{10}");
    }

    /** A sign-in answer that the NEW version reads as AuthLoginResult: "data" {user, isRegister, allMsg, partMsg}. */
    static JsonObject authResult(JsonObject o) {
        JsonObject data = new JsonObject();
        for (String k : new String[]{"user", "isRegister", "allMsg", "partMsg"}) {
            if (o.has(k)) data.add(k, o.get(k));
        }
        o.add("data", data);
        return o;
    }

    /** The answer whose members are also the NEW version's "data". */
    static JsonObject withSelf(JsonObject o) {
        o.add("data", o.deepCopy());
        return o;
    }

    static String codeKey(Req r) {
        return r.get("action") + ":" + r.get("mobile");
    }

    /** The SMS code sent for this action and mobile must be given; it stays valid until used by the final step. */
    static void requireCode(StandInServer s, Req r) throws ApiError {
        String sent = s.model.smsCodes.get(codeKey(r));
        if (sent == null) throw new ApiError("1101", "请先获取短信验证码");
        String given = r.get("code").isEmpty() ? r.get("smsCode") : r.get("code");
        if (!sent.equals(given)) throw new ApiError("1101", "验证码错误");
    }

    static User newUser(StandInServer s, String mobile, String password) {
        User u = new User();
        u.id = String.valueOf(10001 + s.model.users.size());
        u.mongoId = String.format("5f1a%020d", Long.parseLong(u.id));
        u.mobile = mobile;
        u.password = password;
        u.realName = "";
        u.nickName = "";
        u.idCard = "";
        u.vipLevel = "";
        u.signedDate = "";
        u.registerTime = LocalDateTime.now().format(TIME);
        s.model.users.add(u);
        return u;
    }

    // ---- endpoints ----

    /** The register page's banner: its image as a full address. */
    private static Object banner(StandInServer s, Req r) {
        JsonObject o = s.config("register");
        o.addProperty("image", r.url(o.get("image").getAsString()));
        return withSelf(o);
    }

    /** Registration check (POST mobile): a free mobile is answered "0"; a registered one 1004. */
    private static Object checkMobile(StandInServer s, Req r) throws ApiError {
        if (!mobileOk(r.get("mobile"))) throw new ApiError("1001", "手机号码格式不正确");
        if (s.userByMobile(r.get("mobile")) != null) throw new ApiError("1004", "该手机号已注册");
        return new JsonObject();
    }

    /**
     * Sends an SMS code (POST mobile, action): the server makes a 6-digit code, keeps it for the action and
     * mobile and writes it to its log (the stand-in's "SMS"). registered: true = only to an account, null = as
     * the action says (Register, newChangeMobile: a free mobile; Weixin, zalvovex: any; else an account).
     */
    private static Object sendCode(StandInServer s, Req r, Boolean registered) throws ApiError {
        String mobile = r.get("mobile");
        if (!mobileOk(mobile)) throw new ApiError("1001", "手机号码格式不正确");
        boolean exists = s.userByMobile(mobile) != null;
        String action = r.get("action");
        boolean toFreeMobile = "Register".equals(action) || "newChangeMobile".equals(action);
        boolean needAccount = registered != null ? registered
                : !toFreeMobile && !"Weixin".equals(action) && !"zalvovex".equals(action);
        if (needAccount && !exists) throw new ApiError("1105", "该手机号尚未注册");
        if (toFreeMobile && exists) throw new ApiError("1004", "该手机号已注册");
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        s.model.smsCodes.put(codeKey(r), code);
        System.out.println("[stand-in SMS] " + mobile + " " + action + " code: " + code);
        return new JsonObject();
    }

    /** Checks an SMS code (POST mobile, code, action) without using it up. */
    private static Object checkCode(StandInServer s, Req r) throws ApiError {
        requireCode(s, r);
        return new JsonObject();
    }

    /** Log-in with an SMS code (POST mobile, code, action): 1105 for a mobile with no account. */
    private static Object codeLogin(StandInServer s, Req r) throws ApiError {
        User u = s.userByMobile(r.get("mobile"));
        if (u == null) throw new ApiError("1105", "该手机号尚未注册");
        requireCode(s, r);
        s.model.smsCodes.remove(codeKey(r));
        return s.signIn(u);
    }

    /** Register (POST mobile, code, action, password md5[, WeChat's unionId, openId, nickName, headimgurl]; third party: its openId). */
    private static Object register(StandInServer s, Req r) throws ApiError {
        if (s.userByMobile(r.get("mobile")) != null) throw new ApiError("1004", "该手机号已注册");
        requireCode(s, r);
        if (r.get("password").isEmpty()) throw new ApiError("1003", "请设置登录密码");
        s.model.smsCodes.remove(codeKey(r));
        User u = newUser(s, r.get("mobile"), r.get("password"));
        if (r.path.equals("user/register_third_party.json")) {
            u.aymOpenId = r.get("openId");
        } else if (!r.get("unionId").isEmpty()) {
            u.unionId = r.get("unionId");
            u.openId = r.get("openId");
            u.nickName = r.get("nickName");
            u.headImgUrl = r.get("headimgurl");
        }
        JsonObject o = s.signIn(u);
        o.addProperty("isRegister", 0);
        o.addProperty("allMsg", "恭喜您注册成功");
        o.addProperty("partMsg", "开启理财之旅");
        return authResult(o);
    }

    /** Forgotten password, step 1 (POST mobile): an account is answered 1004 with isAuthen (whether its ID card is known). */
    private static Object findCheckMobile(StandInServer s, Req r) throws ApiError {
        User u = s.userByMobile(r.get("mobile"));
        if (u == null) throw new ApiError("1105", "该手机号尚未注册");
        JsonObject o = StandInServer.error("1004", "该手机号已注册");
        o.addProperty("isAuthen", String.valueOf(u.idCard != null && !u.idCard.isEmpty()));
        return o;
    }

    /** Forgotten password, ID card (POST mobile, idCard): must be the account's. */
    private static Object verifyIdCard(StandInServer s, Req r) throws ApiError {
        User u = s.userByMobile(r.get("mobile"));
        if (u == null) throw new ApiError("1105", "该手机号尚未注册");
        if (!u.idCard.equalsIgnoreCase(r.get("idCard"))) throw new ApiError("1201", "身份证号码与账户信息不符");
        return new JsonObject();
    }

    /** Forgotten password, reset (POST mobile, code, action, idCard, newPassword md5): the new password replaces the old. */
    private static Object resetPassword(StandInServer s, Req r) throws ApiError {
        User u = s.userByMobile(r.get("mobile"));
        if (u == null) throw new ApiError("1105", "该手机号尚未注册");
        requireCode(s, r);
        if (!u.idCard.isEmpty() && !u.idCard.equalsIgnoreCase(r.get("idCard"))) {
            throw new ApiError("1201", "身份证号码与账户信息不符");
        }
        if (r.get("newPassword").isEmpty()) throw new ApiError("1003", "请输入新的登录密码");
        s.model.smsCodes.remove(codeKey(r));
        u.password = r.get("newPassword");
        s.sessions.values().removeIf(x -> x == u);
        JsonObject o = new JsonObject();
        o.addProperty("errorMsg", "登录密码重置成功，请重新登录");
        return o;
    }

    /** Change the login password (POST oldPassword, newPassword, both md5): the old one must be right. */
    private static Object updatePassword(StandInServer s, Req r) throws ApiError {
        User u = s.user(r);
        if (!u.password.equalsIgnoreCase(r.get("oldPassword"))) throw new ApiError("1003", "原登录密码错误");
        if (r.get("newPassword").isEmpty()) throw new ApiError("1003", "请输入新的登录密码");
        u.password = r.get("newPassword");
        JsonObject o = new JsonObject();
        o.addProperty("errorMsg", "修改成功");
        return o;
    }

    /** WeChat log-in (?unionId): the account bound to it, else status "1" (not bound yet). */
    private static Object unionLogin(StandInServer s, Req r) throws ApiError {
        User u = r.get("unionId").isEmpty() ? null
                : s.model.users.stream().filter(x -> r.get("unionId").equals(x.unionId)).findFirst().orElse(null);
        if (u == null) return StandInServer.error("1", "该微信尚未绑定手机号");
        return s.signIn(u);
    }

    /** Bind WeChat to a mobile (POST mobile, code, unionId, openId, nickName, headimgurl, action Weixin): a free mobile is answered 1106 (register it). */
    private static Object wxBind(StandInServer s, Req r) throws ApiError {
        requireCode(s, r);
        User u = s.userByMobile(r.get("mobile"));
        if (u == null) throw new ApiError("1106", "该手机号尚未注册，请设置登录密码");
        if (r.get("unionId").isEmpty()) throw new ApiError("1107", "微信授权已失效，请重新授权");
        s.model.smsCodes.remove(codeKey(r));
        u.unionId = r.get("unionId");
        u.openId = r.get("openId");
        if (u.headImgUrl == null || u.headImgUrl.isEmpty()) u.headImgUrl = r.get("headimgurl");
        JsonObject o = s.signIn(u);
        o.addProperty("allMsg", "您的微信已与手机号 " + StandInServer.maskMobile(u.mobile) + " 绑定");
        o.addProperty("partMsg", StandInServer.maskMobile(u.mobile));
        o.addProperty("isRegister", 1);
        return authResult(o);
    }

    /**
     * The profile (OLD individual center and user info: "user" and the custody/risk members; NEW: the
     * same as "data" with "userDetail"): masked ID card, sex from the ID card, nickname and head picture.
     */
    private static Object profile(StandInServer s, Req r) throws ApiError {
        User u = s.user(r);
        boolean named = u.idCard != null && !u.idCard.isEmpty();
        JsonObject user = new JsonObject();
        user.addProperty("mobile", StandInServer.maskMobile(u.mobile));
        user.addProperty("mobileOriginal", u.mobile);
        user.addProperty("realName", u.realName);
        user.addProperty("idCard", named ? u.idCard.substring(0, 6) + "********" + u.idCard.substring(14) : "");
        user.addProperty("cardType", named ? "身份证" : "");
        user.addProperty("sex", named ? (u.idCard.charAt(16) % 2 == 1 ? "男" : "女") : "");
        user.addProperty("level", u.vipLevel);
        user.addProperty("hfPayPassword", u.custodyOpened ? "1" : "0");
        user.addProperty("payPassword", u.custodyOpened ? "1" : "0");
        user.addProperty("appNickname", u.nickName);
        user.addProperty("appHeadimgurl", u.headImgUrl == null ? "" : r.url(u.headImgUrl));
        JsonObject custody = AssetsEndpoints.custody(s, r, u);
        custody.addProperty("hits", !u.custodyOpened);
        custody.addProperty("force", false);
        JsonObject o = new JsonObject();
        o.add("user", user);
        o.addProperty("hfCustodyVo", custody.toString());
        o.addProperty("riskUrl", r.url("h5/risk_test.html"));
        o.addProperty("riskLevel", "");
        JsonObject data = new JsonObject();
        data.add("userDetail", user);
        data.addProperty("hfCustodyVo", custody.toString());
        data.addProperty("riskUrl", r.url("h5/risk_test.html"));
        data.addProperty("riskLevelResult", "");
        data.addProperty("bankCardSubject", s.model.bankCards.stream().anyMatch(c -> c.userId.equals(u.id)) ? "已绑定" : "未绑定");
        o.add("data", data);
        return o;
    }

    /** The head picture (multipart: file, userKey): kept by the server and served at static/head/<user>_<n>.png. */
    private static Object uploadHeadPic(StandInServer s, Req r) throws ApiError {
        User u = s.user(r);
        byte[] picture = r.files.get("file");
        if (picture == null || picture.length == 0) throw new ApiError("1301", "请选择头像图片");
        String path = "static/head/" + u.id + "_" + s.routes.keySet().stream().filter(k -> k.startsWith("static/head/")).count() + ".png";
        s.routes.put(path, x -> picture);
        u.headImgUrl = path;
        JsonObject o = new JsonObject();
        o.addProperty("headimgurl", r.url(path));
        o.addProperty("data", r.url(path));
        return o;
    }

    /** A new nickname (POST nickname, at most 8 characters as the app checks). */
    private static Object modifyNickname(StandInServer s, Req r) throws ApiError {
        User u = s.user(r);
        String name = r.get("nickname").trim();
        if (name.isEmpty() || name.length() > 8) throw new ApiError("1302", "昵称须为1~8个字符");
        u.nickName = name;
        return new JsonObject();
    }

    // ---- addresses ----

    /** The most addresses a user may keep. */
    static final int MAX_ADDRESSES = 10;

    static List<Address> addresses(StandInServer s, User u) {
        return s.model.addresses.stream().filter(a -> a.userId.equals(u.id))
                .sorted((a, b) -> Boolean.compare(b.defaultAddress, a.defaultAddress)).collect(Collectors.toList());
    }

    static Address address(StandInServer s, User u, String id) throws ApiError {
        return addresses(s, u).stream().filter(a -> a.id.equals(id)).findFirst()
                .orElseThrow(() -> new ApiError("1401", "该收货地址不存在"));
    }

    static void makeDefault(StandInServer s, User u, Address a) {
        addresses(s, u).forEach(x -> x.defaultAddress = x == a);
    }

    /** The user's addresses, the default first, one page (OLD ?pageNumber&pageSize: "address"; NEW ?page&size: "data.pager"). */
    private static Object addressList(StandInServer s, Req r) throws ApiError {
        User u = s.user(r);
        List<Address> all = addresses(s, u);
        String pageArg = r.get("pageNumber").isEmpty() ? r.get("page") : r.get("pageNumber");
        String sizeArg = r.get("pageSize").isEmpty() ? r.get("size") : r.get("pageSize");
        int size = sizeArg.matches("\\d+") ? Math.max(1, Integer.parseInt(sizeArg)) : 20;
        int page = pageArg.matches("\\d+") ? Math.max(1, Integer.parseInt(pageArg)) : 1;
        List<Address> shown = all.stream().skip((long) (page - 1) * size).limit(size).collect(Collectors.toList());
        JsonObject o = new JsonObject();
        o.addProperty("max", MAX_ADDRESSES);
        o.add("address", StandInServer.array(shown));
        JsonObject pager = new JsonObject();
        pager.add("list", StandInServer.array(shown));
        pager.addProperty("totalCount", all.size());
        JsonObject data = new JsonObject();
        data.add("pager", pager);
        data.addProperty("max", MAX_ADDRESSES);
        o.add("data", data);
        return o;
    }

    /** Add or update (POST [id], name, phone, province, city, county, address, defaultAddress): the first address is the default. */
    private static Object saveAddress(StandInServer s, Req r, boolean add) throws ApiError {
        User u = s.user(r);
        if (r.get("name").trim().isEmpty()) throw new ApiError("1402", "请输入收货人姓名");
        if (!mobileOk(r.get("phone"))) throw new ApiError("1403", "请输入正确的手机号码");
        if (r.get("province").isEmpty() || r.get("city").isEmpty()) throw new ApiError("1404", "请选择省市区");
        if (r.get("address").trim().length() < 5) throw new ApiError("1405", "详细地址字数必须在5至50之间");
        Address a;
        if (add) {
            if (addresses(s, u).size() >= MAX_ADDRESSES) throw new ApiError("1406", "最多可添加" + MAX_ADDRESSES + "条收货地址");
            a = new Address();
            a.id = String.valueOf(70001 + s.model.addresses.stream().mapToInt(x -> Integer.parseInt(x.id) - 70000).max().orElse(0));
            a.userId = u.id;
            s.model.addresses.add(a);
        } else {
            a = address(s, u, r.get("id"));
        }
        a.name = r.get("name").trim();
        a.phone = r.get("phone");
        a.province = r.get("province");
        a.city = r.get("city");
        a.county = r.get("county");
        a.address = r.get("address").trim();
        if ("true".equals(r.get("defaultAddress")) || addresses(s, u).size() == 1) {
            makeDefault(s, u, a);
        } else if (a.defaultAddress) {
            a.defaultAddress = false;
            addresses(s, u).stream().filter(x -> x != a).findFirst().ifPresentOrElse(x -> makeDefault(s, u, x), () -> a.defaultAddress = true);
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", a.id);
        return o;
    }

    /** Delete (POST id; OLD DELETE_ADDRESS, NEW SET_DEFAULT_ADDRESS): when it was the default, the next one becomes the default. */
    private static Object deleteAddress(StandInServer s, Req r) throws ApiError {
        User u = s.user(r);
        Address a = address(s, u, r.get("id"));
        s.model.addresses.remove(a);
        if (a.defaultAddress) addresses(s, u).stream().findFirst().ifPresent(x -> makeDefault(s, u, x));
        return new JsonObject();
    }

    /** Where the NEW address picker downloads the province/city/county data: the server's location data. */
    private static Object addressData(Req r) {
        JsonObject data = new JsonObject();
        data.addProperty("path", r.url("static/location_data.json"));
        JsonObject o = new JsonObject();
        o.add("data", data);
        return o;
    }

    /** Feedback (POST content): the server keeps it, with the user when signed in. */
    private static Object commitAdvice(StandInServer s, Req r) throws ApiError {
        String content = r.get("content").trim();
        if (content.isEmpty()) throw new ApiError("1501", "请输入您的意见与建议");
        StandInServer.Advice a = new StandInServer.Advice();
        a.id = String.valueOf(90001 + s.model.advices.size());
        User u = s.userOrNull(r);
        a.userId = u == null ? "" : u.id;
        a.content = content;
        a.createTime = LocalDateTime.now().format(TIME);
        s.model.advices.add(a);
        JsonObject o = new JsonObject();
        o.addProperty("id", a.id);
        return o;
    }

    // ---- NEW version only ----

    /** System parameters (POST paramType[, paramKey]) from the config's "systemParams": data.returnParams [{type, key, value}]. */
    private static Object systemParam(StandInServer s, Req r) {
        com.google.gson.JsonArray all = s.model.config.has("systemParams")
                ? s.model.config.getAsJsonArray("systemParams") : new com.google.gson.JsonArray();
        com.google.gson.JsonArray found = new com.google.gson.JsonArray();
        all.forEach(e -> {
            JsonObject p = e.getAsJsonObject();
            if (p.get("type").getAsString().equals(r.get("paramType"))
                    && (r.get("paramKey").isEmpty() || p.get("key").getAsString().equals(r.get("paramKey")))) {
                found.add(p.deepCopy());
            }
        });
        if (found.size() == 0 && !r.get("paramKey").isEmpty()) {
            // an unset parameter is still answered, with no value; a site's advertisement is its newest announcement
            JsonObject p = new JsonObject();
            p.addProperty("type", r.get("paramType"));
            p.addProperty("key", r.get("paramKey"));
            s.model.announcements.stream().filter(a -> "Advertisement".equals(r.get("paramKey")) && a.site.equals(r.get("paramType")))
                    .max(java.util.Comparator.comparing(a -> a.time)).ifPresent(a -> {
                        JsonObject j = StandInServer.GSON.toJsonTree(a).getAsJsonObject();
                        j.addProperty("link", r.url(a.link));
                        p.addProperty("value", j.toString());
                    });
            found.add(p);
        }
        JsonObject data = new JsonObject();
        data.add("returnParams", found);
        JsonObject o = new JsonObject();
        o.add("data", data);
        return o;
    }

    /** Safe log-in for another app (POST packageName): the signed-in user's masked mobile and that app's own id for the user. */
    private static Object safeLoginAuth(StandInServer s, Req r) throws ApiError {
        User u = s.user(r);
        if (r.get("packageName").isEmpty()) throw new ApiError("1601", "授权应用信息缺失");
        JsonObject data = new JsonObject();
        data.addProperty("mobile", StandInServer.maskMobile(u.mobile));
        data.addProperty("openId", java.util.UUID.nameUUIDFromBytes((u.id + "@" + r.get("packageName"))
                .getBytes(java.nio.charset.StandardCharsets.UTF_8)).toString().replace("-", ""));
        JsonObject o = new JsonObject();
        o.add("data", data);
        return o;
    }

    /** Change the mobile, step 1 (POST mobile, smsCode, action oldChangeMobile): the signed-in user's own mobile and its code. */
    private static Object checkOldMobile(StandInServer s, Req r) throws ApiError {
        User u = s.user(r);
        if (!u.mobile.equals(r.get("mobile"))) throw new ApiError("1701", "请使用当前绑定的手机号码");
        requireCode(s, r);
        s.model.smsCodes.remove(codeKey(r));
        s.model.smsCodes.put("oldMobileChecked:" + u.id, u.mobile);
        return new JsonObject();
    }

    /** Change the mobile, step 2 (POST oldMobile, mobile, smsCode, action newChangeMobile): 40004 when it cannot be done. */
    private static Object changeMobile(StandInServer s, Req r) throws ApiError {
        User u = s.user(r);
        if (!u.mobile.equals(s.model.smsCodes.get("oldMobileChecked:" + u.id))) throw new ApiError("1702", "请先验证原手机号码");
        requireCode(s, r);
        if (s.userByMobile(r.get("mobile")) != null) throw new ApiError("40004", "该手机号已注册，无法绑定");
        s.model.smsCodes.remove(codeKey(r));
        s.model.smsCodes.remove("oldMobileChecked:" + u.id);
        u.mobile = r.get("mobile");
        return new JsonObject();
    }

    /** Log out: the session ends. */
    private static Object logout(StandInServer s, Req r) {
        s.sessions.remove(r.get("userKey"));
        return new JsonObject();
    }

    // ---- the one-tap sign-in service (its app hands the app an authCode; the NEW version only) ----

    static JsonObject aymAnswer(String code, String msg, JsonObject value) {
        JsonObject data = new JsonObject();
        data.addProperty("code", code);
        data.addProperty("msg", msg);
        data.add("value", value);
        JsonObject o = new JsonObject();
        o.add("data", data);
        return o;
    }

    /** The service's authCode (POST oauthCode) for its account's openId and an access token. */
    private static Object aymToken(StandInServer s, Req r) throws ApiError {
        if (r.get("oauthCode").isEmpty()) throw new ApiError("1301", "授权码无效");
        JsonObject value = new JsonObject();
        String openId = "AYM" + java.util.UUID.nameUUIDFromBytes(r.get("oauthCode").getBytes(java.nio.charset.StandardCharsets.UTF_8))
                .toString().replace("-", "");
        String token = java.util.UUID.randomUUID().toString().replace("-", "");
        s.model.smsCodes.put("aymToken:" + token, openId);
        value.addProperty("openId", openId);
        value.addProperty("accessToken", token);
        return aymAnswer("0", "", value);
    }

    /** Sign in with the service's openId (POST openId): 1307 while no account is bound to it. */
    private static Object aymLogin(StandInServer s, Req r) throws ApiError {
        User u = r.get("openId").isEmpty() ? null
                : s.model.users.stream().filter(x -> r.get("openId").equals(x.aymOpenId)).findFirst().orElse(null);
        if (u == null) throw new ApiError("1307", "该账号尚未绑定手机号");
        return s.signIn(u);
    }

    /** The service account's phone (POST accessToken, openId): it keeps none here, so the user types it. */
    private static Object aymPhone(StandInServer s, Req r) throws ApiError {
        if (!r.get("openId").equals(s.model.smsCodes.get("aymToken:" + r.get("accessToken")))) {
            throw new ApiError("1301", "授权已失效，请重新授权");
        }
        return aymAnswer("1", "未获取到手机号", new JsonObject());
    }

    /** Whether a mobile can be bound to the service (POST mobile, checkType): not when its account is bound to another. */
    private static Object aymCheckMobile(StandInServer s, Req r) throws ApiError {
        if (!mobileOk(r.get("mobile"))) throw new ApiError("1001", "手机号码格式不正确");
        User u = s.userByMobile(r.get("mobile"));
        if (u != null && u.aymOpenId != null && !u.aymOpenId.isEmpty()) throw new ApiError("1308", "该手机号已绑定其他账号");
        return new JsonObject();
    }

    /** Bind the service's openId to a mobile (POST mobile, code, openId, action zalvovex): a free mobile is answered 1106. */
    private static Object aymBind(StandInServer s, Req r) throws ApiError {
        requireCode(s, r);
        User u = s.userByMobile(r.get("mobile"));
        if (u == null) throw new ApiError("1106", "该手机号尚未注册，请设置登录密码");
        if (r.get("openId").isEmpty()) throw new ApiError("1301", "授权已失效，请重新授权");
        s.model.smsCodes.remove(codeKey(r));
        u.aymOpenId = r.get("openId");
        JsonObject o = s.signIn(u);
        o.addProperty("isRegister", 1);
        o.addProperty("allMsg", "您的账号已与手机号 " + StandInServer.maskMobile(u.mobile) + " 绑定");
        o.addProperty("partMsg", StandInServer.maskMobile(u.mobile));
        return authResult(o);
    }
}
