// Stand-in server (see StandInServer): the endpoints of log-in, register, passwords, WeChat bind, profile, addresses, feedback (OLD and NEW).
package com.mz.mi.server;

import com.google.gson.JsonObject;
import com.mz.mi.server.StandInServer.ApiError;
import com.mz.mi.server.StandInServer.Req;
import com.mz.mi.server.StandInServer.User;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Random;

final class AccountEndpoints {

    private static final Random RANDOM = new Random();
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private AccountEndpoints() {
    }

    static void register(StandInServer s) {
        s.routes.put("user/register_tip.json", r -> withSelf(s.config("register")));
        s.routes.put("user/register_banner.json", r -> banner(s, r));
        s.routes.put("user/check_mobile.json", r -> checkMobile(s, r));
        s.routes.put("user/send_verify_code.json", r -> sendCode(s, r, null));
        s.routes.put("user/send_sms_code.json", r -> sendCode(s, r, null));
        s.routes.put("user/verify_code_login.json", r -> codeLogin(s, r));
        s.routes.put("user/check_sms_code.json", r -> checkCode(s, r));
        s.routes.put("user/register.json", r -> register(s, r));
        s.routes.put("user/find_password/check_mobile.json", r -> findCheckMobile(s, r));
        s.routes.put("user/find_password/send_sms_code.json", r -> sendCode(s, r, true));
        s.routes.put("user/find_password/verify_sms_code.json", r -> checkCode(s, r));
        s.routes.put("user/find_password/verify_id_card.json", r -> verifyIdCard(s, r));
        s.routes.put("user/find_password/reset.json", r -> resetPassword(s, r));
        s.routes.put("user/update_password.json", r -> updatePassword(s, r));
        s.routes.put("user/union_login.json", r -> unionLogin(s, r));
        s.routes.put("user/wx_bind/send_sms_code.json", r -> sendCode(s, r, null));
        s.routes.put("user/wx_bind.json", r -> wxBind(s, r));
    }

    // ---- helpers ----

    static boolean mobileOk(String m) {
        return m.matches("1\\d{10}");
    }

    /** The answer with the NEW version's "data" (the given member) beside the OLD version's top-level members. */
    static JsonObject withData(JsonObject o, String member) {
        o.add("data", o.get(member));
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
        if (!sent.equals(r.get("code"))) throw new ApiError("1101", "验证码错误");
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
     * mobile and writes it to its log (the stand-in's "SMS"). registered: true = only to an account, false =
     * only to a free mobile, null = as the action says (Register: a free mobile; else an account).
     */
    private static Object sendCode(StandInServer s, Req r, Boolean registered) throws ApiError {
        String mobile = r.get("mobile");
        if (!mobileOk(mobile)) throw new ApiError("1001", "手机号码格式不正确");
        boolean exists = s.userByMobile(mobile) != null;
        String action = r.get("action");
        boolean needAccount = registered != null ? registered
                : !"Register".equals(action) && !"Weixin".equals(action) && !"ChangeMobile".equals(action);
        if (needAccount && !exists) throw new ApiError("1105", "该手机号尚未注册");
        if ("Register".equals(action) && exists) throw new ApiError("1004", "该手机号已注册");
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
        return withData(s.signIn(u), "user");
    }

    /** Register (POST mobile, code, action, password md5[, WeChat's unionId, openId, nickName, headimgurl]). */
    private static Object register(StandInServer s, Req r) throws ApiError {
        if (s.userByMobile(r.get("mobile")) != null) throw new ApiError("1004", "该手机号已注册");
        requireCode(s, r);
        if (r.get("password").isEmpty()) throw new ApiError("1003", "请设置登录密码");
        s.model.smsCodes.remove(codeKey(r));
        User u = newUser(s, r.get("mobile"), r.get("password"));
        if (!r.get("unionId").isEmpty()) {
            u.unionId = r.get("unionId");
            u.openId = r.get("openId");
            u.nickName = r.get("nickName");
            u.headImgUrl = r.get("headimgurl");
        }
        JsonObject o = s.signIn(u);
        o.addProperty("isRegister", 0);
        o.addProperty("allMsg", "恭喜您注册成功");
        o.addProperty("partMsg", "开启理财之旅");
        return withData(o, "user");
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
        return withData(s.signIn(u), "user");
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
        o.addProperty("allMsg", "绑定成功");
        o.addProperty("partMsg", "您的微信已与手机号 " + StandInServer.maskMobile(u.mobile) + " 绑定");
        return withData(o, "user");
    }
}
