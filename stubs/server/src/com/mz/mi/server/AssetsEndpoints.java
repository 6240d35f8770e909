// Stand-in server (see StandInServer): the endpoints of assets, holdings, history, selling a holding, balance, records, top-up, withdrawal, bank cards, custody (OLD and NEW).
package com.mz.mi.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * The OLD and the NEW code call the same paths; one handler answers both: the OLD code reads the
 * answer's top-level fields, the NEW code its "data" field.
 */
final class AssetsEndpoints {

    /** Withdrawals a month without a fee. */
    private static final int FREE_WITHDRAWALS = 3;
    /** The most one top-up may bring, yuan. */
    private static final int RECHARGE_SINGLE_LIMIT = 50000;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private AssetsEndpoints() {
    }

    static void register(StandInServer s) {
        s.routes.put("assets/sum.json", r -> totalAssets(s, r));
        s.routes.put("assets/gains.json", r -> gains(s, r));
        s.routes.put("assets/holdings.json", r -> holdings(s, r));
        for (String kind : new String[]{"holding", "holding_month_up", "holding_same", "holding_transferee", "holding_transferor"}) {
            s.routes.put("assets/" + kind + "/*", r -> holdingDetail(s, r));
        }
        s.routes.put("assets/redeem.json", r -> redeem(s, r, true));
        s.routes.put("assets/cancel_redeem.json", r -> redeem(s, r, false));
        s.routes.put("assets/month_up_profit/*", r -> monthUpProfit(s, r));
        s.routes.put("assets/investment/*", r -> investment(s, r));
        s.routes.put("assets/deal_history.json", r -> dealHistory(s, r));
        s.routes.put("assets/deal_history/*", r -> dealDetail(s, r));
        s.routes.put("transfer/my_list.json", r -> myTransfers(s, r));
        s.routes.put("transfer/detail/*", r -> transferDetail(s, r));
        s.routes.put("transfer/check.json", r -> transferCheck(s, r));
        s.routes.put("transfer/save.json", r -> transferSave(s, r));
        s.routes.put("transfer/cancel.json", r -> transferCancel(s, r));
        s.routes.put("account/balance.json", r -> balance(s, r));
        s.routes.put("account/records.json", r -> records(s, r));
        s.routes.put("account/withdrawal/info.json", r -> withdrawalInfo(s, r));
        s.routes.put("account/withdrawal/submit.json", r -> withdrawalCheck(s, r));
        s.routes.put("account/withdrawal/confirm.json", r -> withdrawalConfirm(s, r));
        s.routes.put("account/withdrawal/result/*", r -> withdrawalResult(s, r));
        s.routes.put("account/recharge/info.json", r -> rechargeInfo(s, r));
        s.routes.put("bank_card/list.json", r -> bankCards(s, r));
        s.routes.put("custody/status.json", r -> custodyState(s, r));
        s.routes.put("custody/info.json", r -> custodyState(s, r));
        s.routes.put("custody/open_url.json", r -> openUrl(s, r));
        s.routes.put("custody/open_result.json", r -> openAccountResult(s, r));
        s.routes.put("custody/open_init.json", r -> openInit(s, r));
        s.routes.put("custody/open.json", r -> openResult(s, r));
        s.routes.put("custody/activate.json", r -> activateResult(s, r));
        s.routes.put("custody/account.json", r -> custodyAccount(s, r));
        s.routes.put("custody/cancel_auth.json", r -> cancelAuthorization(s, r));
        s.routes.put("bank_card/bind.json", r -> cardRequest(s, r, "BIND"));
        s.routes.put("bank_card/unbind.json", r -> cardRequest(s, r, "UNBIND"));
        s.routes.put("bank_card/bind_result.json", r -> cardResult(s, r, "BIND"));
        s.routes.put("bank_card/unbind_result.json", r -> cardResult(s, r, "UNBIND"));
        s.routes.put("bank_card/upload_image.json", r -> changeCard(s, r));
        s.routes.put("bank_card/change_result/*", r -> changeCardResult(s, r));
        s.routes.put("bank_card/change_mobile.json", r -> changeMobile(s, r));
        s.routes.put("bank_card/change_mobile_result.json", r -> changeMobileResult(s, r));
        s.routes.put("custody/auth_result.json", r -> authorizationResult(s, r));
        s.routes.put("account/recharge/check.json", r -> rechargeCheck(s, r));
        s.routes.put("account/recharge/result/*", r -> rechargeResult(s, r));
    }

    // ---- helpers ----

    /** The last part of the path without ".json": the id of assets/holding/20001.json. */
    static String pathId(StandInServer.Req r) {
        String last = r.path.substring(r.path.lastIndexOf('/') + 1);
        return last.endsWith(".json") ? last.substring(0, last.length() - 5) : last;
    }

    static int intParam(StandInServer.Req r, int fallback, String... keys) {
        for (String k : keys) {
            if (r.get(k).matches("\\d+")) return Integer.parseInt(r.get(k));
        }
        return fallback;
    }

