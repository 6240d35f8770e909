// Stand-in server (see StandInServer): the endpoints of red pockets, pay password (OLD and NEW).
package com.mz.mi.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class SecurityEndpoints {
    private static final Gson GSON = new Gson();
    /** Wrong pay passwords in a row that lock it. */
    static final int PAY_PASSWORD_TRIES = 5;
    /** Per server: wrong pay-password tries by user id, and the users whose identity the forgotten-password check passed. */
    private static final Map<StandInServer, Map<String, Integer>> WRONG_TRIES = new WeakHashMap<>();
    private static final Map<StandInServer, Set<String>> IDENTIFIED = new WeakHashMap<>();
    /** Per server: the custody pay-password requests (requestId -> user id), made by cashier.json. */
    private static final Map<StandInServer, Map<String, String>> CASHIER_REQUESTS = new WeakHashMap<>();
    /** md5 of pay passwords too easy to guess: one digit six times, or a run up or down. */
    private static final Set<String> WEAK = new HashSet<>();

    static {
        for (int d = 0; d < 10; d++) {
            WEAK.add(md5(String.valueOf(d).repeat(6)));
        }
        for (String run : new String[]{"012345", "123456", "234567", "345678", "456789", "987654", "876543", "765432", "654321", "543210"}) {
            WEAK.add(md5(run));
        }
    }

    private SecurityEndpoints() {
    }

    static void register(StandInServer s) {
        s.routes.put("red_pocket/list.json", r -> redPocketList(s, r, false));
        s.routes.put("red_pocket/give_list.json", r -> redPocketList(s, r, true));
        s.routes.put("red_pocket/exchange.json", r -> exchange(s, r));
        s.routes.put("red_pocket/donate.json", r -> donate(s, r));
        s.routes.put("red_pocket/products/*", r -> redPocketProducts(s, r));
        s.routes.put("pay_password/state.json", r -> payPasswordState(s, r));
        s.routes.put("pay_password/verify_old.json", r -> verifyPayPassword(s, r, r.get("payPassword")));
        s.routes.put("pay_password/check_new.json", r -> checkNewPayPassword(s, r));
        s.routes.put("pay_password/set.json", r -> setPayPassword(s, r));
        s.routes.put("pay_password/reset.json", r -> resetPayPassword(s, r));
        s.routes.put("pay_password/check_id_card.json", r -> checkIdCard(s, r));
        s.routes.put("pay_password/cashier.json", r -> cashier(s, r));
        s.routes.put("pay_password/result.json", r -> cashierResult(s, r));
    }

    /** The OLD screens read an answer's fields at its top, the NEW ones under "data": both get them. */
    static JsonObject withData(JsonObject o) {
        o.add("data", o.deepCopy());
        return o;
    }

    static int intParam(StandInServer.Req r, String key, String key2, int dflt) {
        String v = r.get(key).isEmpty() ? r.get(key2) : r.get(key);
        return v.matches("\\d+") && Integer.parseInt(v) > 0 ? Integer.parseInt(v) : dflt;
    }

    /** One page of items as {totalCount, pageNumber, pageSize, list}. */
    static JsonObject pager(List<?> items, StandInServer.Req r) {
        int page = intParam(r, "pageNumber", "page", 1);
        int size = intParam(r, "pageSize", "size", 20);
        JsonObject p = new JsonObject();
        p.addProperty("totalCount", items.size());
        p.addProperty("pageNumber", page);
        p.addProperty("pageSize", size);
        int from = Math.min(items.size(), (page - 1) * size);
        p.add("list", StandInServer.array(items.subList(from, Math.min(items.size(), from + size))));
        return p;
    }

    static boolean usable(StandInServer.RedPocket p) {
        return "UNUSED".equals(p.status) && p.expiredDate.compareTo(LocalDate.now().toString()) >= 0;
    }

    /** A red pocket as the screens show it: type code 0 cash, 2 rate; status text; days it needs. */
    static JsonObject show(StandInServer s, StandInServer.RedPocket p) {
        JsonObject o = new JsonObject();
        o.addProperty("id", p.id);
        o.addProperty("type", "RATE".equals(p.type) ? "2" : "0");
        o.addProperty("amount", StandInServer.money(p.amount).stripTrailingZeros().toPlainString());
        o.addProperty("name", p.name);
        o.addProperty("useableProduct", p.useableProduct);
        o.addProperty("limit", p.limit);
        o.addProperty("effectDate", p.effectDate);
        o.addProperty("expiredDate", p.expiredDate);
        o.addProperty("cycle", p.cycle == null ? "0" : p.cycle);
        o.addProperty("shareable", p.shareable && usable(p));
        o.addProperty("status", usable(p) ? "未使用" : "USED".equals(p.status) ? "已使用"
                : "GIVEN".equals(p.status) ? "已赠送" : "已过期");
        StandInServer.Product bought = p.serial == null ? null : s.product(p.serial);
        o.addProperty("serial", p.serial == null ? "" : p.serial);
        o.addProperty("productName", bought == null ? "" : bought.name);
        o.addProperty("remark", "GIVEN".equals(p.status) ? "已赠送给好友" : "");
        return o;
    }

    /**
     * The user's red pockets of a kind (?type 1 usable, 4 used/expired/given; give list: usable and
     * shareable), a page of them, the counts, and whether any may be given.
     */
    static Object redPocketList(StandInServer s, StandInServer.Req r, boolean giveList) throws StandInServer.ApiError {
        StandInServer.User u = s.user(r);
        List<StandInServer.RedPocket> mine = s.model.redPockets.stream().filter(p -> p.userId.equals(u.id))
                .collect(Collectors.toList());
        Predicate<StandInServer.RedPocket> kind = giveList ? p -> usable(p) && p.shareable
                : "4".equals(r.get("type")) ? p -> !usable(p) : SecurityEndpoints::usable;
        List<JsonObject> items = mine.stream().filter(kind).map(p -> show(s, p)).collect(Collectors.toList());
        long history = mine.stream().filter(p -> !usable(p)).count();
        boolean canGive = mine.stream().anyMatch(p -> usable(p) && p.shareable);
        JsonObject o = new JsonObject();
        o.addProperty("type", r.get("type"));
        o.addProperty("usedCount", history);
        o.addProperty("clickAble", canGive);
        o.addProperty("shareable", canGive);
        o.addProperty("shareH5", canGive ? "" : "没有可赠送的优惠券");
        o.addProperty("size", items.size());
        o.addProperty("totalUsedRedBonusAmount", (int) mine.stream().filter(p -> "USED".equals(p.status))
                .mapToDouble(p -> p.amount).sum());
        o.add("pager", pager(items, r));
        return withData(o);
    }

    /** Exchange code (?command): a valid, unused code gives the user its red pocket, once. */
    static Object exchange(StandInServer s, StandInServer.Req r) throws StandInServer.ApiError {
        StandInServer.User u = s.user(r);
        StandInServer.RedPocketCommand c = s.model.redPocketCommands.stream()
                .filter(x -> x.command.equalsIgnoreCase(r.get("command").trim())).findFirst().orElse(null);
        if (c == null) throw new StandInServer.ApiError("1101", "兑换码不存在，请核对后再试");
        if (c.usedBy != null && !c.usedBy.isEmpty()) throw new StandInServer.ApiError("1102", "该兑换码已被使用");
        c.usedBy = u.id;
        StandInServer.RedPocket p = new StandInServer.RedPocket();
        p.id = newId();
        p.userId = u.id;
        p.type = c.type;
        p.name = c.name;
        p.amount = c.amount;
        p.limit = c.limit;
        p.useableProduct = c.useableProduct;
        p.cycle = c.cycle;
        p.effectDate = LocalDate.now().toString();
        p.expiredDate = LocalDate.now().plusDays(c.validDays).toString();
        p.status = "UNUSED";
        s.model.redPockets.add(p);
        JsonObject o = new JsonObject();
        o.addProperty("bonusName", c.name);
        return withData(o);
    }

    static String newId() {
        return "R" + UUID.randomUUID().toString().replace("-", "").substring(0, 10);
    }

    /**
     * Gives red pockets (?donationBonusId or bonusId: their ids, comma-separated or as a JSON list)
     * to the user of ?mobile: each becomes "given" here and a new one on the friend's list.
     */
    static Object donate(StandInServer s, StandInServer.Req r) throws StandInServer.ApiError {
        StandInServer.User u = s.user(r);
        String mobile = r.get("mobile").trim();
        StandInServer.User friend = s.userByMobile(mobile);
        if (friend == null) throw new StandInServer.ApiError("1048", "您的好友%s还未注册，邀请TA注册后才能收到优惠券");
        if (friend == u) throw new StandInServer.ApiError("1049", "不能赠送给自己");
        String raw = r.get("donationBonusId").isEmpty() ? r.get("bonusId") : r.get("donationBonusId");
        List<String> ids = Arrays.stream(raw.replaceAll("[\\[\\]{}\"]|id:", "").split(","))
                .map(String::trim).filter(x -> !x.isEmpty()).collect(Collectors.toList());
        List<StandInServer.RedPocket> given = new ArrayList<>();
        for (String id : ids) {
            StandInServer.RedPocket p = s.model.redPockets.stream()
                    .filter(x -> x.id.equals(id) && x.userId.equals(u.id)).findFirst().orElse(null);
            if (p == null || !usable(p) || !p.shareable) throw new StandInServer.ApiError("1050", "所选优惠券不可赠送");
            given.add(p);
        }
        if (given.isEmpty()) throw new StandInServer.ApiError("1050", "请选择要赠送的优惠券");
        for (StandInServer.RedPocket p : given) {
            p.status = "GIVEN";
            StandInServer.RedPocket copy = GSON.fromJson(GSON.toJson(p),
                    StandInServer.RedPocket.class);
            copy.id = newId();
            copy.userId = friend.id;
            copy.status = "UNUSED";
            copy.shareable = false;
            s.model.redPockets.add(copy);
        }
        JsonObject o = new JsonObject();
        o.addProperty("errorMsg", "已成功赠送" + given.size() + "张优惠券给" + StandInServer.maskMobile(mobile));
        o.addProperty("count", given.size());
        return withData(o);
    }

    /** The products a red pocket buys (red_pocket/products/{cycle}.json): own products on sale of at least that term. */
    static Object redPocketProducts(StandInServer s, StandInServer.Req r) {
        String cycle = r.path.substring(r.path.lastIndexOf('/') + 1, r.path.length() - 5);
        int days = cycle.matches("\\d+") ? Integer.parseInt(cycle) : 0;
        List<StandInServer.Product> items = s.products(p -> !StandInServer.isPartner(p) && StandInServer.onSale(p)
                && !p.newUser && p.term != null && p.term >= days);
        JsonObject o = new JsonObject();
        o.add("pager", pager(items, r));
        o.add("data", o.get("pager").deepCopy());
        return o;
    }

    static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static boolean hasPayPassword(StandInServer.User u) {
        return u.payPassword != null && !u.payPassword.isEmpty();
    }

    static Map<String, Integer> wrongTries(StandInServer s) {
        return WRONG_TRIES.computeIfAbsent(s, k -> new HashMap<>());
    }

    static void checkNotLocked(StandInServer s, StandInServer.User u) throws StandInServer.ApiError {
        if (wrongTries(s).getOrDefault(u.id, 0) >= PAY_PASSWORD_TRIES) {
            throw new StandInServer.ApiError("10111", "交易密码错误次数过多，已被锁定，请找回交易密码或联系客服");
        }
    }

    /**
     * Whether the user may change the pay password: one is set and it is not locked. The OLD screen
     * asks with a bare GET (no userKey: its session cookie, which this server cannot set in the
     * letter case the app reads); then there is nothing to refuse, and verify_old.json checks.
     */
    static Object payPasswordState(StandInServer s, StandInServer.Req r) throws StandInServer.ApiError {
        StandInServer.User u = s.userOrNull(r);
        if (u == null) return withData(new JsonObject());
        checkNotLocked(s, u);
        if (!hasPayPassword(u)) throw new StandInServer.ApiError("10113", "您还未设置交易密码");
        JsonObject o = new JsonObject();
        o.addProperty("hasPayPassword", true);
        return withData(o);
    }

    /** Checks the pay password (md5); wrong ones count down to the lock, a right one resets the count. */
    static Object verifyPayPassword(StandInServer s, StandInServer.Req r, String md5) throws StandInServer.ApiError {
        StandInServer.User u = s.user(r);
        checkNotLocked(s, u);
        if (!hasPayPassword(u)) throw new StandInServer.ApiError("10113", "您还未设置交易密码");
        if (!u.payPassword.equalsIgnoreCase(md5)) {
            int wrong = wrongTries(s).merge(u.id, 1, Integer::sum);
            checkNotLocked(s, u);
            throw new StandInServer.ApiError("10110", "交易密码错误，您还可以输入" + (PAY_PASSWORD_TRIES - wrong) + "次");
        }
        wrongTries(s).remove(u.id);
        JsonObject o = new JsonObject();
        o.addProperty("verified", true);
        return withData(o);
    }

    static void checkNewPassword(StandInServer.User u, String md5) throws StandInServer.ApiError {
        if (md5.isEmpty()) throw new StandInServer.ApiError("10115", "请输入6位数字交易密码");
        if (WEAK.contains(md5.toLowerCase())) throw new StandInServer.ApiError("10115", "交易密码过于简单，请重新设置");
        if (hasPayPassword(u) && u.payPassword.equalsIgnoreCase(md5)) {
            throw new StandInServer.ApiError("10114", "新交易密码不能与原交易密码相同");
        }
    }

    /** Whether a new pay password (?newPayPassword, md5) may be used. */
    static Object checkNewPayPassword(StandInServer s, StandInServer.Req r) throws StandInServer.ApiError {
        checkNewPassword(s.user(r), r.get("newPayPassword"));
        return withData(new JsonObject());
    }

    /** A first pay password (?payPassword, md5). */
    static Object setPayPassword(StandInServer s, StandInServer.Req r) throws StandInServer.ApiError {
        StandInServer.User u = s.user(r);
        if (hasPayPassword(u)) throw new StandInServer.ApiError("10116", "您已设置过交易密码");
        checkNewPassword(u, r.get("payPassword"));
        u.payPassword = r.get("payPassword").toLowerCase();
        return withData(new JsonObject());
    }

    /**
     * A new pay password (?newPayPassword): with the old one (?oldPayPassword), or forgotten
     * (?isForget=true) once the identity check passed and with the SMS code sent for ?action and ?mobile (?code).
     */
    static Object resetPayPassword(StandInServer s, StandInServer.Req r) throws StandInServer.ApiError {
        StandInServer.User u = s.user(r);
        if ("true".equals(r.get("isForget"))) {
            Set<String> identified = IDENTIFIED.computeIfAbsent(s, k -> new HashSet<>());
            if (!identified.contains(u.id)) throw new StandInServer.ApiError("10120", "请先验证身份信息");
            AccountEndpoints.requireCode(s, r);
            checkNewPassword(u, r.get("newPayPassword"));
            s.model.smsCodes.remove(AccountEndpoints.codeKey(r));
            identified.remove(u.id);
            wrongTries(s).remove(u.id);
        } else {
            verifyPayPassword(s, r, r.get("oldPayPassword"));
            checkNewPassword(u, r.get("newPayPassword"));
        }
        u.payPassword = r.get("newPayPassword").toLowerCase();
        return withData(new JsonObject());
    }

    /** The forgotten pay password's identity check: the account's mobile, real name and ID card number. */
    static Object checkIdCard(StandInServer s, StandInServer.Req r) throws StandInServer.ApiError {
        StandInServer.User u = s.user(r);
        if (u.idCard == null || u.idCard.isEmpty()) throw new StandInServer.ApiError("10122", "您还未实名认证");
        if (!u.mobile.equals(r.get("mobile")) || !u.realName.equals(r.get("realName").trim())
                || !u.idCard.equalsIgnoreCase(r.get("idCard").trim())) {
            throw new StandInServer.ApiError("10123", "姓名或身份证号码与实名信息不一致");
        }
        IDENTIFIED.computeIfAbsent(s, k -> new HashSet<>()).add(u.id);
        return withData(new JsonObject());
    }

    /**
     * The custody bank's pay-password page (?type 1 change, 2 reset) for the user: a new request,
     * and the page's address carrying it and the addresses the bank returns to (returnUrl gets the
     * requestId for its %s).
     */
    static Object cashier(StandInServer s, StandInServer.Req r) throws StandInServer.ApiError {
        StandInServer.User u = s.user(r);
        if (!u.custodyOpened) throw new StandInServer.ApiError("10130", "请先开通存管账户");
        if (!"1".equals(r.get("type")) && !"2".equals(r.get("type"))) {
            throw new StandInServer.ApiError("10131", "不支持的操作类型");
        }
        String requestId = "PWD" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
        CASHIER_REQUESTS.computeIfAbsent(s, k -> new HashMap<>()).put(requestId, u.id);
        String page = r.url("h5/custody_pay_password.html") + "?type=" + r.get("type") + "&requestId=" + requestId
                + "&returnUrl=" + java.net.URLEncoder.encode(String.format(r.get("returnUrl"), requestId), StandardCharsets.UTF_8)
                + "&errorUrl=" + java.net.URLEncoder.encode(r.get("errorUrl"), StandardCharsets.UTF_8);
        JsonObject o = new JsonObject();
        o.addProperty("cashierUrl", page);
        o.addProperty("requestId", requestId);
        return withData(o);
    }

    /** The outcome of a custody pay-password request (?requestId): SUCCESS for the user's own request, else FAIL. */
    static Object cashierResult(StandInServer s, StandInServer.Req r) throws StandInServer.ApiError {
        StandInServer.User u = s.user(r);
        String owner = CASHIER_REQUESTS.computeIfAbsent(s, k -> new HashMap<>()).get(r.get("requestId"));
        JsonObject o = new JsonObject();
        o.addProperty("status", u.id.equals(owner) ? "SUCCESS" : "FAIL");
        o.addProperty("message", u.id.equals(owner) ? "" : "未找到该交易密码操作，请重新操作");
        JsonObject wrap = new JsonObject();
        wrap.add("data", o);
        return wrap;
    }
}
