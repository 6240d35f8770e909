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
    private static final java.util.Random RANDOM = new java.util.Random();
    private static final String TRANSFER = "TRANS_PRODUCT";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** A purchase between placing it and confirming it with the SMS code. */
    static class Order {
        String token, orderNumber, userId, serial, productType, bonusRecordId, status, holdingId;
        double amount;
    }

    private ProductEndpoints() {
    }

    static void register(StandInServer s) {
        s.routes.put("product/list/*", r -> listByStatus(s, r));
        s.routes.put("product/info/*", r -> info(s, r));
        s.routes.put("product/invest_records/*", r -> investRecords(s, r));
        s.routes.put("product/repay_plan/*", r -> repayPlan(s, r));
        s.routes.put("transfer/list.json", r -> transferList(s, r));
        s.routes.put("transfer/product/*", r -> transferProduct(s, r));
        s.routes.put("deal/same_profit/*", r -> sameProfit(s, r));
        s.routes.put("deal/calc_profit/*", r -> calcProfit(s, r));
        s.routes.put("product/check_buy_permission.json", r -> checkBuy(s, r));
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

    /** The OLD fields at the top, the same (or the given) data under "data" for the NEW code; rates as fractions in both. */
    private static JsonObject withData(JsonObject o, JsonElement data) {
        o.add("data", data == null ? o.deepCopy() : data.deepCopy());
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

    /** The days of the lock-out period ("30天", as the lists show it), else the product's days. */
    static int lockout(StandInServer.Product p) {
        String n = p.lockoutPeriod == null ? "" : p.lockoutPeriod.replaceAll("\\D", "");
        return n.isEmpty() || Integer.parseInt(n) == 0 ? days(p) : Integer.parseInt(n);
    }

    /** A rising product's steps: one per lock-out period up to its longest term (the periods that product/info lists). */
    static int steps(StandInServer.Product p) {
        return Math.max(1, Math.max(days(p), p.maxTerm == null ? 0 : p.maxTerm) / lockout(p));
    }

    /** A rising product's rate in step i (1 to steps): its least to its highest rate, spread evenly over the steps. */
    static double stepRate(StandInServer.Product p, int i) {
        double min = StandInServer.rate(p.minRate == null ? p.finalRate : p.minRate);
        double max = StandInServer.rate(p.maxRate == null ? p.finalRate : p.maxRate);
        int steps = steps(p);
        return steps == 1 ? min : min + (max - min) * (Math.min(i, steps) - 1) / (steps - 1);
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

    /** The own-platform products of a status (SOLDOUT, HONOUR, ...; those the market counts), newest serial first, a page of them. */
    static Object listByStatus(StandInServer s, StandInServer.Req r) {
        String status = lastPart(r);
        List<JsonObject> items = s.products(p -> status.equals(p.status) && !StandInServer.isPartner(p)).stream()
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
        long buys = s.model.records.stream().filter(x -> "BUY".equals(x.type) && p.serial.equals(x.serial)).count();
        o.addProperty("counts", buys);
        o.getAsJsonObject("product").addProperty("numberOfShoppers", buys);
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
        int step = lockout(p);
        for (int d = step; step > 0 && d <= Math.max(days(p), p.maxTerm == null ? 0 : p.maxTerm); d += step) periods.add(String.valueOf(d));
        o.add("periodList", periods);
        JsonObject product = o.get("product").getAsJsonObject();
        product.add("periodList", periods);
        // a rising (MONTH_UP) product's rate per holding period, from its least to its highest rate
        JsonArray rates = new JsonArray();
        for (int i = 1; i <= periods.size(); i++) {
            JsonObject v = new JsonObject();
            v.addProperty("value", String.valueOf(StandInServer.money(stepRate(p, i) * 10000).doubleValue() / 10000));
            rates.add(v);
        }
        product.add("interestRateList", rates);
        // the longest holding in months, which the rising product's screens read from this text
        product.addProperty("refundDesc", Math.max(days(p), p.maxTerm == null ? 0 : p.maxTerm) / 30 + "个月");
        product.addProperty("productDescUrl", r.url("h5/product/detail.html?serial=" + p.serial));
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
                    o.addProperty("protectedMobile", u == null ? "" : StandInServer.maskMobile(u.mobile));
                    o.addProperty("amount", StandInServer.money(x.amount).toPlainString());
                    o.addProperty("createDate", LocalDateTime.parse(x.finishTime, TIME).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
                    return o;
                }).collect(Collectors.toList());
        JsonObject o = new JsonObject();
        o.add("pager", pager(items, r));
        return withData(o, o.get("pager"));
    }

    // ---- transfer market ----

    /** A holding for sale, or an error. */
    private static StandInServer.Holding forSale(StandInServer s, String id) throws StandInServer.ApiError {
        StandInServer.Holding h = s.model.holdings.stream().filter(x -> x.id.equals(id) && "TRANSFERRING".equals(x.status))
                .findFirst().orElse(null);
        if (h == null) throw new StandInServer.ApiError("1320", "该转让产品已售出或已撤销");
        return h;
    }

    /** What the buyer of a holding for sale pays: its principal at the seller's discount (price factor). */
    private static double price(StandInServer.Holding h) {
        return StandInServer.money(h.amount * (h.discount == 0 ? 1 : h.discount)).doubleValue();
    }

    /** Days the holding has left to its product's end (from its value date). */
    private static long daysLeft(StandInServer s, StandInServer.Holding h) {
        LocalDate end = LocalDate.parse(h.valueDate).plusDays(days(s.product(h.serial)));
        return Math.max(0, java.time.temporal.ChronoUnit.DAYS.between(LocalDate.now(), end));
    }

    /** A holding for sale as the transfer market shows it; rate as a fraction, money as text. */
    private static JsonObject showTransfer(StandInServer s, StandInServer.Holding h, StandInServer.User viewer) {
        StandInServer.Product p = s.product(h.serial);
        double rate = StandInServer.rate(p.finalRate);
        long left = daysLeft(s, h);
        JsonObject o = new JsonObject();
        o.addProperty("id", h.id);
        o.addProperty("name", p.name);
        o.addProperty("serial", p.serial);
        o.addProperty("term", String.valueOf(left));
        o.addProperty("rate", String.valueOf(rate));
        o.addProperty("amount", StandInServer.money(h.amount).toPlainString());
        o.addProperty("income", StandInServer.money(h.amount * rate * left / 365).toPlainString());
        o.addProperty("discount", StandInServer.money(h.amount - price(h)).toPlainString());
        o.addProperty("transferAmount", StandInServer.money(price(h)).toPlainString());
        o.addProperty("status", h.status);
        o.addProperty("createDate", h.buyTime.substring(0, 10));
        o.addProperty("myTransfer", viewer != null && viewer.id.equals(h.userId));
        return o;
    }

    /** The holdings for sale, sorted by ?type (3 rate, 2 days left, 4 price, else newest) in ?sequence (1 up, 2 down), a page of them. */
    static Object transferList(StandInServer s, StandInServer.Req r) {
        StandInServer.User viewer = s.userOrNull(r);
        Comparator<StandInServer.Holding> by;
        switch (r.get("type")) {
            case "3": by = Comparator.comparingDouble(h -> StandInServer.rate(s.product(h.serial).finalRate)); break;
            case "2": by = Comparator.comparingLong(h -> daysLeft(s, h)); break;
            case "4": by = Comparator.comparingDouble(ProductEndpoints::price); break;
            default: by = Comparator.comparing(h -> h.buyTime);
        }
        if (!"1".equals(r.get("sequence"))) by = by.reversed();
        List<JsonObject> items = s.model.holdings.stream().filter(h -> "TRANSFERRING".equals(h.status)).sorted(by)
                .map(h -> showTransfer(s, h, viewer)).collect(Collectors.toList());
        JsonObject o = new JsonObject();
        o.addProperty("soldCount", s.model.records.stream().filter(x -> "TRANSFER".equals(x.type)).count());
        o.add("pager", pager(items, r));
        return withData(o, o.get("pager"));
    }

    /** A holding for sale (id in the path) with its remaining income. */
    static Object transferProduct(StandInServer s, StandInServer.Req r) throws StandInServer.ApiError {
        StandInServer.Holding h = forSale(s, lastPart(r));
        JsonObject t = showTransfer(s, h, s.userOrNull(r));
        t.addProperty("key", h.id);
        JsonObject o = new JsonObject();
        o.add("transProduct", t);
        o.addProperty("overIncome", t.get("income").getAsString());
        o.addProperty("creditorRightsUrl", r.url("h5/creditor_rights.html?id=" + h.id));
        return withData(o, null);
    }

    // ---- calculators ----

    /** Equal instalments of principal and interest (?amount) over the product's periods at its rate. */
    static Object sameProfit(StandInServer s, StandInServer.Req r) throws StandInServer.ApiError {
        StandInServer.Product p = product(s, lastPart(r));
        double amount = amount(r);
        int n = p.period == null || p.period == 0 ? 1 : p.period;
        List<double[]> rows = instalments(amount, StandInServer.rate(p.finalRate) / 12, n);
        JsonArray list = new JsonArray();
        double totalInterest = 0;
        for (int i = 0; i < rows.size(); i++) {
            JsonObject row = new JsonObject();
            row.addProperty("period", String.valueOf(i + 1));
            row.addProperty("beginPrincipal", StandInServer.money(rows.get(i)[0]).toPlainString());
            row.addProperty("perMonthPrincipal", StandInServer.money(rows.get(i)[1]).toPlainString());
            row.addProperty("perMonthInterest", StandInServer.money(rows.get(i)[2]).toPlainString());
            list.add(row);
            totalInterest += rows.get(i)[2];
        }
        double per = rows.get(0)[3];
        JsonObject bo = new JsonObject();
        bo.addProperty("totalInterest", StandInServer.money(totalInterest).toPlainString());
        bo.addProperty("perMonthPrincipalInterest", StandInServer.money(per).toPlainString());
        bo.add("list", list);
        JsonObject o = new JsonObject();
        o.add("acpiCalculateIncomeBo", bo);
        return withData(o, bo);
    }

    /** The instalments (principal + interest) of ?amount at a monthly rate over n months: rows of begin principal, principal, interest. */
    private static List<double[]> instalments(double amount, double monthly, int n) {
        double per = monthly == 0 ? amount / n : amount * monthly * Math.pow(1 + monthly, n) / (Math.pow(1 + monthly, n) - 1);
        List<double[]> rows = new ArrayList<>();
        double left = amount;
        for (int i = 1; i <= n; i++) {
            double interest = left * monthly;
            double principal = i == n ? left : per - interest;
            rows.add(new double[]{left, principal, interest, per});
            left -= principal;
        }
        return rows;
    }

    /** A holding's repayment plan (holding id in the path): its instalments, the past ones repaid. */
    static Object repayPlan(StandInServer s, StandInServer.Req r) throws StandInServer.ApiError {
        StandInServer.User u = s.user(r);
        String id = lastPart(r);
        StandInServer.Holding h = s.model.holdings.stream().filter(x -> x.id.equals(id) && x.userId.equals(u.id)).findFirst()
                .orElseThrow(() -> new StandInServer.ApiError("1314", "该投资不存在"));
        StandInServer.Product p = product(s, h.serial);
        int n = p.period == null || p.period == 0 ? 1 : p.period;
        List<double[]> rows = instalments(h.amount, StandInServer.rate(p.finalRate) / 12, n);
        JsonArray list = new JsonArray();
        LocalDate start = LocalDate.parse(h.valueDate);
        for (int i = 0; i < rows.size(); i++) {
            LocalDate end = start.plusMonths(i + 1);
            JsonObject row = new JsonObject();
            row.addProperty("endTime", end.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
            row.addProperty("beginningPrincipal", StandInServer.money(rows.get(i)[0]).toPlainString());
            row.addProperty("amount", StandInServer.money(rows.get(i)[3]).toPlainString());
            row.addProperty("income", StandInServer.money(rows.get(i)[2]).toPlainString());
            row.addProperty("repay", !end.isAfter(LocalDate.now()));
            list.add(row);
        }
        JsonObject plan = new JsonObject();
        plan.addProperty("amount", StandInServer.money(h.amount).toPlainString());
        plan.addProperty("perMonthPrincipalInterest", StandInServer.money(rows.get(0)[3]).toPlainString());
        plan.addProperty("periods", String.valueOf(n));
        plan.add("list", list);
        JsonObject o = new JsonObject();
        o.add("repaymentSchedule", plan);
        return withData(o, plan);
    }

    /** Expected income (?amount) of a product at its rate(s) over its days; a rising product per step. */
    static Object calcProfit(StandInServer s, StandInServer.Req r) throws StandInServer.ApiError {
        StandInServer.Product p = product(s, lastPart(r));
        double amount = amount(r);
        int lock = lockout(p);
        int steps = steps(p);
        JsonArray list = new JsonArray();
        double total = 0;
        for (int i = 1; i <= steps; i++) {
            double rate = stepRate(p, i);
            double income = amount * rate * lock * i / 365;
            JsonObject row = new JsonObject();
            row.addProperty("month", String.valueOf(lock * i / 30));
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
        o.addProperty("shareable", p.shareable);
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
        if (TRANSFER.equals(r.get("productType"))) return transferBuyInfo(s, u, forSale(s, r.get("serial")));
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

    /** The buy page of a holding for sale: its principal, the price the buyer pays, the balance; no red pockets. */
    private static Object transferBuyInfo(StandInServer s, StandInServer.User u, StandInServer.Holding h) {
        JsonObject product = showTransfer(s, h, u);
        product.addProperty("serial", h.id);
        product.addProperty("totalAmount", h.amount);
        product.addProperty("soldAmount", 0);
        product.addProperty("minAmount", h.amount);
        product.addProperty("payAmount", StandInServer.money(price(h)).toPlainString());
        product.addProperty("allowance", StandInServer.money(h.amount - price(h)).toPlainString());
        product.addProperty("interestRate", StandInServer.rate(s.product(h.serial).finalRate));
        product.addProperty("riskLevel", "");
        JsonObject info = new JsonObject();
        info.addProperty("showRedpacket", 0);
        info.addProperty("availableRed", 0);
        info.addProperty("balance", StandInServer.money(u.balance));
        info.addProperty("userRiskLevel", "");
        info.add("product", product);
        info.add("protocols", new JsonArray());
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

    /**
     * The user's unused red pockets for a purchase (?serial, amount): those that fit first, a page of
     * them; without a serial (the give screen) those that may be given.
     */
    static Object redPockets(StandInServer s, StandInServer.Req r) throws StandInServer.ApiError {
        StandInServer.User u = s.user(r);
        StandInServer.Product p = r.get("serial").isEmpty() ? null : product(s, r.get("serial"));
        double amount = r.get("amount").isEmpty() ? 0 : amount(r);
        List<JsonObject> items = unusedRed(s, u).stream().filter(x -> p != null || x.shareable)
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

    /** A holding for sale may be bought by someone else whose balance covers its price. */
    private static void checkTransfer(StandInServer s, StandInServer.User u, StandInServer.Holding h) throws StandInServer.ApiError {
        if (h.userId.equals(u.id)) throw new StandInServer.ApiError("1321", "不能购买自己转让的产品");
        if (price(h) > u.balance) {
            throw new StandInServer.ApiError("1307", "可用余额不足，当前可用余额" + StandInServer.money(u.balance).toPlainString() + "元");
        }
    }

    /** Buying a holding for sale: the buyer pays its price, the seller is paid, the holding changes owner. */
    private static StandInServer.Holding buyTransfer(StandInServer s, StandInServer.User u, Order o, String now) throws StandInServer.ApiError {
        StandInServer.Holding h = forSale(s, o.serial);
        checkTransfer(s, u, h);
        double price = price(h);
        StandInServer.User seller = s.model.users.stream().filter(x -> x.id.equals(h.userId)).findFirst().orElse(null);
        u.balance = StandInServer.money(u.balance - price).doubleValue();
        addRecord(s, u, "BUY", s.product(h.serial), "-", price, now);
        if (seller != null) {
            seller.balance = StandInServer.money(seller.balance + price).doubleValue();
            addRecord(s, seller, "TRANSFER", s.product(h.serial), "+", price, now);
        }
        h.userId = u.id;
        h.status = "HOLDING";
        h.discount = 0;
        h.paid = price;
        h.income = 0;
        h.buyTime = now;
        h.transferFrom = h.orderNumber;
        h.orderNumber = orderNumber(s, o, now);
        return h;
    }

    private static String orderNumber(StandInServer s, Order o, String now) {
        return "O" + now.replaceAll("\\D", "").substring(0, 8) + String.format("%04d", s.model.orders.indexOf(o) + 1)
                + o.token.substring(0, 4).toUpperCase();
    }

    private static void addRecord(StandInServer s, StandInServer.User u, String type, StandInServer.Product p, String sign,
                                  double amount, String now) {
        StandInServer.Record rec = new StandInServer.Record();
        rec.id = String.valueOf(s.model.records.stream().mapToLong(x -> Long.parseLong(x.id)).max().orElse(30000) + 1);
        rec.userId = u.id;
        rec.type = type;
        rec.subject = "TRANSFER".equals(type) ? p.name + " 转让" : p.name;
        rec.serial = p.serial;
        rec.sign = sign;
        rec.amount = amount;
        rec.balance = u.balance;
        rec.finishTime = now;
        s.model.records.add(rec);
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

    /** A refusal that carries more than status and message (the page a gate opens): answered as it is. */
    private static JsonObject refusal(String status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("errorMsg", message);
        return o;
    }

    /** Whether the user may buy (?serial, productType) now: the custody account first (with its state to open one). */
    static Object checkBuy(StandInServer s, StandInServer.Req r) throws StandInServer.ApiError {
        StandInServer.User u = s.user(r);
        if (!TRANSFER.equals(r.get("productType"))) product(s, r.get("serial"));
        if (!u.custodyOpened) {
            JsonObject o = refusal("213213", "出借前请先开通银行存管账户");
            o.addProperty("hfCustodyVo", AssetsEndpoints.custody(s, r, u).toString());
            return o;
        }
        return withData(new JsonObject(), null);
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
            JsonObject o = refusal("213214", "请先设置交易密码");
            o.addProperty("setPasswordUrl", r.url("h5/set_pay_password.html"));
            o.addProperty("setPasswordImageUrl", r.url("static/pay/set_password.png"));
            return o;
        }
        double amount = amount(r);
        if (TRANSFER.equals(r.get("productType"))) {
            checkTransfer(s, u, forSale(s, r.get("serial")));
        } else {
            check(s, u, product(s, r.get("serial")), amount, r.get("bonusRecordId"));
        }
        // Lending beyond the user's authorization opens the custody bank's authorization page; only callers whose
        // return address has a place for the request (%s) come back from it, older callers are not asked.
        if (r.get("returnUrl").contains("%s") && (!AssetsEndpoints.authorized(u) || amount > u.authorizeAmount)) {
            StandInServer.CustodyRequest q = new StandInServer.CustodyRequest();
            q.amount = amount;
            AssetsEndpoints.request(s, u, "AUTH", q);
            JsonObject o = refusal("213215", "请先授权出借金额");
            o.addProperty("authorizeUrl", AssetsEndpoints.bankPage(r, "custody_authorize.html", q, r.get("returnUrl")));
            return o;
        }
        Order o = new Order();
        o.token = UUID.randomUUID().toString().replace("-", "");
        o.userId = u.id;
        o.serial = r.get("serial");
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

    /** The key of an order's SMS code among the codes sent ("action:mobile", the action naming the order's token). */
    private static String codeKey(Order o, StandInServer.User u) {
        return "buyAuthorize" + o.token + ":" + u.mobile;
    }

    /** Sends (again) a new SMS code for the order to the user's mobile (the stand-in writes it to its log). */
    static Object sendCode(StandInServer s, StandInServer.Req r) throws StandInServer.ApiError {
        StandInServer.User u = s.user(r);
        Order o = order(s, u, r.get("token"));
        if ("DONE".equals(o.status)) throw new StandInServer.ApiError("1311", "订单已完成");
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        s.model.smsCodes.put(codeKey(o, u), code);
        System.out.println("[stand-in SMS] " + u.mobile + " buy code: " + code);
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
        if (r.get("code").isEmpty() || !r.get("code").equals(s.model.smsCodes.get(codeKey(o, u)))) {
            throw new StandInServer.ApiError("1312", "验证码错误，请重新输入");
        }
        s.model.smsCodes.remove(codeKey(o, u));
        String now = LocalDateTime.now().format(TIME);
        StandInServer.Holding h;
        if (TRANSFER.equals(o.productType)) {
            h = buyTransfer(s, u, o, now);
        } else {
            StandInServer.Product p = product(s, o.serial);
            StandInServer.RedPocket red = check(s, u, p, o.amount, o.bonusRecordId);
            double paid = pay(o.amount, red);
            u.balance = StandInServer.money(u.balance - paid).doubleValue();
            if (red != null) red.status = "USED";
            p.soldAmount += o.amount;
            if (left(p) <= 0) p.status = "SOLDOUT";
            h = new StandInServer.Holding();
            h.id = String.valueOf(s.model.holdings.stream().mapToLong(x -> Long.parseLong(x.id)).max().orElse(20000) + 1);
            h.userId = u.id;
            h.serial = p.serial;
            h.amount = o.amount;
            h.status = "HOLDING";
            h.buyTime = now;
            h.valueDate = LocalDate.now().plusDays(1).toString();
            h.orderNumber = orderNumber(s, o, now);
            h.redPocketId = red == null ? null : red.id;
            s.model.holdings.add(h);
            addRecord(s, u, "BUY", p, "-", paid, now);
        }
        o.status = "DONE";
        o.orderNumber = h.orderNumber;
        o.holdingId = h.id;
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
        StandInServer.Holding h = s.model.holdings.stream().filter(x -> x.id.equals(o.holdingId)).findFirst().orElse(null);
        StandInServer.Product p = s.product(h.serial);
        StandInServer.RedPocket red = o.bonusRecordId.isEmpty() ? null
                : s.model.redPockets.stream().filter(x -> x.id.equals(o.bonusRecordId)).findFirst().orElse(null);
        JsonObject out = new JsonObject();
        out.addProperty("orderNumber", o.orderNumber);
        out.addProperty("financingId", o.holdingId);
        out.addProperty("productType", o.productType);
        out.addProperty("product", p.name);
        out.addProperty("amount", StandInServer.money(TRANSFER.equals(o.productType) ? h.amount : o.amount).toPlainString());
        out.addProperty("orderStatus", "STATUS_PAID");
        out.addProperty("tips", "购买成功，" + LocalDate.now().plusDays(1) + "起息");
        out.addProperty("skip", "false");
        out.addProperty("failMsg", "");
        out.addProperty("bonusRecordName", red == null ? "" : red.name);
        out.addProperty("shareBonus", false);
        return withData(out, null);
    }
}