    static long millis(String date) {
        if (date == null || date.isEmpty()) return 0;
        LocalDateTime t = date.length() <= 10 ? LocalDate.parse(date).atStartOfDay() : LocalDateTime.parse(date, TIME);
        return t.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    /** The day a holding's term ends (value date + term days). */
    static LocalDate settlement(StandInServer s, StandInServer.Holding h) {
        StandInServer.Product p = s.product(h.serial);
        return LocalDate.parse(h.valueDate).plusDays(p.term == null ? 0 : p.term);
    }

    static boolean repaid(StandInServer.Holding h) {
        return "FINISHED".equals(h.status) || "TRANSFERRED".equals(h.status) || "REDEEMED".equals(h.status);
    }

    static String statusText(StandInServer.Holding h) {
        switch (h.status) {
            case "TRANSFERRING": return "转让中";
            case "REDEEMING": return "赎回中";
            case "FINISHED": return "已还款";
            case "TRANSFERRED": return "已转让";
            case "REDEEMED": return "已赎回";
            default: return "持有中";
        }
    }

    static StandInServer.Holding holding(StandInServer s, StandInServer.User u, String id) throws StandInServer.ApiError {
        return s.model.holdings.stream().filter(h -> h.id.equals(id) && h.userId.equals(u.id)).findFirst()
                .orElseThrow(() -> new StandInServer.ApiError("1404", "该资产不存在"));
    }

    /** Interest a holding earns on one day: amount × rate / 365 from its value date to the end of its term, none once sold. */
    static double dayInterest(StandInServer s, StandInServer.Holding h, LocalDate day) {
        LocalDate from = LocalDate.parse(h.valueDate);
        // a sold holding's interest went to its buyer
        if ("TRANSFERRED".equals(h.status) || day.isBefore(from) || !day.isBefore(settlement(s, h))) return 0;
        return h.amount * StandInServer.rate(s.product(h.serial).finalRate) / 365;
    }

    static JsonObject pager(List<JsonObject> all, int page, int size) {
        JsonArray list = new JsonArray();
        all.stream().skip((long) (page - 1) * size).limit(size).forEach(list::add);
        JsonObject p = new JsonObject();
        p.addProperty("pageNumber", page);
        p.addProperty("pageSize", size);
        p.addProperty("totalCount", all.size());
        p.addProperty("totalPage", (all.size() + size - 1) / size);
        p.add("list", list);
        return p;
    }

    static void record(StandInServer s, StandInServer.User u, String type, String subject, String sign, double amount) {
        StandInServer.Record rec = new StandInServer.Record();
        rec.id = String.valueOf(s.model.records.stream().mapToLong(x -> Long.parseLong(x.id)).max().orElse(30000) + 1);
        rec.userId = u.id;
        rec.type = type;
        rec.subject = subject;
        rec.sign = sign;
        rec.amount = amount;
        rec.balance = u.balance;
        rec.finishTime = now();
        s.model.records.add(rec);
    }

    // ---- my assets ----

    /** Total assets: the balance, and the own-platform holdings' principal and income. */
    private static Object totalAssets(StandInServer s, StandInServer.Req r) throws StandInServer.ApiError {
        StandInServer.User u = s.user(r);
        List<StandInServer.Holding> own = s.holdings(u, p -> !StandInServer.isPartner(p));
        List<StandInServer.Holding> held = own.stream().filter(h -> !repaid(h)).collect(Collectors.toList());
        double principal = held.stream().mapToDouble(h -> h.amount).sum();
        double income = held.stream().mapToDouble(h -> h.income).sum();
        JsonObject balance = new JsonObject();
        balance.addProperty("availableAmount", StandInServer.money(u.balance));
        balance.addProperty("cashAmount", StandInServer.money(u.balance));
        JsonObject finance = new JsonObject();
        finance.addProperty("principal", StandInServer.money(principal));
        finance.addProperty("income", StandInServer.money(income));
        finance.addProperty("allowance", 0);
        finance.addProperty("redPacketAmount", StandInServer.money(s.model.redPockets.stream()
                .filter(p -> p.userId.equals(u.id) && "USED".equals(p.status) && "CASH".equals(p.type)).mapToDouble(p -> p.amount).sum()));
        finance.addProperty("transferIncome", 0);
        JsonObject a = new JsonObject();
        a.addProperty("totalAssets", StandInServer.money(u.balance + u.frozenAmount + principal + income));
        a.add("accountBalanceBo", balance);
        a.add("myFinanceAssetsVo", finance);
        JsonObject o = new JsonObject();
        o.add("assetsSumVo", a);
        o.add("data", a);
        return o;
    }

    /** Daily gains of the last ?days (NEW: periodDays) days, newest first, and their sum. */
    private static Object gains(StandInServer s, StandInServer.Req r) throws StandInServer.ApiError {
        StandInServer.User u = s.user(r);
        int days = intParam(r, 30, "days", "periodDays");
        List<StandInServer.Holding> own = s.holdings(u, p -> !StandInServer.isPartner(p));
        List<JsonObject> list = new ArrayList<>();
        double total = 0;
        for (int i = 1; i <= days; i++) {
            LocalDate day = LocalDate.now().minusDays(i);
            double interest = own.stream().mapToDouble(h -> dayInterest(s, h, day)).sum();
            total += interest;
            JsonObject o = new JsonObject();
            o.addProperty("valueDate", day.toString());
            o.addProperty("interest", StandInServer.money(interest));
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("income", StandInServer.money(total));
        o.add("pager", pager(list, 1, days));
        JsonObject data = new JsonObject();
        data.addProperty("income", StandInServer.money(total));
        data.add("list", o.getAsJsonObject("pager").get("list"));
        o.add("data", data);
        return o;
    }

    // ---- holdings ----

    /** The user's own-platform holdings, ?status 1 held / 2 repaid (NEW: typeFlag), paged, with the header totals. */
    private static Object holdings(StandInServer s, StandInServer.Req r) throws StandInServer.ApiError {
        StandInServer.User u = s.user(r);
        boolean repaidList = "2".equals(r.get("status")) || "2".equals(r.get("typeFlag"));
        List<StandInServer.Holding> own = s.holdings(u, p -> !StandInServer.isPartner(p));
        List<StandInServer.Holding> held = own.stream().filter(h -> !repaid(h)).collect(Collectors.toList());
        List<JsonObject> items = own.stream().filter(h -> repaid(h) == repaidList)
                .sorted(Comparator.comparing((StandInServer.Holding h) -> h.buyTime).reversed())
                .map(h -> holdingItem(s, h)).collect(Collectors.toList());
        JsonObject o = new JsonObject();
        o.addProperty("principal", StandInServer.money(held.stream().mapToDouble(h -> h.amount).sum()));
        o.addProperty("assetsIncome", StandInServer.money(own.stream().mapToDouble(h -> h.income).sum()));
        o.addProperty("bonusIncome", StandInServer.money(s.model.redPockets.stream()
                .filter(p -> p.userId.equals(u.id) && "USED".equals(p.status) && "CASH".equals(p.type)).mapToDouble(p -> p.amount).sum()));
        o.add("pager", pager(items, intParam(r, 1, "pageNumber", "page"), intParam(r, 20, "pageSize", "size")));
        o.add("data", o.deepCopy());
        return o;
    }

    static JsonObject holdingItem(StandInServer s, StandInServer.Holding h) {
        StandInServer.Product p = s.product(h.serial);
        JsonObject o = new JsonObject();
        o.addProperty("id", h.id);
        o.addProperty("name", p.name);
        o.addProperty("productName", p.name);
        o.addProperty("serial", p.serial);
        o.addProperty("amount", StandInServer.money(h.amount + h.income));
        o.addProperty("principal", StandInServer.money(h.amount));
        o.addProperty("income", StandInServer.money(h.income));
        o.addProperty("status", statusText(h));
        o.addProperty("transferStatus", "TRANSFERRING".equals(h.status) ? "TRANSING"
                : "TRANSFERRED".equals(h.status) ? "TRANSED" : "TRANSABLE");
        o.addProperty("settlementDate", String.valueOf(millis(settlement(s, h).toString())));
        o.addProperty("category", p.category);
        o.addProperty("financingType", "TRANSFERRED".equals(h.status) ? "TRANSFEE" : h.transferFrom != null ? "TRANSFER" : "NORMAL");
        o.addProperty("transProductId", h.transferFrom != null ? h.id : "");
        o.addProperty("transedDate", "TRANSFERRED".equals(h.status) ? millis(h.buyTime) : 0);
        o.addProperty("interestRate", StandInServer.rate(p.finalRate));
        o.addProperty("productType", p.structuralType);
        o.addProperty("term", p.term == null ? 0 : p.term);
        o.addProperty("lendMode", p.lendMode == null ? "" : p.lendMode);
        o.addProperty("today", h.buyTime.startsWith(LocalDate.now().toString()) ? "1" : "0");
        o.addProperty("nowDate", String.valueOf(System.currentTimeMillis()));
        return o;
    }

    /** One holding's detail (OLD: assets/holding/ID.json and its variants; NEW: the same paths). */
    private static Object holdingDetail(StandInServer s, StandInServer.Req r) throws StandInServer.ApiError {
        StandInServer.User u = s.user(r);
        StandInServer.Holding h = holding(s, u, pathId(r));
        StandInServer.Product p = s.product(h.serial);
        LocalDate end = settlement(s, h);
        long held = Math.max(0, ChronoUnit.DAYS.between(LocalDate.parse(h.valueDate), LocalDate.now()));
        JsonArray progress = new JsonArray();
        progress.add(step(true, "购买成功 " + h.buyTime.substring(0, 10)));
        progress.add(step(!LocalDate.parse(h.valueDate).isAfter(LocalDate.now()), "开始计息 " + h.valueDate));
        progress.add(step(repaid(h), "到期回款 " + end));
        JsonArray protocols = protocols(h);
        JsonArray rates = new JsonArray();
        JsonObject rate = new JsonObject();
        rate.addProperty("str", "年化利率");
        rate.addProperty("interestRate", p.finalRate);
        rates.add(rate);
        JsonObject inv = new JsonObject();
        inv.addProperty("id", h.id);
        inv.addProperty("serial", p.serial);
        inv.addProperty("name", p.name);
        inv.addProperty("amount", StandInServer.money(h.amount));
        s.model.redPockets.stream().filter(x -> x.id.equals(h.redPocketId)).findFirst().ifPresent(x -> inv.addProperty("bonusRecord",
                x.name + " " + StandInServer.money(x.amount).stripTrailingZeros().toPlainString() + ("RATE".equals(x.type) ? "%" : "元")));
        inv.addProperty("totalIncome", StandInServer.money(h.income));
        inv.addProperty("finalIncome", StandInServer.money(h.amount * StandInServer.rate(p.finalRate) * (p.term == null ? 0 : p.term) / 365));
        inv.addProperty("status", statusText(h));
        inv.addProperty("totalRate", p.finalRate);
        inv.addProperty("fee", 0);
        inv.addProperty("holdDays", String.valueOf(held));
        inv.addProperty("period", p.period == null ? "" : String.valueOf(p.period));
        if (p.period != null) {
            // equal instalments: periods repaid so far of all, and each period's principal and interest
            long paid = Math.min(p.period, ChronoUnit.MONTHS.between(LocalDate.parse(h.valueDate), LocalDate.now()));
            double monthly = StandInServer.rate(p.finalRate) / 12;
            inv.addProperty("currentPeriodDesc", paid + "/" + p.period);
            inv.addProperty("perMonthPrincipalInterest", StandInServer.money(h.amount * monthly * Math.pow(1 + monthly, p.period)
                    / (Math.pow(1 + monthly, p.period) - 1)).toPlainString());
        }
        inv.addProperty("lendMode", p.lendMode == null ? "" : p.lendMode);
        inv.addProperty("mismatch", p.mismatch);
        inv.addProperty("valueDate", millis(h.valueDate));
        inv.addProperty("settlementDate", repaid(h) || !"1".equals(p.mismatch) ? millis(end.toString()) : 0);
        inv.addProperty("currentDate", System.currentTimeMillis());
        inv.addProperty("directModeMatchStatus", 1);
        inv.addProperty("canRedeem", !repaid(h));
        if ("MONTH_UP".equals(p.structuralType)) {
            inv.addProperty("buttonStatus", "REDEEMING".equals(h.status) ? "REDEMPTION_HAVE_APPLIED"
                    : "HOLDING".equals(h.status) ? "REDEMPTION_APPLY" : "EXPIRE_LAST_MONTH");
            inv.addProperty("buttonStatusDesc", "REDEEMING".equals(h.status) ? "赎回申请已提交，到账前可撤销" : "每月可申请赎回");
        }
        if ("TRANSFERRED".equals(h.status)) {
            // sold: the buyer paid the principal and income less the discount given up
            double given = Math.round(h.amount * (1 - h.discount) * 100) / 100.0;
            inv.addProperty("discount", StandInServer.money(given).toPlainString());
            inv.addProperty("realAmount", StandInServer.money(h.amount + h.income - given).toPlainString());
        }
        inv.add("protocols", protocols);
        inv.add("rateList", rates);
        inv.add("progressList", progress);
        JsonObject origin = new JsonObject();
        origin.addProperty("serial", p.serial);
        origin.addProperty("name", p.name);
        origin.addProperty("totalRate", p.finalRate);
        origin.addProperty("amount", StandInServer.money(h.amount));
        origin.add("rateList", rates);
        JsonObject o = new JsonObject();
        if (h.transferFrom != null) {
            // bought in the transfer market: what was paid for the rest of the term
            JsonObject t = new JsonObject();
            t.addProperty("id", h.id);
            t.addProperty("status", statusText(h));
            t.addProperty("fee", 0);
            t.addProperty("payName", "账户余额");
            t.addProperty("transferAmount", StandInServer.money(h.amount).toPlainString());
            t.addProperty("rate", p.finalRate);
            t.addProperty("payAmount", StandInServer.money(h.paid).toPlainString());
            t.addProperty("allowance", StandInServer.money(h.amount - h.paid).toPlainString());
            t.addProperty("income", StandInServer.money(h.income).toPlainString());
            t.addProperty("expectedIncome", StandInServer.money(h.amount * StandInServer.rate(p.finalRate)
                    * Math.max(0, ChronoUnit.DAYS.between(LocalDate.parse(h.valueDate), end)) / 365).toPlainString());
            t.add("progressList", progress);
            t.add("protocols", protocols);
            o.add("transProduct", t);
        }
        o.addProperty("orderNumber", h.orderNumber);
        o.addProperty("shareBonus", false);
        o.add("progressList", progress);
        o.add("investment", inv);
        o.add("originProduct", origin);
        o.add("data", o.deepCopy());
        return o;
    }

    private static JsonObject step(boolean done, String text) {
        JsonObject o = new JsonObject();
        o.addProperty("status", done);
        o.addProperty("description", text);
        return o;
    }

    /** Applies for (or cancels) the redemption of a month-up holding (POST id). */
    private static Object redeem(StandInServer s, StandInServer.Req r, boolean apply) throws StandInServer.ApiError {
        StandInServer.User u = s.user(r);
        StandInServer.Holding h = holding(s, u, r.get("id"));
        if (!"MONTH_UP".equals(s.product(h.serial).structuralType)) throw new StandInServer.ApiError("1405", "该产品不支持赎回");
        if (apply && !"HOLDING".equals(h.status)) throw new StandInServer.ApiError("1406", "当前状态不能申请赎回");
        if (!apply && !"REDEEMING".equals(h.status)) throw new StandInServer.ApiError("1407", "没有可撤销的赎回申请");
        h.status = apply ? "REDEEMING" : "HOLDING";
        return new JsonObject();
    }

    /** A month-up holding's expected income by month (?amount, financingId): each month at its step's rate (ProductEndpoints.stepRate). */
    private static Object monthUpProfit(StandInServer s, StandInServer.Req r) throws StandInServer.ApiError {
        StandInServer.Product p = s.product(pathId(r));
        if (p == null) throw new StandInServer.ApiError("1404", "产品不存在");
        double amount;
        try {
            amount = Double.parseDouble(r.get("amount").replace(",", ""));
        } catch (NumberFormatException e) {
            throw new StandInServer.ApiError("1408", "请输入正确的金额");
        }
        JsonArray list = new JsonArray();
        double total = 0;
        int months = Math.max(1, Math.max(p.term == null ? 30 : p.term, p.maxTerm == null ? 0 : p.maxTerm) / 30);
        int lock = ProductEndpoints.lockout(p);
        for (int m = 1; m <= months; m++) {
            double rate = ProductEndpoints.stepRate(p, (m * 30 + lock - 1) / lock);
            double income = amount * rate / 12;
            total += income;
            JsonObject o = new JsonObject();
            o.addProperty("month", m);
            o.addProperty("expectRate", String.valueOf(Math.round(rate * 10000) / 10000.0));
            o.addProperty("income", StandInServer.money(income).toPlainString());
            list.add(o);
        }
        JsonObject bo = new JsonObject();
        bo.addProperty("totalExpectIncome", StandInServer.money(total).toPlainString());
        bo.add("list", list);
        JsonObject o = new JsonObject();
        o.add("CalculateIncomeBo", bo);
        o.add("data", bo);
        return o;
    }

    /** The agreements of a holding (OLD INVESTMENT_URL + id.json: "investment"; NEW PROTOCOL_INVESTMENT: data). */
    private static Object investment(StandInServer s, StandInServer.Req r) throws StandInServer.ApiError {
        StandInServer.User u = s.user(r);
        StandInServer.Holding h = holding(s, u, pathId(r));
        JsonObject inv = new JsonObject();
        inv.add("protocols", protocols(h));
        inv.addProperty("tips", "订单号" + h.orderNumber + "，出借人" + StandInServer.maskName(u.realName) + "，协议自" + h.valueDate + "起生效");
        JsonObject o = new JsonObject();
        o.add("investment", inv);
        o.add("data", inv.deepCopy());
        return o;
    }

    static JsonArray protocols(StandInServer.Holding h) {
        JsonArray protocols = new JsonArray();
        for (String[] p : new String[][]{{h.id, "投资协议"}, {h.id + "-risk", "风险揭示书"}}) {
            JsonObject o = new JsonObject();
            o.addProperty("id", p[0]);
            o.addProperty("title", p[1]);
            protocols.add(o);
        }
        if (h.transferFrom != null || "TRANSFERRED".equals(h.status)) {
            JsonObject o = new JsonObject();
            o.addProperty("id", h.id + "-transfer");
            o.addProperty("title", "债权转让协议");
            protocols.add(o);
        }
        return protocols;
    }

    // ---- transaction history ----

    static boolean dealType(StandInServer.Record rec) {
        return "BUY".equals(rec.type) || "RECHARGE".equals(rec.type) || "WITHDRAW".equals(rec.type);
    }

    /** The user's purchases, top-ups and withdrawals, newest first, paged (?pageNumber,pageSize; NEW ?page). */
    private static Object dealHistory(StandInServer s, StandInServer.Req r) throws StandInServer.ApiError {
        StandInServer.User u = s.user(r);
        List<JsonObject> items = s.model.records.stream().filter(rec -> rec.userId.equals(u.id) && dealType(rec))
                .sorted(Comparator.comparing((StandInServer.Record rec) -> rec.finishTime).reversed())
                .map(rec -> dealItem(s, u, rec)).collect(Collectors.toList());
        JsonObject o = new JsonObject();
        o.add("pager", pager(items, intParam(r, 1, "pageNumber", "page"), intParam(r, 20, "pageSize", "size")));
        o.add("data", o.get("pager"));
        return o;
    }

    static StandInServer.BankCard card(StandInServer s, StandInServer.User u) {
        return s.model.bankCards.stream().filter(c -> c.userId.equals(u.id))
                .max(Comparator.comparing((StandInServer.BankCard c) -> c.isDefault)).orElse(null);
    }

    private static JsonObject dealItem(StandInServer s, StandInServer.User u, StandInServer.Record rec) {
        JsonObject o = new JsonObject();
        o.addProperty("orderNumber", rec.id);
        o.addProperty("amount", StandInServer.money(rec.amount));
        o.addProperty("createDate", millis(rec.finishTime));
        o.addProperty("type", rec.type);
        // a top-up still waiting for the bank keeps its own status (PROCESSING)
        o.addProperty("status", rec.status == null ? "STATUS_PAID" : rec.status);
        o.addProperty("statusStr", rec.status != null ? "充值中"
                : "BUY".equals(rec.type) ? "购买成功" : "RECHARGE".equals(rec.type) ? "充值成功" : "提现成功");
        JsonObject product = new JsonObject();
        product.addProperty("name", rec.subject);
        o.add("product", product);
        StandInServer.BankCard c = card(s, u);
        if (c != null) {
            JsonObject card = new JsonObject();
            card.addProperty("cardNumber", c.cardNumber.substring(c.cardNumber.length() - 4));
            card.addProperty("bankName", c.bankName);
            card.addProperty("bankCode", c.bankCode);
            o.add("bankcard", card);
        }
        return o;
    }

    /** One transaction (assets/deal_history/ORDER.json): its order number and how it was paid. */
    private static Object dealDetail(StandInServer s, StandInServer.Req r) throws StandInServer.ApiError {
        StandInServer.User u = s.user(r);
        String id = pathId(r);
        StandInServer.Record rec = s.model.records.stream().filter(x -> x.id.equals(id) && x.userId.equals(u.id)).findFirst()
                .orElseThrow(() -> new StandInServer.ApiError("1404", "交易记录不存在"));
        StandInServer.BankCard c = card(s, u);
        JsonObject o = new JsonObject();
        o.addProperty("orderNumber", rec.id);
        o.addProperty("failMsg", "");
        boolean byBalance = "BUY".equals(rec.type);
        o.addProperty("payName", byBalance || c == null ? "账户余额"
                : c.bankName + "(" + c.cardNumber.substring(c.cardNumber.length() - 4) + ")");
        o.addProperty("payCode", byBalance || c == null ? "BALANCE" : c.bankCode);
        o.add("data", o.deepCopy());
        return o;
    }

    // ---- selling a holding ----

    static boolean transferable(StandInServer s, StandInServer.Holding h) {
        return s.product(h.serial).transferable && ("HOLDING".equals(h.status) || "TRANSFERRING".equals(h.status)
                || "TRANSFERRED".equals(h.status));
    }

    /** The user's holdings that may be sold, on sale or sold (?pageNumber,pageSize; NEW ?page,size). */
    private static Object myTransfers(StandInServer s, StandInServer.Req r) throws StandInServer.ApiError {
        StandInServer.User u = s.user(r);
        List<JsonObject> items = s.holdings(u, p -> p.transferable).stream().filter(h -> transferable(s, h))
                .map(h -> holdingItem(s, h)).collect(Collectors.toList());
        JsonObject o = new JsonObject();
        o.add("pager", pager(items, intParam(r, 1, "pageNumber", "page"), intParam(r, 20, "pageSize", "size")));
        o.add("data", o.get("pager"));
        return o;
    }

    /** What the holder may ask: a discount (yuan given up) between 0 and 1% of the principal. */
    static double maxDiscount(StandInServer.Holding h) {
        return Math.floor(h.amount) / 100;
    }

    /** A holding as the seller sees it for sale (transfer/detail/ID.json). */
    private static Object transferDetail(StandInServer s, StandInServer.Req r) throws StandInServer.ApiError {
        StandInServer.User u = s.user(r);
        StandInServer.Holding h = holding(s, u, pathId(r));
        StandInServer.Product p = s.product(h.serial);
        long left = Math.max(0, ChronoUnit.DAYS.between(LocalDate.now(), settlement(s, h)));
        double rate = StandInServer.rate(p.finalRate);
        double discount = "TRANSFERRING".equals(h.status) ? Math.round(h.amount * (1 - h.discount) * 100) / 100.0 : 0;
        JsonObject t = new JsonObject();
        t.addProperty("id", h.id);
        t.addProperty("serial", p.serial);
        t.addProperty("name", p.name);
        t.addProperty("originRate", p.finalRate);
        t.addProperty("amount", StandInServer.money(h.amount).toPlainString());
        t.addProperty("income", StandInServer.money(h.income).toPlainString());
        t.addProperty("overIncome", StandInServer.money(h.amount * rate * left / 365).toPlainString());
        t.addProperty("overTerm", left + "天");
        t.addProperty("totalAmount", StandInServer.money(h.amount + h.income).toPlainString());
        t.addProperty("fee", "0");
        t.addProperty("bonusAmount", 0);
        t.addProperty("allowance", "");
        t.addProperty("minDiscount", 0);
        t.addProperty("maxDiscount", maxDiscount(h));
        t.addProperty("discount", StandInServer.money(discount).toPlainString());
        t.addProperty("realAmount", StandInServer.money(h.amount + h.income - discount).toPlainString());
        t.addProperty("transferStatus", "TRANSFERRING".equals(h.status) ? "TRANSING" : "TRANSFERRED".equals(h.status) ? "TRANSED" : "TRANSABLE");
        JsonArray protocols = new JsonArray();
        JsonObject protocol = new JsonObject();
        protocol.addProperty("id", h.id);
        protocol.addProperty("title", "债权转让协议");
        protocols.add(protocol);
        t.add("protocols", protocols);
        JsonObject o = new JsonObject();
        o.addProperty("title", p.name + " 转让");
        o.addProperty("content", "年化" + StandInServer.money(rate * 100) + "%，剩余" + left + "天");
        o.addProperty("url", r.url("h5/transfer_desc.html"));
        o.addProperty("image", r.url("static/share_icon.png"));
        o.add("transProduct", t);
        o.add("data", o.deepCopy());
        return o;
    }

    static StandInServer.Holding forSale(StandInServer s, StandInServer.Req r) throws StandInServer.ApiError {
        StandInServer.Holding h = holding(s, s.user(r), r.get("id"));
        if (!s.product(h.serial).transferable) throw new StandInServer.ApiError("1410", "该产品不支持转让");
        return h;
    }

    /** Before the sale (POST id): the holding must be held, not yet for sale. */
    private static Object transferCheck(StandInServer s, StandInServer.Req r) throws StandInServer.ApiError {
        StandInServer.Holding h = forSale(s, r);
        if (!"HOLDING".equals(h.status)) throw new StandInServer.ApiError("1411", "该资产当前不可转让");
        return new JsonObject();
    }

    /** Puts a holding up for sale (POST id, discount in yuan): status TRANSFERRING at price factor 1 - discount/amount. */
    private static Object transferSave(StandInServer s, StandInServer.Req r) throws StandInServer.ApiError {
        StandInServer.Holding h = forSale(s, r);
        if (!"HOLDING".equals(h.status)) throw new StandInServer.ApiError("1411", "该资产当前不可转让");
        double discount;
        try {
            discount = Double.parseDouble(r.get("discount"));
        } catch (NumberFormatException e) {
            throw new StandInServer.ApiError("1412", "请输入让利金额");
        }
        if (discount < 0 || discount > maxDiscount(h)) {
            throw new StandInServer.ApiError("1413", "让利金额上限为" + StandInServer.money(maxDiscount(h)) + "元");
        }
        h.status = "TRANSFERRING";
        h.discount = 1 - discount / h.amount;
        return new JsonObject();
    }

    /** Takes a holding off sale (POST id). */
    private static Object transferCancel(StandInServer s, StandInServer.Req r) throws StandInServer.ApiError {
        StandInServer.Holding h = forSale(s, r);
        if (!"TRANSFERRING".equals(h.status)) throw new StandInServer.ApiError("1414", "该资产不在转让中");
        h.status = "HOLDING";
        h.discount = 0;
        return new JsonObject();
    }

    // ---- balance, records, withdrawal ----

    /** The custody account state the OLD code reads as "hfCustodyVo" (AppUtils.parseDeposit). */
    static JsonObject custody(StandInServer s, StandInServer.Req r, StandInServer.User u) {
        JsonObject c = s.config("custody");
        for (String k : new String[]{"hfCustodyDetailsUrl", "hfCustodyAgreementUrl", "authorizationUrl"}) {
            if (c.has(k)) c.addProperty(k, r.url(c.get(k).getAsString()));
        }
        c.addProperty("custodyStatus", u.custodyOpened ? "OPEN" : u.custodyUnactivated ? "UNACTIVATED" : "NOT_EXISTS");
        c.addProperty("hits", !u.custodyOpened);
        c.addProperty("force", !u.custodyOpened);
        return c;
    }

    static String noWithdrawReason(StandInServer s, StandInServer.User u) {
        return card(s, u) == null ? "请先绑定银行卡" : u.balance > 0 ? "" : "账户余额不足";
    }

    /** The balance, whether it can be withdrawn, and the custody account state. */
    private static Object balance(StandInServer s, StandInServer.Req r) throws StandInServer.ApiError {
        StandInServer.User u = s.user(r);
        JsonObject o = new JsonObject();
        o.addProperty("balance", StandInServer.money(u.balance).toPlainString());
        o.addProperty("isWithdraw", noWithdrawReason(s, u).isEmpty());
        o.addProperty("noWithdrawReason", noWithdrawReason(s, u));
        o.addProperty("transitAmount", StandInServer.money(u.frozenAmount));
        o.add("hfCustodyVo", custody(s, r, u));
        JsonObject data = o.deepCopy();
        data.addProperty("hfCustodyVo", o.get("hfCustodyVo").toString());
        o.add("data", data);
        return o;
    }

    static boolean ofType(StandInServer.Record rec, String type) {
        switch (type) {
            case "": case "ALL": case "0": return true;
            case "RECHARGE": case "1": return "RECHARGE".equals(rec.type);
            case "WITHDRAW": case "2": return "WITHDRAW".equals(rec.type);
            case "PURCHASE": case "3": return "BUY".equals(rec.type);
            case "REDEEM": case "4": return "REPAY".equals(rec.type) || "REDEEM".equals(rec.type);
            default: return !"RECHARGE WITHDRAW BUY REPAY REDEEM".contains(rec.type);
        }
    }

    /** A record's kind as the records screens name it. */
    static String operation(StandInServer.Record rec) {
        switch (rec.type) {
            case "BUY": return "PURCHASE";
            case "REPAY": case "REDEEM": return "REDEEM";
            default: return rec.type;
        }
    }

    /**
     * The account records of a type, newest first, 20 a page (OLD ?pageNum,type: "record", amounts in
     * fen, sign 1 in / 0 out; NEW ?page,type: data, amounts in yuan, sign 1 / -1), the month on the first of each month.
     */
    private static Object records(StandInServer s, StandInServer.Req r) throws StandInServer.ApiError {
        StandInServer.User u = s.user(r);
        int page = intParam(r, 1, "pageNum", "page");
        int size = intParam(r, 20, "pageSize");
        List<StandInServer.Record> all = s.model.records.stream().filter(rec -> rec.userId.equals(u.id) && ofType(rec, r.get("type")))
                .sorted(Comparator.comparing((StandInServer.Record rec) -> rec.finishTime).reversed()).collect(Collectors.toList());
        JsonArray old = new JsonArray();
        JsonArray now = new JsonArray();
        String month = page > 1 && (page - 1) * size <= all.size() ? all.get((page - 1) * size - 1).finishTime.substring(0, 7) : "";
        for (StandInServer.Record rec : all.stream().skip((long) (page - 1) * size).limit(size).collect(Collectors.toList())) {
            String m = rec.finishTime.substring(0, 7);
            boolean first = !m.equals(month);
            month = m;
            boolean in = "+".equals(rec.sign);
            JsonObject o = new JsonObject();
            o.addProperty("id", rec.id);
            o.addProperty("subject", rec.subject);
            o.addProperty("status", rec.status == null ? "SUCCESS" : "CONFIRMING");
            o.addProperty("operation", operation(rec));
            o.addProperty("amount", Math.round(rec.amount * 100));
            o.addProperty("balance", Math.round(rec.balance * 100));
            o.addProperty("sign", in ? 1 : 0);
            o.addProperty("finishTime", String.valueOf(millis(rec.finishTime)));
            o.addProperty("month", first ? m.replace("-", "年") + "月" : "");
            o.addProperty("isFlag", first);
            old.add(o);
            JsonObject n = o.deepCopy();
            n.addProperty("amount", StandInServer.money(rec.amount));
            n.addProperty("balance", StandInServer.money(rec.balance));
            n.addProperty("sign", in ? 1 : -1);
            n.addProperty("status", rec.status == null ? "" : "处理中");
            n.addProperty("finishTime", millis(rec.finishTime));
            now.add(n);
        }
        JsonObject o = new JsonObject();
        o.add("record", old);
        o.add("data", now);
        return o;
    }

    /** What can be withdrawn, to which card, and this month's free withdrawals left (OLD "withdrawPageBo"; NEW data). */
    private static Object withdrawalInfo(StandInServer s, StandInServer.Req r) throws StandInServer.ApiError {
        StandInServer.User u = s.user(r);
        String month = LocalDate.now().toString().substring(0, 7);
        long thisMonth = s.model.records.stream().filter(x -> x.userId.equals(u.id) && "WITHDRAW".equals(x.type)
                && x.finishTime.startsWith(month)).count();
        JsonObject w = new JsonObject();
        w.addProperty("amount", StandInServer.money(u.balance));
        w.addProperty("balance", StandInServer.money(u.balance));
        w.addProperty("cashTimes", Math.max(0, FREE_WITHDRAWALS - thisMonth));
        w.addProperty("fee", 0);
        w.addProperty("futureFee", 0);
        w.addProperty("time", "预计T+1个工作日到账");
        w.addProperty("desc", "提现资金说明");
        w.addProperty("memo", "提现资金由存管银行划转至您的银行卡，T+1个工作日到账，节假日顺延。");
        JsonArray cards = new JsonArray();
        s.model.bankCards.stream().filter(c -> c.userId.equals(u.id)).forEach(c -> {
            JsonObject o = new JsonObject();
            o.addProperty("id", c.id);
            o.addProperty("bankCode", c.bankCode);
            o.addProperty("bankName", c.bankName);
            o.addProperty("tail", c.cardNumber.substring(c.cardNumber.length() - 4));
            o.addProperty("amount", StandInServer.money(u.balance));
            cards.add(o);
        });
        w.add("listBankCard", cards);
        if (cards.size() > 0) w.add("bankCardBo", cards.get(0));
        JsonObject o = new JsonObject();
        o.add("withdrawPageBo", w);
        o.add("data", w.deepCopy());
        return o;
    }

    static double withdrawAmount(StandInServer s, StandInServer.Req r, StandInServer.User u) throws StandInServer.ApiError {
        double amount;
        try {
            amount = Double.parseDouble(r.get("amount"));
        } catch (NumberFormatException e) {
            throw new StandInServer.ApiError("1420", "提现金额有误");
        }
        if (amount <= 0) throw new StandInServer.ApiError("1420", "提现金额有误");
        if (amount > u.balance + 1e-9) throw new StandInServer.ApiError("1421", "提现金额超过账户余额");
        if (s.model.bankCards.stream().noneMatch(c -> c.userId.equals(u.id) && c.id.equals(r.get("bankCardId")))) {
            throw new StandInServer.ApiError("1422", "请选择提现银行卡");
        }
        return amount;
    }

    /** First step of a withdrawal (POST amount, bankCardId): checks amount, balance and card. */
    private static Object withdrawalCheck(StandInServer s, StandInServer.Req r) throws StandInServer.ApiError {
        StandInServer.User u = s.user(r);
        withdrawAmount(s, r, u);
        return new JsonObject();
    }

    /**
     * The withdrawal (POST amount, bankCardId, returnUrl): the balance falls and a record is added; the
     * answer is the custody bank's page address, which returns to returnUrl.
     */
    private static Object withdrawalConfirm(StandInServer s, StandInServer.Req r) throws StandInServer.ApiError {
        StandInServer.User u = s.user(r);
        double amount = withdrawAmount(s, r, u);
        u.balance = StandInServer.money(u.balance - amount).doubleValue();
        record(s, u, "WITHDRAW", "提现", "-", amount);
        String order = s.model.records.get(s.model.records.size() - 1).id;
        JsonObject o = new JsonObject();
        o.addProperty("orderNumber", order);
        // the NEW code's return address has a %s for the trade number
        o.addProperty("withdrawUrl", r.url("h5/custody_withdraw.html") + "?orderNumber=" + order
                + "&returnUrl=" + java.net.URLEncoder.encode(r.get("returnUrl").replace("%s", order), java.nio.charset.StandardCharsets.UTF_8));
        o.add("data", o.deepCopy());
        return o;
    }

    /** A withdrawal's result (account/withdrawal/result/TRADE.json): to which card, how much, no fee. */
    private static Object withdrawalResult(StandInServer s, StandInServer.Req r) throws StandInServer.ApiError {
        StandInServer.User u = s.user(r);
        String no = pathId(r);
        StandInServer.Record rec = s.model.records.stream().filter(x -> x.id.equals(no) && x.userId.equals(u.id) && "WITHDRAW".equals(x.type))
                .findFirst().orElseThrow(() -> new StandInServer.ApiError("1435", "提现订单不存在"));
        StandInServer.BankCard c = card(s, u);
        JsonObject d = new JsonObject();
        d.addProperty("status", "SUCCESS");
        d.addProperty("bankName", c == null ? "" : c.bankName + "(" + tail(c) + ")");
        d.addProperty("tradeAmount", StandInServer.money(rec.amount).toPlainString());
        d.addProperty("actualAmount", StandInServer.money(rec.amount).toPlainString());
        d.addProperty("commission", "0");
        JsonObject o = new JsonObject();
        o.add("data", d);
        return o;
    }

    // ---- top-up (NEW) ----

    static String tail(StandInServer.BankCard c) {
        return c.cardNumber.substring(c.cardNumber.length() - 4);
    }

    /** The signed form the custody bank's page takes (MoneyHelper.startBankActivity reads these six fields). */
    static JsonObject bankForm(String service, String trade) {
        JsonObject f = new JsonObject();
        f.addProperty("reqData", trade);
        f.addProperty("platformNo", "MZ001");
        f.addProperty("sign", Integer.toHexString((service + trade).hashCode()));
        f.addProperty("keySerial", "1");
        f.addProperty("userDevice", "MOBILE");
        f.addProperty("serviceName", service);
        return f;
    }

    /**
     * Before a top-up (cipher = the user's id, token = the session, as the top-up check gave them): the
     * cards it can be paid from, with their limits.
     */
    private static Object rechargeInfo(StandInServer s, StandInServer.Req r) throws StandInServer.ApiError {
        StandInServer.User u = s.user(r);
        if (!u.id.equals(r.get("cipher")) || s.sessions.get(r.get("token")) != u) {
            throw new StandInServer.ApiError("1430", "充值信息已失效，请重新发起充值");
        }
        JsonArray cards = new JsonArray();
        s.model.bankCards.stream().filter(c -> c.userId.equals(u.id)).forEach(c -> {
            JsonObject o = new JsonObject();
            o.addProperty("id", c.id);
            o.addProperty("encryptCardNumber", c.id);
            o.addProperty("bankCode", c.bankCode);
            o.addProperty("bankName", c.bankName);
            o.addProperty("tail", tail(c));
            o.addProperty("cardType", "DEBIT");
            o.addProperty("singleLimit", RECHARGE_SINGLE_LIMIT);
            o.addProperty("dayLimit", RECHARGE_SINGLE_LIMIT * 2);
            o.addProperty("monthLimit", RECHARGE_SINGLE_LIMIT * 10);
            o.addProperty("limitInfo", "单笔限额" + RECHARGE_SINGLE_LIMIT + "元，单日限额" + RECHARGE_SINGLE_LIMIT * 2 + "元");
            cards.add(o);
        });
        JsonObject d = new JsonObject();
        d.addProperty("requestId", "RQ" + System.currentTimeMillis());
        d.add("rechargeMethods", cards);
        d.add("unRechargeMethods", new JsonArray());
        JsonObject o = new JsonObject();
        o.add("data", d);
        return o;
    }

    /**
     * A top-up (requestId, encryptCardNumber = the card's id, tradeAmount in fen): a pending record
     * and the custody bank's page, which returns to mzlicai://deposit_recharge?tradeNo=...
     */
    private static Object rechargeCheck(StandInServer s, StandInServer.Req r) throws StandInServer.ApiError {
        StandInServer.User u = s.user(r);
        StandInServer.BankCard c = s.model.bankCards.stream().filter(x -> x.userId.equals(u.id) && x.id.equals(r.get("encryptCardNumber")))
                .findFirst().orElseThrow(() -> new StandInServer.ApiError("1431", "请选择充值银行卡"));
        double amount;
        try {
            amount = Double.parseDouble(r.get("tradeAmount")) / 100;
        } catch (NumberFormatException e) {
            throw new StandInServer.ApiError("1432", "请输入充值金额");
        }
        if (amount <= 0) throw new StandInServer.ApiError("1432", "请输入充值金额");
        if (amount > RECHARGE_SINGLE_LIMIT) throw new StandInServer.ApiError("1433", "超过该卡单笔限额" + RECHARGE_SINGLE_LIMIT + "元");
        record(s, u, "RECHARGE", "充值", "+", amount);
        StandInServer.Record rec = s.model.records.get(s.model.records.size() - 1);
        rec.status = "PROCESSING";
        rec.serial = c.id;
        JsonObject d = new JsonObject();
        d.addProperty("url", r.url("h5/custody_recharge.html") + "?tradeNo=" + rec.id
                + "&returnUrl=" + java.net.URLEncoder.encode("mzlicai://deposit_recharge?tradeNo=" + rec.id, java.nio.charset.StandardCharsets.UTF_8));
        d.addProperty("params", bankForm("RECHARGE", rec.id).toString());
        JsonObject o = new JsonObject();
        o.add("data", d);
        return o;
    }

    /**
     * A top-up's result (account/recharge/result/TRADE.json). The custody bank's confirmation stands in
     * as the first ask after its page returned: the balance rises by the amount and the record is done.
     */
    private static Object rechargeResult(StandInServer s, StandInServer.Req r) throws StandInServer.ApiError {
        StandInServer.User u = s.user(r);
        String no = pathId(r);
        StandInServer.Record rec = s.model.records.stream().filter(x -> x.id.equals(no) && x.userId.equals(u.id) && "RECHARGE".equals(x.type))
                .findFirst().orElseThrow(() -> new StandInServer.ApiError("1434", "充值订单不存在"));
        if ("PROCESSING".equals(rec.status)) {
            u.balance = StandInServer.money(u.balance + rec.amount).doubleValue();
            rec.balance = u.balance;
            rec.status = null;
            rec.finishTime = now();
        }
        StandInServer.BankCard c = s.model.bankCards.stream().filter(x -> x.id.equals(rec.serial)).findFirst().orElse(card(s, u));
        JsonObject d = new JsonObject();
        d.addProperty("status", "SUCCESS");
        d.addProperty("tradeNo", rec.id);
        d.addProperty("bankName", c == null ? "" : c.bankName + "(" + tail(c) + ")");
        d.addProperty("tradeAmount", StandInServer.money(rec.amount).toPlainString());
        JsonObject o = new JsonObject();
        o.add("data", d);
        return o;
    }

    /** The custody account's state (custody/status.json reads hfCustodyVo, custody/info.json data.hfCustodyVo). */
    private static Object custodyState(StandInServer s, StandInServer.Req r) throws StandInServer.ApiError {
        StandInServer.User u = s.user(r);
        JsonObject o = new JsonObject();
        o.add("hfCustodyVo", custody(s, r, u));
        JsonObject d = new JsonObject();
        d.addProperty("hfCustodyVo", o.get("hfCustodyVo").toString());
        o.add("data", d);
        return o;
    }

    static StandInServer.CustodyRequest request(StandInServer s, StandInServer.User u, String kind, StandInServer.CustodyRequest q) {
        q.id = "RQ" + (s.model.custodyRequests.size() + 1) + System.currentTimeMillis() % 100000;
        q.userId = u.id;
        q.kind = kind;
        q.status = "PROCESSING";
        s.model.custodyRequests.add(q);
        return q;
    }

    static StandInServer.CustodyRequest pending(StandInServer s, StandInServer.User u, String id, String kind) throws StandInServer.ApiError {
        return s.model.custodyRequests.stream().filter(x -> x.id.equals(id) && x.userId.equals(u.id) && x.kind.equals(kind)).findFirst()
                .orElseThrow(() -> new StandInServer.ApiError("1443", "请求不存在"));
    }

    /**
     * Opening (or, for an account to activate again, activating) a custody account, first step
     * (errorUrl, returnUrl with %s for the request): the custody page's address; opening's carries
     * cipher (the request) and token (the session) for the next step, activation's the return address.
     */
    private static Object openUrl(StandInServer s, StandInServer.Req r) throws StandInServer.ApiError {
        StandInServer.User u = s.user(r);
        if (u.custodyOpened) throw new StandInServer.ApiError("1450", "存管账户已开通");
        StandInServer.CustodyRequest q = new StandInServer.CustodyRequest();
        q.returnUrl = r.get("returnUrl");
        request(s, u, u.custodyUnactivated ? "ACTIVATE" : "OPEN", q);
        JsonObject o = new JsonObject();
        o.addProperty("url", u.custodyUnactivated
                ? bankPage(r, "custody_activate.html", q, q.returnUrl)
                : r.url("h5/custody_open.html") + "?cipher=" + q.id + "&token=" + r.get("userKey"));
        o.add("data", o.deepCopy());
        return o;
    }

    /** The opening's identity step (cipher, token): the request and the name and id number already known. */
    private static Object openAccountResult(StandInServer s, StandInServer.Req r) throws StandInServer.ApiError {
        StandInServer.User u = s.user(r);
        if (s.sessions.get(r.get("token")) != u) throw new StandInServer.ApiError("1451", "开户信息已失效，请重新开通");
        StandInServer.CustodyRequest q = pending(s, u, r.get("cipher"), "OPEN");
        JsonObject d = new JsonObject();
        d.addProperty("requestId", q.id);
        d.addProperty("certNo", u.idCard == null ? "" : u.idCard);
        d.addProperty("userName", u.realName == null ? "" : u.realName);
        JsonObject o = new JsonObject();
        o.add("data", d);
        return o;
    }

    /** The opening's form (requestId, userName, certNo): the custody bank's page and its signed form. */
    private static Object openInit(StandInServer s, StandInServer.Req r) throws StandInServer.ApiError {
        StandInServer.User u = s.user(r);
        StandInServer.CustodyRequest q = pending(s, u, r.get("requestId"), "OPEN");
        if (r.get("userName").trim().isEmpty()) throw new StandInServer.ApiError("1452", "请输入姓名");
        if (!r.get("certNo").matches("\\d{17}[\\dXx]")) throw new StandInServer.ApiError("1453", "身份证号码有误");
        q.realName = r.get("userName").trim();
        q.idCard = r.get("certNo").toUpperCase();
        JsonObject d = new JsonObject();
        d.addProperty("url", bankPage(r, "custody_open_account.html", q, q.returnUrl));
        d.addProperty("params", bankForm("PERSONAL_REGISTER", q.id).toString());
        JsonObject o = new JsonObject();
        o.add("data", d);
        return o;
    }

    /**
     * The opening's result (requestId). The custody bank's confirmation stands in as the first ask after
     * its page returned: the account is open under the name and id number given.
     */
    private static Object openResult(StandInServer s, StandInServer.Req r) throws StandInServer.ApiError {
        StandInServer.User u = s.user(r);
        StandInServer.CustodyRequest q = pending(s, u, r.get("requestId"), "OPEN");
        if ("PROCESSING".equals(q.status) && q.idCard != null) {
            u.custodyOpened = true;
            u.realName = q.realName;
            u.idCard = q.idCard;
            q.status = "SUCCESS";
        }
        StandInServer.BankCard c = card(s, u);
        JsonObject d = new JsonObject();
        d.addProperty("status", q.status);
        d.addProperty("userName", StandInServer.maskName(u.realName));
        d.addProperty("accountNo", "HF" + u.id);
        d.addProperty("cardInfo", c == null ? "" : c.bankName + "(" + tail(c) + ")");
        d.addProperty("amount", StandInServer.money(authorized(u) ? u.authorizeAmount : 0).toPlainString());
        JsonObject o = new JsonObject();
        o.add("data", d);
        return o;
    }

    /**
     * The activation's result (requestId). The custody bank's confirmation stands in as the first ask
     * after its page returned: the account is open again.
     */
    private static Object activateResult(StandInServer s, StandInServer.Req r) throws StandInServer.ApiError {
        StandInServer.User u = s.user(r);
        StandInServer.CustodyRequest q = pending(s, u, r.get("requestId"), "ACTIVATE");
        if ("PROCESSING".equals(q.status)) {
            u.custodyOpened = true;
            u.custodyUnactivated = false;
            q.status = "SUCCESS";
        }
        StandInServer.BankCard c = card(s, u);
        JsonObject d = new JsonObject();
        d.addProperty("status", q.status);
        d.addProperty("userName", StandInServer.maskName(u.realName));
        d.addProperty("accountNo", "HF" + u.id);
        d.addProperty("bankName", c == null ? "" : c.bankName + "(" + tail(c) + ")");
        d.addProperty("amount", StandInServer.money(authorized(u) ? u.authorizeAmount : 0).toPlainString());
        JsonObject o = new JsonObject();
        o.add("data", d);
        return o;
    }

    static boolean authorized(StandInServer.User u) {
        return u.authorizeAmount > 0 && u.authorizeEndDate != null && u.authorizeEndDate.compareTo(LocalDate.now().toString()) >= 0;
    }

    /** The custody account: holder, account number and the lending authorization; without one, status 70025 with the holder. */
    private static Object custodyAccount(StandInServer s, StandInServer.Req r) throws StandInServer.ApiError {
        StandInServer.User u = s.user(r);
        if (!u.custodyOpened) throw new StandInServer.ApiError("1301", "请先开通存管账户");
        JsonObject d = new JsonObject();
        d.addProperty("name", StandInServer.maskName(u.realName));
        d.addProperty("accountNo", "HF" + u.id);
        if (!authorized(u)) {
            d.addProperty("status", "70025");
            d.addProperty("errorMsg", "您尚未授权");
            return d;
        }
        JsonObject a = new JsonObject();
        a.addProperty("authorizeAmount", StandInServer.money(u.authorizeAmount).toPlainString());
        a.addProperty("endDate", millis(u.authorizeEndDate));
        d.add("hfCustodyAccountBo", a);
        JsonObject o = new JsonObject();
        o.add("data", d);
        return o;
    }

    /** Ends the lending authorization. */
    private static Object cancelAuthorization(StandInServer s, StandInServer.Req r) throws StandInServer.ApiError {
        StandInServer.User u = s.user(r);
        if (!authorized(u)) throw new StandInServer.ApiError("1460", "您尚未授权");
        u.authorizeAmount = 0;
        u.authorizeEndDate = null;
        return new JsonObject();
    }

    // ---- bank cards ----

    static JsonObject cardJson(StandInServer.BankCard c) {
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("encryptCardNumber", c.id);
        o.addProperty("bankCode", c.bankCode);
        o.addProperty("bankName", c.bankName);
        o.addProperty("cardType", "储蓄卡");
        o.addProperty("tail", tail(c));
        o.addProperty("cardNumber", "**** **** **** " + tail(c));
        o.addProperty("mobile", StandInServer.maskMobile(c.mobile));
        o.addProperty("singleLimit", String.valueOf(RECHARGE_SINGLE_LIMIT));
        o.addProperty("dayLimit", String.valueOf(RECHARGE_SINGLE_LIMIT * 2));
        o.addProperty("monthLimit", String.valueOf(RECHARGE_SINGLE_LIMIT * 10));
        return o;
    }

    /** The user's bank cards (OLD: bankCards; NEW: data with the change-card state and the latest card change). */
    private static Object bankCards(StandInServer s, StandInServer.Req r) throws StandInServer.ApiError {
        StandInServer.User u = s.user(r);
        JsonArray cards = new JsonArray();
        s.model.bankCards.stream().filter(c -> c.userId.equals(u.id)).forEach(c -> cards.add(cardJson(c)));
        JsonObject d = new JsonObject();
        d.addProperty("allowChangeFlag", true);
        d.addProperty("notAllowReason", "");
        d.add("bankCards", cards);
        StandInServer.CustodyRequest change = lastChange(s, u);
        if (change != null) {
            JsonObject rec = new JsonObject();
            rec.addProperty("recordId", change.id);
            rec.addProperty("statusValue", change.status);
            d.add("cardRecordVo", rec);
        }
        JsonObject o = new JsonObject();
        o.add("bankCards", cards.deepCopy());
        o.addProperty("description", "银行卡由存管银行绑定");
        o.add("data", d);
        return o;
    }

    /**
     * Binding (no card yet) or unbinding (POST bankCardId) a card on the custody bank's page: a pending
     * request and the page's address (data.cashierUrl), which returns to returnUrl with its requestId.
     */
    private static Object cardRequest(StandInServer s, StandInServer.Req r, String kind) throws StandInServer.ApiError {
        StandInServer.User u = s.user(r);
        if (!u.custodyOpened) throw new StandInServer.ApiError("1301", "请先开通存管账户");
        StandInServer.CustodyRequest q = new StandInServer.CustodyRequest();
        if ("BIND".equals(kind)) {
            if (card(s, u) != null) throw new StandInServer.ApiError("1440", "您已绑定银行卡");
        } else {
            StandInServer.BankCard c = s.model.bankCards.stream().filter(x -> x.userId.equals(u.id) && x.id.equals(r.get("bankCardId")))
                    .findFirst().orElseThrow(() -> new StandInServer.ApiError("1441", "银行卡不存在"));
            q.cardId = c.id;
        }
        request(s, u, kind, q);
        JsonObject d = new JsonObject();
        d.addProperty("requestId", q.id);
        d.addProperty("cashierUrl", bankPage(r, "custody_" + kind.toLowerCase() + "_card.html", q, r.get("returnUrl")));
        JsonObject o = new JsonObject();
        o.add("data", d);
        return o;
    }

    /**
     * A new card in use for the user, with the next id (the custody bank's page took its number),
     * reserving the user's mobile.
     */
    private static StandInServer.BankCard addCard(StandInServer s, StandInServer.User u, String bankCode, String bankName, String numberPrefix) {
        StandInServer.BankCard c = new StandInServer.BankCard();
        c.id = String.valueOf(s.model.bankCards.stream().mapToLong(x -> Long.parseLong(x.id)).max().orElse(40000) + 1);
        c.userId = u.id;
        c.bankCode = bankCode;
        c.bankName = bankName;
        c.cardNumber = numberPrefix + c.id;
        c.mobile = u.mobile;
        c.isDefault = true;
        s.model.bankCards.add(c);
        return c;
    }

    /**
     * A card request's result (POST requestId). The custody bank's confirmation stands in as the first
     * ask after its page returned: a bound card (the bank's page took its number) is added, an unbound one removed.
     */
    private static Object cardResult(StandInServer s, StandInServer.Req r, String kind) throws StandInServer.ApiError {
        StandInServer.User u = s.user(r);
        StandInServer.CustodyRequest q = s.model.custodyRequests.stream()
                .filter(x -> x.id.equals(r.get("requestId")) && x.userId.equals(u.id) && x.kind.equals(kind)).findFirst()
                .orElseThrow(() -> new StandInServer.ApiError("1443", "请求不存在"));
        StandInServer.BankCard old = s.model.bankCards.stream().filter(x -> x.id.equals(q.cardId)).findFirst().orElse(null);
        if ("PROCESSING".equals(q.status)) {
            if ("BIND".equals(kind)) {
                old = addCard(s, u, "CMB", "招商银行", "62258800000");
                q.cardId = old.id;
            } else {
                s.model.bankCards.removeIf(x -> x.id.equals(q.cardId));
            }
            q.status = "SUCCESS";
        }
        JsonObject d = new JsonObject();
        d.addProperty("status", q.status);
        d.addProperty("bankName", old == null ? "" : old.bankName + "(" + tail(old) + ")");
        d.addProperty("mobile", StandInServer.maskMobile(u.mobile));
        d.addProperty("outOrderNo", q.id);
        JsonObject o = new JsonObject();
        o.add("data", d);
        return o;
    }

    /** The custody bank's page at that address, returning to returnUrl (its %s the request's id). */
    static String bankPage(StandInServer.Req r, String page, StandInServer.CustodyRequest q, String returnUrl) {
        return r.url("h5/" + page) + "?requestId=" + q.id + "&returnUrl="
                + java.net.URLEncoder.encode(returnUrl.replace("%s", q.id), java.nio.charset.StandardCharsets.UTF_8);
    }

    /** A new custody request of that kind for the user's card (custody open, a card bound). */
    private static StandInServer.CustodyRequest cardChange(StandInServer s, StandInServer.User u, String kind) throws StandInServer.ApiError {
        if (!u.custodyOpened) throw new StandInServer.ApiError("1301", "请先开通存管账户");
        StandInServer.BankCard c = card(s, u);
        if (c == null) throw new StandInServer.ApiError("1441", "银行卡不存在");
        StandInServer.CustodyRequest q = new StandInServer.CustodyRequest();
        q.cardId = c.id;
        q.createDate = System.currentTimeMillis();
        return request(s, u, kind, q);
    }

    /**
     * Changing the card (multipart: the new card's photos front and back, returnUrl with %s for the
     * record): a record waiting for review (UNCHECKED) and the custody bank's page that takes the new card.
     */
    private static Object changeCard(StandInServer s, StandInServer.Req r) throws StandInServer.ApiError {
        StandInServer.User u = s.user(r);
        StandInServer.CustodyRequest q = cardChange(s, u, "CHANGE");
        q.status = "UNCHECKED";
        q.photosReadable = r.files.getOrDefault("front", new byte[0]).length > 0 && r.files.getOrDefault("back", new byte[0]).length > 0;
        JsonObject d = new JsonObject();
        d.addProperty("cashierUrl", bankPage(r, "custody_change_card.html", q, r.get("returnUrl")));
        JsonObject o = new JsonObject();
        o.add("data", d);
        return o;
    }

    /** The user's latest card change, if any. */
    static StandInServer.CustodyRequest lastChange(StandInServer s, StandInServer.User u) {
        StandInServer.CustodyRequest last = null;
        for (StandInServer.CustodyRequest q : s.model.custodyRequests) {
            if (q.userId.equals(u.id) && "CHANGE".equals(q.kind)) last = q;
        }
        return last;
    }

    /**
     * A card change's progress (bank_card/change_result/{recordId}.json). The review stands in as the
     * first ask: photos that can be read pass, and the new card (the bank's page took its number)
     * replaces the old one; empty photos fail with the reason.
     */
    private static Object changeCardResult(StandInServer s, StandInServer.Req r) throws StandInServer.ApiError {
        StandInServer.User u = s.user(r);
        StandInServer.CustodyRequest q = pending(s, u, pathId(r), "CHANGE");
        if ("UNCHECKED".equals(q.status)) {
            q.operateDate = System.currentTimeMillis();
            if (q.photosReadable) {
                String old = q.cardId;
                q.cardId = addCard(s, u, "CCB", "建设银行", "62170000000").id;
                s.model.bankCards.removeIf(x -> x.id.equals(old));
                q.status = "CHECK_PASS";
            } else {
                q.status = "CHECK_FAILED";
            }
        }
        StandInServer.BankCard c = s.model.bankCards.stream().filter(x -> x.id.equals(q.cardId)).findFirst().orElse(null);
        JsonObject d = new JsonObject();
        d.addProperty("statusValue", q.status);
        d.addProperty("bankCardSubject", c == null || "CHECK_FAILED".equals(q.status) ? "" : c.bankName + "(尾号" + tail(c) + ")");
        d.addProperty("createDate", q.createDate);
        d.addProperty("operateDate", q.operateDate);
        d.addProperty("refuseReason", "CHECK_FAILED".equals(q.status) ? "银行卡照片无法识别，请重新上传" : "");
        JsonObject o = new JsonObject();
        o.add("data", d);
        return o;
    }

    /** Changing the card's reserved mobile (returnUrl with %s for the request): the custody bank's page. */
    private static Object changeMobile(StandInServer s, StandInServer.Req r) throws StandInServer.ApiError {
        StandInServer.CustodyRequest q = cardChange(s, s.user(r), "MOBILE");
        JsonObject o = new JsonObject();
        o.addProperty("cashierUrl", bankPage(r, "custody_change_mobile.html", q, r.get("returnUrl")));
        return o;
    }

    /**
     * The reserved mobile's change (requestId). The custody bank's confirmation stands in as the first
     * ask: the card's reserved mobile becomes the user's mobile, which takes the bank's SMS codes.
     */
    private static Object changeMobileResult(StandInServer s, StandInServer.Req r) throws StandInServer.ApiError {
        StandInServer.User u = s.user(r);
        StandInServer.CustodyRequest q = pending(s, u, r.get("requestId"), "MOBILE");
        StandInServer.BankCard c = s.model.bankCards.stream().filter(x -> x.id.equals(q.cardId)).findFirst().orElse(null);
        if ("PROCESSING".equals(q.status)) {
            q.status = c == null ? "FAIL" : "SUCCESS";
            if (c != null) c.mobile = u.mobile;
        }
        JsonObject d = new JsonObject();
        d.addProperty("status", q.status);
        d.addProperty("message", c == null ? "银行卡已解绑" : "");
        d.addProperty("mobile", c == null ? "" : StandInServer.maskMobile(c.mobile));
        d.addProperty("bankName", c == null ? "" : c.bankName + "(" + tail(c) + ")");
        JsonObject o = new JsonObject();
        o.add("data", d);
        return o;
    }

    /**
     * A lending authorization the order asked for (a request of kind AUTH holding the order's amount).
     * The custody bank's confirmation stands in as the first ask after its page returned: the user
     * authorizes that amount for a year.
     */
    private static Object authorizationResult(StandInServer s, StandInServer.Req r) throws StandInServer.ApiError {
        StandInServer.User u = s.user(r);
        StandInServer.CustodyRequest q = pending(s, u, r.get("requestId"), "AUTH");
        if ("PROCESSING".equals(q.status)) {
            u.authorizeAmount = q.amount;
            u.authorizeEndDate = LocalDate.now().plusYears(1).toString();
            q.status = "SUCCESS";
        }
        JsonObject d = new JsonObject();
        d.addProperty("status", q.status);
        d.addProperty("amount", StandInServer.money(q.amount).toPlainString());
        d.addProperty("endDate", u.authorizeEndDate);
        JsonObject o = new JsonObject();
        o.add("data", d);
        return o;
    }
}
