// Stand-in server (see StandInServer): the endpoints of product market, detail, calculators, transfer market and buying (OLD and NEW).
package com.mz.mi.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * The OLD and the NEW code call the same paths; one handler answers both: the OLD code reads the
 * answer's top-level fields, the NEW code its "data" field.
 */
final class ProductEndpoints {

    private static final Gson GSON = new Gson();
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** A purchase between placing it and confirming it with the SMS code. */
    static class Order {
        String token, orderNumber, userId, serial, productType, bonusRecordId, status, holdingId, time;
        double amount;
    }

    private ProductEndpoints() {
    }

    static void register(StandInServer s) {
        s.routes.put("product/list/*", r -> listByStatus(s, r));
        s.routes.put("product/info/*", r -> info(s, r));
        s.routes.put("product/invest_records/*", r -> investRecords(s, r));
        s.routes.put("deal/same_profit/*", r -> sameProfit(s, r));
        s.routes.put("deal/calc_profit/*", r -> calcProfit(s, r));
        s.routes.put("deal/product_detail.json", r -> buyInfo(s, r));
        s.routes.put("deal/best_red.json", r -> bestRed(s, r));
        s.routes.put("deal/red_pockets.json", r -> redPockets(s, r));
        s.routes.put("deal/place_order.json", r -> placeOrder(s, r));
        s.routes.put("deal/buy_authorize.json", r -> authorize(s, r));
        s.routes.put("deal/send_buy_auth_code.json", r -> sendCode(s, r));
        s.routes.put("deal/buy_auth_confirm.json", r -> confirm(s, r));
        s.routes.put("deal/buy_result/*", r -> buyResult(s, r));
    }

    // ---- helpers ----

    /** The OLD fields at the top, the same (or the given) data under "data" for the NEW code. */
    private static JsonObject withData(JsonObject o, JsonElement data) {
        o.add("data", data == null ? o.deepCopy() : data);
        return o;
    }

    /** The last part of the path without ".json": the serial, status or order number. */
    private static String lastPart(StandInServer.Req r) {
        String name = r.path.substring(r.path.lastIndexOf('/') + 1);
        return name.substring(0, name.length() - ".json".length());
    }

    private static int number(String v, int fallback) {
        return v.matches("\\d+") ? Integer.parseInt(v) : fallback;
    }

    /** A page (OLD pageNumber/pageSize, NEW page/size; 1-based) of items with the total count. */
    private static JsonObject pager(List<JsonObject> items, StandInServer.Req r) {
        int page = number(r.get("pageNumber").isEmpty() ? r.get("page") : r.get("pageNumber"), 1);
        int size = number(r.get("pageSize").isEmpty() ? r.get("size") : r.get("pageSize"), 20);
        JsonArray list = new JsonArray();
        items.stream().skip((long) (page - 1) * size).limit(size).forEach(list::add);
        JsonObject o = new JsonObject();
        o.add("list", list);
        o.addProperty("totalCount", items.size());
        o.addProperty("pageNumber", page);
        return o;
    }

    private static StandInServer.Product product(StandInServer s, String serial) throws StandInServer.ApiError {
        StandInServer.Product p = s.product(serial);
        if (p == null) throw new StandInServer.ApiError("1301", "产品不存在");
        return p;
    }

    private static double amount(StandInServer.Req r) throws StandInServer.ApiError {
        try {
            return Double.parseDouble(r.get("amount"));
        } catch (NumberFormatException e) {
            throw new StandInServer.ApiError("1302", "请输入购买金额");
        }
    }

    private static int days(StandInServer.Product p) {
        return (p.term == null ? 0 : p.term) + (p.extraTerm == null ? 0 : p.extraTerm);
    }

    private static double left(StandInServer.Product p) {
        return p.totalAmount - p.soldAmount;
    }

    /** A product as the lists and the detail show it; rates as fractions, times as epoch millis. */
    private static JsonObject show(StandInServer.Product p) {
        JsonObject o = GSON.toJsonTree(p).getAsJsonObject();
        double rate = StandInServer.rate(p.interestRate);
        o.addProperty("interestRate", rate);
        o.addProperty("bonusRate", StandInServer.rate(p.bonusRate));
        o.addProperty("leftAmount", StandInServer.money(left(p)));
        o.addProperty("valueDate", LocalDate.now().plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
        long remains = 0;
        if ("PRESELL".equals(p.status) && p.preSellTime != null) {
            LocalDateTime start = LocalDateTime.parse(p.preSellTime + ":00", TIME);
            remains = Math.max(0, java.time.Duration.between(LocalDateTime.now(), start).getSeconds());
        }
        o.addProperty("remainsSeconds", remains);
        o.addProperty("remainsTime", remains * 1000);
        o.addProperty("interestDay", false);
        if (p.plusMsg == null) o.addProperty("plusMsg", "");
        return o;
    }

    // ---- market and detail ----

    /** The products of a status (SOLDOUT, HONOUR, ...), newest serial first, a page of them. */
    static Object listByStatus(StandInServer s, StandInServer.Req r) {
        String status = lastPart(r);
        List<JsonObject> items = s.products(p -> status.equals(p.status)).stream()
                .sorted(Comparator.comparing((StandInServer.Product p) -> p.serial).reversed())
                .map(ProductEndpoints::show).collect(Collectors.toList());
        JsonObject o = new JsonObject();
        o.add("pager", pager(items, r));
        return withData(o, o.get("pager"));
    }

    /** A product's detail (?serial in the path): the product, its buyers' count, the trade rules. */
    static Object info(StandInServer s, StandInServer.Req r) throws StandInServer.ApiError {
        StandInServer.Product p = product(s, lastPart(r));
        JsonObject o = new JsonObject();
        o.add("product", show(p));
        o.addProperty("counts", s.model.records.stream().filter(x -> "BUY".equals(x.type) && p.serial.equals(x.serial)).count());
        JsonArray rules = new JsonArray();
        rules.add(rule("起投金额", StandInServer.money(p.minAmount).toPlainString() + "元"));
        rules.add(rule("服务期", days(p) + "天"));
        rules.add(rule("起息", "购买次日起息"));
        o.add("traderule", rules);
        JsonArray activity = new JsonArray();
        if (p.showPlusMsg && p.plusMsg != null) {
            JsonObject a = new JsonObject();
            a.addProperty("description", p.plusMsg);
            a.addProperty("url", "");
            activity.add(a);
        }
        o.add("activity", activity);
        JsonArray periods = new JsonArray();
        int step = p.lockoutPeriod == null || p.lockoutPeriod == 0 ? days(p) : p.lockoutPeriod;
        for (int d = step; step > 0 && d <= Math.max(days(p), p.maxTerm == null ? 0 : p.maxTerm); d += step) periods.add(String.valueOf(d));
        o.add("periodList", periods);
        o.get("product").getAsJsonObject().add("periodList", periods);
        o.addProperty("lastBill", left(p) > 0 && left(p) < p.minAmount);
        return withData(o, null);
    }

    private static JsonObject rule(String title, String content) {
        JsonObject o = new JsonObject();
        o.addProperty("title", title);
        o.addProperty("content", content);
        return o;
    }

    /** Who bought a product (masked), newest first, a page of them. */
    static Object investRecords(StandInServer s, StandInServer.Req r) throws StandInServer.ApiError {
        StandInServer.Product p = product(s, lastPart(r));
        List<JsonObject> items = s.model.records.stream().filter(x -> "BUY".equals(x.type) && p.serial.equals(x.serial))
                .sorted(Comparator.comparing((StandInServer.Record x) -> x.finishTime).reversed())
                .map(x -> {
                    StandInServer.User u = s.model.users.stream().filter(v -> v.id.equals(x.userId)).findFirst().orElse(null);
                    JsonObject o = new JsonObject();
                    o.addProperty("mobile", u == null ? "" : StandInServer.maskMobile(u.mobile));
                    o.addProperty("amount", StandInServer.money(x.amount).toPlainString());
                    o.addProperty("time", x.finishTime);
                    o.addProperty("createTime", x.finishTime);
                    return o;
                }).collect(Collectors.toList());
        JsonObject o = new JsonObject();
        o.add("pager", pager(items, r));
        return withData(o, o.get("pager"));
    }

    // ---- calculators ----

    /** Equal instalments of principal and interest (?amount) over the product's periods at its rate. */
    static Object sameProfit(StandInServer s, StandInServer.Req r) throws StandInServer.ApiError {
        StandInServer.Product p = product(s, lastPart(r));
        double amount = amount(r);
        int n = p.period == null || p.period == 0 ? 1 : p.period;
        double monthly = StandInServer.rate(p.finalRate) / 12;
        double per = monthly == 0 ? amount / n : amount * monthly * Math.pow(1 + monthly, n) / (Math.pow(1 + monthly, n) - 1);
        JsonArray list = new JsonArray();
        double principalLeft = amount;
        double totalInterest = 0;
        for (int i = 1; i <= n; i++) {
            double interest = principalLeft * monthly;
            double principal = i == n ? principalLeft : per - interest;
            JsonObject row = new JsonObject();
            row.addProperty("period", String.valueOf(i));
            row.addProperty("beginPrincipal", StandInServer.money(principalLeft).toPlainString());
            row.addProperty("perMonthPrincipal", StandInServer.money(principal).toPlainString());
            row.addProperty("perMonthInterest", StandInServer.money(interest).toPlainString());
            list.add(row);
            totalInterest += interest;
            principalLeft -= principal;
        }
        JsonObject bo = new JsonObject();
        bo.addProperty("totalInterest", StandInServer.money(totalInterest).toPlainString());
        bo.addProperty("perMonthPrincipalInterest", StandInServer.money(per).toPlainString());
        bo.add("list", list);
        JsonObject o = new JsonObject();
        o.add("acpiCalculateIncomeBo", bo);
        return withData(o, bo);
    }

    /** Expected income (?amount) of a product at its rate(s) over its days; a rising product per step. */
    static Object calcProfit(StandInServer s, StandInServer.Req r) throws StandInServer.ApiError {
        StandInServer.Product p = product(s, lastPart(r));
        double amount = amount(r);
        double min = StandInServer.rate(p.minRate == null ? p.finalRate : p.minRate);
        double max = StandInServer.rate(p.maxRate == null ? p.finalRate : p.maxRate);
        int lock = p.lockoutPeriod == null || p.lockoutPeriod == 0 ? days(p) : p.lockoutPeriod;
        int maxTerm = p.maxTerm == null || p.maxTerm < lock ? lock : p.maxTerm;
        int steps = Math.max(1, maxTerm / lock);
        JsonArray list = new JsonArray();
        double total = 0;
        for (int i = 1; i <= steps; i++) {
            double rate = steps == 1 ? min : min + (max - min) * (i - 1) / (steps - 1);
            double income = amount * rate * lock * i / 365;
            JsonObject row = new JsonObject();
            row.addProperty("term", String.valueOf(lock * i));
            row.addProperty("expectRate", String.valueOf(rate));
            row.addProperty("income", StandInServer.money(income).toPlainString());
            list.add(row);
            total = income;
        }
        JsonObject bo = new JsonObject();
        bo.addProperty("totalExpectIncome", StandInServer.money(total).toPlainString());
        bo.add("list", list);
        JsonObject o = new JsonObject();
        o.add("CalculateIncomeBo", bo);
        return withData(o, bo);
    }

    // ---- buying ----

    /** The least amount a red pocket needs ("单笔投资满2000元可用"), 0 if it names none. */
    private static double redMinimum(StandInServer.RedPocket p) {
        Matcher m = Pattern.compile("满(\\d+)").matcher(p.limit == null ? "" : p.limit);
        return m.find() ? Double.parseDouble(m.group(1)) : 0;
    }

    /** The shortest product term a red pocket buys ("90天及以上产品"), 0 if it names none. */
    private static int redTerm(StandInServer.RedPocket p) {
        Matcher m = Pattern.compile("(\\d+)天").matcher(p.useableProduct == null ? "" : p.useableProduct);
        return m.find() ? Integer.parseInt(m.group(1)) : 0;
    }

    private static boolean unused(StandInServer.RedPocket p) {
        return "UNUSED".equals(p.status) && p.expiredDate.compareTo(LocalDate.now().toString()) >= 0
                && p.effectDate.compareTo(LocalDate.now().toString()) <= 0;
    }

    /** Whether the red pocket may pay towards this amount of this product. */
    private static boolean fits(StandInServer.RedPocket p, StandInServer.Product product, double amount) {
        return unused(p) && amount >= redMinimum(p) && days(product) >= redTerm(p);
    }

    private static List<StandInServer.RedPocket> unusedRed(StandInServer s, StandInServer.User u) {
        return s.model.redPockets.stream().filter(p -> p.userId.equals(u.id) && unused(p)).collect(Collectors.toList());
    }

    /** A red pocket as the buy screens show it: type 0 cash, 2 rate. */
    private static JsonObject showRed(StandInServer.RedPocket p, boolean useAble) {
        JsonObject o = new JsonObject();
        o.addProperty("id", p.id);
        o.addProperty("type", "RATE".equals(p.type) ? "2" : "0");
        o.addProperty("amount", StandInServer.money(p.amount).stripTrailingZeros().toPlainString());
        o.addProperty("name", p.name);
        o.addProperty("description", p.limit);
        o.addProperty("limit", p.limit);
        o.addProperty("useableProduct", p.useableProduct);
        o.addProperty("effectDate", p.effectDate);
        o.addProperty("expiredDate", p.expiredDate);
        o.addProperty("useAble", useAble);
        o.addProperty("shareable", false);
        return o;
    }

    /** The best red pocket for an amount: the largest cash one, else the largest rate one. */
    private static StandInServer.RedPocket best(List<StandInServer.RedPocket> fitting) {
        return fitting.stream().max(Comparator.comparing((StandInServer.RedPocket p) -> !"RATE".equals(p.type))
                .thenComparingDouble(p -> p.amount)).orElse(null);
    }

    /** The buy page (?serial, productType): the product, the user's balance, red pockets, protocols. */
    static Object buyInfo(StandInServer s, StandInServer.Req r) throws StandInServer.ApiError {
        StandInServer.User u = s.user(r);
        StandInServer.Product p = product(s, r.get("serial"));
        List<StandInServer.RedPocket> red = unusedRed(s, u).stream().filter(x -> days(p) >= redTerm(x)).collect(Collectors.toList());
        JsonObject info = new JsonObject();
        info.addProperty("showRedpacket", 1);
        info.addProperty("availableRed", red.size());
        info.addProperty("balance", StandInServer.money(u.balance));
        info.addProperty("userRiskLevel", "");
        JsonObject product = show(p);
        product.addProperty("riskLevel", "");
        info.add("product", product);
        StandInServer.RedPocket first = best(red);
        info.add("redpacket", first == null ? new JsonObject() : showRed(first, true));
        JsonArray protocols = new JsonArray();
        JsonObject protocol = new JsonObject();
        protocol.addProperty("id", "invest");
        protocol.addProperty("title", "投资协议");
        protocols.add(protocol);
        info.add("protocols", protocols);
        JsonObject o = new JsonObject();
        o.add("buyPageInfo", info);
        return withData(o, info);
    }

    /** The best red pocket for ?amount of ?serial and how many fit. */
    static Object bestRed(StandInServer s, StandInServer.Req r) throws StandInServer.ApiError {
        StandInServer.User u = s.user(r);
        StandInServer.Product p = product(s, r.get("serial"));
        double amount = amount(r);
        List<StandInServer.RedPocket> fitting = unusedRed(s, u).stream().filter(x -> fits(x, p, amount)).collect(Collectors.toList());
        StandInServer.RedPocket b = best(fitting);
        JsonObject o = new JsonObject();
        if (b != null) o.add("bestRedPacket", showRed(b, true));
        o.addProperty("redpacketCounts", fitting.size());
        return withData(o, null);
    }

    /** The user's unused red pockets for a purchase (?serial, amount): those that fit first, a page of them. */
    static Object redPockets(StandInServer s, StandInServer.Req r) throws StandInServer.ApiError {
        StandInServer.User u = s.user(r);
        StandInServer.Product p = r.get("serial").isEmpty() ? null : product(s, r.get("serial"));
        double amount = r.get("amount").isEmpty() ? 0 : amount(r);
        List<JsonObject> items = unusedRed(s, u).stream()
                .map(x -> showRed(x, p == null || fits(x, p, amount)))
                .sorted(Comparator.comparing((JsonObject o) -> !o.get("useAble").getAsBoolean()))
                .collect(Collectors.toList());
        JsonObject o = new JsonObject();
        o.add("pager", pager(items, r));
        return withData(o, o.get("pager"));
    }

    /** The checks a purchase of ?amount of ?serial with ?bonusRecordId must pass, now. */
    private static StandInServer.RedPocket check(StandInServer s, StandInServer.User u, StandInServer.Product p, double amount,
                                                 String bonusRecordId) throws StandInServer.ApiError {
        if (!"ONSELL".equals(p.status)) throw new StandInServer.ApiError("1303", "该产品当前不可购买");
        double left = left(p);
        if (amount < p.minAmount && !(left < p.minAmount && amount == left)) {
            throw new StandInServer.ApiError("1304", "购买金额不能低于" + StandInServer.money(p.minAmount).toPlainString() + "元");
        }
        if (amount > left) throw new StandInServer.ApiError("1305", "剩余份额不足，当前剩余" + StandInServer.money(left).toPlainString() + "元");
        StandInServer.RedPocket red = null;
        if (!bonusRecordId.isEmpty()) {
            red = s.model.redPockets.stream().filter(x -> x.id.equals(bonusRecordId) && x.userId.equals(u.id)).findFirst().orElse(null);
            if (red == null || !fits(red, p, amount)) throw new StandInServer.ApiError("1306", "该红包不可用于本次购买");
        }
        if (pay(amount, red) > u.balance) {
            throw new StandInServer.ApiError("1307", "可用余额不足，当前可用余额" + StandInServer.money(u.balance).toPlainString() + "元");
        }
        return red;
    }

    /** What the balance pays: the amount less a cash red pocket. */
    private static double pay(double amount, StandInServer.RedPocket red) {
        return red != null && !"RATE".equals(red.type) ? amount - red.amount : amount;
    }

    private static Order order(StandInServer s, StandInServer.User u, String token) throws StandInServer.ApiError {
        Order o = s.model.orders.stream().filter(x -> x.token.equals(token) && x.userId.equals(u.id)).findFirst().orElse(null);
        if (o == null) throw new StandInServer.ApiError("1310", "订单不存在或已失效，请重新下单");
        return o;
    }

    /**
     * Places an order (serial, amount, productType, bonusRecordId): the custody account and the pay
     * password must be there (statuses the buy screen handles), then the amount checks; gives the
     * order's token and the mobile the SMS code goes to.
     */
    static Object placeOrder(StandInServer s, StandInServer.Req r) throws StandInServer.ApiError {
        StandInServer.User u = s.user(r);
        if (!u.custodyOpened) throw new StandInServer.ApiError("10112", "购买前请先开通银行存管账户");
        if (u.payPassword == null || u.payPassword.isEmpty()) {
            throw new StandInServer.ApiError("213214", "请先设置交易密码");
        }
        StandInServer.Product p = product(s, r.get("serial"));
        double amount = amount(r);
        check(s, u, p, amount, r.get("bonusRecordId"));
        Order o = new Order();
        o.token = UUID.randomUUID().toString().replace("-", "");
        o.userId = u.id;
        o.serial = p.serial;
        o.amount = amount;
        o.productType = r.get("productType");
        o.bonusRecordId = r.get("bonusRecordId");
        o.status = "PLACED";
        s.model.orders.add(o);
        JsonObject out = new JsonObject();
        out.addProperty("token", o.token);
        out.addProperty("mobile", u.mobile);
        return withData(out, null);
    }

    /** The custody side's authorization of a placed order (?token): it sends the SMS code the confirmation needs. */
    static Object authorize(StandInServer s, StandInServer.Req r) throws StandInServer.ApiError {
        Object out = sendCode(s, r);
        order(s, s.user(r), r.get("token")).status = "AUTHORIZED";
        return out;
    }

    /** Sends (again) the order's SMS code (the stand-in gateway's code) to the user's mobile. */
    static Object sendCode(StandInServer s, StandInServer.Req r) throws StandInServer.ApiError {
        StandInServer.User u = s.user(r);
        Order o = order(s, u, r.get("token"));
        if ("DONE".equals(o.status)) throw new StandInServer.ApiError("1311", "订单已完成");
        if (StandInServer.verbose) System.out.println("SMS to " + u.mobile + ": " + s.model.smsCode);
        JsonObject out = new JsonObject();
        out.addProperty("mobile", StandInServer.maskMobile(u.mobile));
        return withData(out, null);
    }

    /**
     * Confirms an order with its SMS code (?code): the checks again, then the balance pays, the red
     * pocket is used, the product sells that much, the holding and a "BUY" record are added.
     */
    static Object confirm(StandInServer s, StandInServer.Req r) throws StandInServer.ApiError {
        StandInServer.User u = s.user(r);
        Order o = order(s, u, r.get("token").isEmpty() ? r.get("action").replaceFirst("^buyAuthorize", "") : r.get("token"));
        if ("DONE".equals(o.status)) throw new StandInServer.ApiError("1311", "订单已完成");
        if (s.model.smsCode == null || !s.model.smsCode.equals(r.get("code"))) {
            throw new StandInServer.ApiError("1312", "验证码错误，请重新输入");
        }
        StandInServer.Product p = product(s, o.serial);
        StandInServer.RedPocket red = check(s, u, p, o.amount, o.bonusRecordId);
        double paid = pay(o.amount, red);
        u.balance = StandInServer.money(u.balance - paid).doubleValue();
        if (red != null) red.status = "USED";
        p.soldAmount += o.amount;
        if (left(p) <= 0) p.status = "SOLDOUT";
        String now = LocalDateTime.now().format(TIME);
        StandInServer.Holding h = new StandInServer.Holding();
        h.id = String.valueOf(s.model.holdings.stream().mapToLong(x -> Long.parseLong(x.id)).max().orElse(20000) + 1);
        h.userId = u.id;
        h.serial = p.serial;
        h.amount = o.amount;
        h.status = "HOLDING";
        h.buyTime = now;
        h.valueDate = LocalDate.now().plusDays(1).toString();
        h.orderNumber = "O" + now.replaceAll("\\D", "").substring(0, 8) + String.format("%04d", s.model.orders.indexOf(o) + 1)
                + o.token.substring(0, 4).toUpperCase();
        s.model.holdings.add(h);
        StandInServer.Record rec = new StandInServer.Record();
        rec.id = String.valueOf(s.model.records.stream().mapToLong(x -> Long.parseLong(x.id)).max().orElse(30000) + 1);
        rec.userId = u.id;
        rec.type = "BUY";
        rec.subject = p.name;
        rec.serial = p.serial;
        rec.sign = "-";
        rec.amount = paid;
        rec.balance = u.balance;
        rec.finishTime = now;
        s.model.records.add(rec);
        o.status = "DONE";
        o.orderNumber = h.orderNumber;
        o.holdingId = h.id;
        o.time = now;
        JsonObject out = new JsonObject();
        out.addProperty("orderNumber", o.orderNumber);
        return withData(out, null);
    }

    /** A confirmed order's result (order number in the path): product, amount, the holding it made. */
    static Object buyResult(StandInServer s, StandInServer.Req r) throws StandInServer.ApiError {
        StandInServer.User u = s.user(r);
        String number = lastPart(r);
        Order o = s.model.orders.stream().filter(x -> number.equals(x.orderNumber) && x.userId.equals(u.id)).findFirst().orElse(null);
        if (o == null) throw new StandInServer.ApiError("1313", "订单不存在");
        StandInServer.Product p = s.product(o.serial);
        StandInServer.RedPocket red = o.bonusRecordId.isEmpty() ? null
                : s.model.redPockets.stream().filter(x -> x.id.equals(o.bonusRecordId)).findFirst().orElse(null);
        JsonObject out = new JsonObject();
        out.addProperty("orderNumber", o.orderNumber);
        out.addProperty("financingId", o.holdingId);
        out.addProperty("productType", o.productType);
        out.addProperty("product", p.name);
        out.addProperty("amount", StandInServer.money(o.amount).toPlainString());
        out.addProperty("orderStatus", "STATUS_PAID");
        out.addProperty("tips", "购买成功，" + LocalDate.now().plusDays(1) + "起息");
        out.addProperty("skip", "false");
        out.addProperty("failMsg", "");
        out.addProperty("bonusRecordName", red == null ? "" : red.name);
        out.addProperty("shareBonus", false);
        return withData(out, null);
    }
}
