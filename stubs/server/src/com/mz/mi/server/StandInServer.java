// Stand-in of the app's backend server (the real one can't be had). It serves only the calls the app
// makes, each answer computed from an in-memory model seeded from stubs/server/data.json.
package com.mz.mi.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class StandInServer {

    /** The status the app reads as "session (userKey) invalid". */
    public static final String SESSION_INVALID = "21000";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    // ---- model (field names are the keys of data.json) ----
    static class User {
        String id, mongoId, mobile, password, realName, nickName, idCard, vipLevel, signedDate, registerTime;
        /** The head picture's address; WeChat's unionId/openId once bound to WeChat; the one-tap sign-in service's openId once bound to it. */
        String headImgUrl, unionId, openId, aymOpenId;
        /** The push device token the app last sent for this user. */
        String deviceToken;
        boolean custodyOpened;
        double balance, frozenAmount;
        /** A custody account opened before the bank's upgrade, to be activated again (custodyOpened is false meanwhile). */
        boolean custodyUnactivated;
        /** What the user authorized the custody bank to lend without asking again, until authorizeEndDate; 0 for none. */
        double authorizeAmount;
        String authorizeEndDate;
        /** md5 of the pay password; empty while none is set. */
        String payPassword;
    }

    static class Product {
        String serial, name, category, type, structuralType, mismatch, status, interestRate, bonusRate, finalRate,
                minRate, maxRate, preSellTime, lendMode, rightsMode, plusMsg, tagImgUrl, origin, assetPoolNo;
        Integer term, period, extraTerm, maxTerm;
        /** The lock-out period as the lists show it ("30天"). */
        String lockoutPeriod;
        double totalAmount, soldAmount, minAmount;
        boolean showPlusMsg, newUser, recommend, transferable;
    }

    static class Holding {
        String id, userId, serial, status, buyTime, valueDate, orderNumber;
        double amount, income;
        /** Put up for sale: status "TRANSFERRING" at this discount (price factor) in the transfer market. */
        double discount;
        /** Bought in the transfer market: the order number of the holding it was sold from and the price paid; null and 0 otherwise. */
        String transferFrom;
        double paid;
        /** The red pocket the purchase used; null for none. */
        String redPocketId;
    }

    static class Record {
        String id, userId, type, subject, serial, sign, finishTime;
        double amount, balance;
        /** A top-up or withdrawal waiting for the custody bank: "PROCESSING"; null once done. */
        String status;
    }

    static class BankCard {
        String id, userId, bankCode, bankName, cardNumber, mobile;
        boolean isDefault;
    }

    static class RedPocket {
        String id, userId, type, name, limit, useableProduct, effectDate, expiredDate, status;
        double amount;
        /** Red pockets: shortest product term it buys (days), the product it bought, whether it may be given. */
        String cycle, serial;
        boolean shareable;
    }

    /** An exchange code for a red pocket (red_pocket/exchange.json): one use, valid for validDays. */
    static class RedPocketCommand {
        String command, type, name, limit, useableProduct, cycle, usedBy;
        double amount;
        int validDays;
    }

    /** A request made on the custody bank's page (bind or unbind a card, open the account): done once the bank confirms it. */
    static class CustodyRequest {
        String id, userId, kind, cardId, status, returnUrl, realName, idCard;
        /** An authorization's amount; a card change's dates and whether its photos could be read. */
        double amount;
        long createDate, operateDate;
        boolean photosReadable;
    }

    static class Message {
        String id, userId, type, title, content, createDate, url;
        boolean readFlag;
    }

    static class Address {
        String id, userId, name, phone, province, city, county, address;
        boolean defaultAddress;
    }

    static class Advice {
        String id, userId, content, createTime;
    }

    static class Announcement {
        String id, site, title, link, time;
    }

    static class Model {
        JsonObject config = new JsonObject();
        JsonArray locations = new JsonArray();
        List<Announcement> announcements = new ArrayList<>();
        List<Product> products = new ArrayList<>();
        List<User> users = new ArrayList<>();
        List<Holding> holdings = new ArrayList<>();
        List<Record> records = new ArrayList<>();
        List<BankCard> bankCards = new ArrayList<>();
        List<CustodyRequest> custodyRequests = new ArrayList<>();
        List<RedPocket> redPockets = new ArrayList<>();
        List<RedPocketCommand> redPocketCommands = new ArrayList<>();
        List<Message> messages = new ArrayList<>();
        List<Address> addresses = new ArrayList<>();
        /** The latest test build (the debug tools' build info). */
        JsonObject buildInfo = new JsonObject();
        List<Advice> advices = new ArrayList<>();
        /** The account endpoints' codes and tokens: SMS codes sent ("action:mobile" → code) and the like. */
        Map<String, String> smsCodes = new HashMap<>();
        /** Purchases placed (deal/place_order.json) and their state. */
        List<ProductEndpoints.Order> orders = new ArrayList<>();
    }

    /** A failed call: answered as {"status": status, "errorMsg": message}. */
    static class ApiError extends Exception {
        final String status;

        ApiError(String status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** One request: its path (no leading slash), query and form parameters, and the Host it came to. */
    static class Req {
        final String path, host;
        final Map<String, String> params;
        /** The files of a multipart POST, by part name. */
        final Map<String, byte[]> files = new HashMap<>();

        Req(String path, String host, Map<String, String> params) {
            this.path = path;
            this.host = host;
            this.params = params;
        }

        String get(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }

        /** An absolute address on this server for a path of the model's config. */
        String url(String path) {
            return path == null || path.isEmpty() || path.startsWith("http") ? path : "http://" + host + "/" + path;
        }
    }

    interface Endpoint {
        Object handle(Req r) throws ApiError;
    }

    final Model model;
    final Map<String, Endpoint> routes = new HashMap<>();
    /** userKey → user, made by log-in. */
    final Map<String, User> sessions = new HashMap<>();
    /** The partner center's own keys (user/verifyauthorization.json) → user. */
    private final Map<String, User> partnerSessions = new HashMap<>();
    private HttpServer server;
    private ExecutorService executor;
    static boolean verbose;

    StandInServer(Model model) {
        this.model = model;
        routes.put("static/location_data.json", r -> model.locations);
        routes.put("config/theme.json", this::theme);
        routes.put("config/splash.json", this::splash);
        routes.put("config/app_update.json", this::appUpdate);
        routes.put("config/announcement.json", this::announcement);
        routes.put("find/data.json", this::findData);
        routes.put("product/market.json", this::productMarket);
        routes.put("product/list.json", this::productList);
        routes.put("user/mobile_query.json", this::mobileQuery);
        routes.put("user/login.json", this::login);
        routes.put("assets/my.json", this::myAssets);
        routes.put("user/verifyauthorization.json", this::verifyAuthorization);
        routes.put("center/v3/assets.json", this::partnerAssets);
        // each area's endpoints
        AccountEndpoints.register(this);
        HomeEndpoints.register(this);
        WebEndpoints.register(this);
        ProductEndpoints.register(this);
        AssetsEndpoints.register(this);
        SecurityEndpoints.register(this);
    }

    // ---- start / stop ----

    public static StandInServer start(int port) {
        return start(port, findDataFile());
    }

    public static StandInServer start(int port, Path dataFile) {
        try (Reader in = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            StandInServer s = new StandInServer(GSON.fromJson(in, Model.class));
            s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            s.server.createContext("/", s::serve);
            s.executor = Executors.newCachedThreadPool(task -> {
                Thread t = new Thread(task, "stand-in-server");
                t.setDaemon(true);
                return t;
            });
            s.server.setExecutor(s.executor);
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server: " + e, e);
        }
    }

    /** System property "standin.data", else stubs/server/data.json in the working folder or above it. */
    static Path findDataFile() {
        String prop = System.getProperty("standin.data");
        if (prop != null) return Paths.get(prop);
        for (Path dir = Paths.get("").toAbsolutePath(); dir != null; dir = dir.getParent()) {
            Path p = dir.resolve("stubs/server/data.json");
            if (Files.exists(p)) return p;
        }
        return Paths.get("stubs/server/data.json");
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        verbose = true;
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in server at http://127.0.0.1:" + s.port() + "/");
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            Map<String, String> params = parseForm(ex.getRequestURI().getRawQuery());
            Map<String, byte[]> files = new HashMap<>();
            if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
                try (InputStream in = ex.getRequestBody()) {
                    String type = ex.getRequestHeaders().getFirst("Content-Type");
                    byte[] raw = in.readAllBytes();
                    if (type != null && type.startsWith("multipart/form-data")) {
                        parseMultipart(type.substring(type.indexOf("boundary=") + 9), raw, params, files);
                    } else {
                        params.putAll(parseForm(new String(raw, StandardCharsets.UTF_8)));
                    }
                }
            }
            // the NEW version sends its session as "Authorization: Bearer <accessToken>" (the log-in's userKey)
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            if (!params.containsKey("userKey") && auth != null && auth.startsWith("Bearer ")) {
                params.put("userKey", auth.substring(7));
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            Req req = new Req(path, host == null ? "127.0.0.1:" + port() : host, params);
            req.files.putAll(files);
            int code = 200;
            Object out;
            synchronized (model) {
                Endpoint e = routes.get(path);
                // a path with an id as its last part ("red_pocket/products/90.json") is served by the route "red_pocket/products/*"
                if (e == null) e = routes.get(path.replaceFirst("[^/]+\\.json$", "*"));
                if (e == null && path.startsWith("h5/") && path.endsWith(".html")) {
                    out = page(req);
                } else if (e == null) {
                    code = 404;
                    out = error("404", "no such path: " + path);
                } else {
                    try {
                        out = e.handle(req);
                        if (out instanceof JsonObject) out = ok((JsonObject) out);
                    } catch (ApiError err) {
                        out = error(err.status, err.getMessage());
                    }
                }
            }
            if (verbose) System.out.println(ex.getRequestMethod() + " /" + path + " " + params + " -> " + code);
            // a file (byte[]) as it is; a page (String) or JSON as UTF-8 text
            byte[] body = out instanceof byte[] ? (byte[]) out
                    : (out instanceof String ? (String) out : GSON.toJson((JsonElement) out)).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", out instanceof byte[] ? "application/octet-stream"
                    : (out instanceof String ? "text/html" : "application/json") + ";charset=utf-8");
            ex.sendResponseHeaders(code, body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        } finally {
            ex.close();
        }
    }

    static Map<String, String> parseForm(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    /** A multipart/form-data body: its text parts into params, its file parts into files. */
    static void parseMultipart(String boundary, byte[] raw, Map<String, String> params, Map<String, byte[]> files) {
        String body = new String(raw, StandardCharsets.ISO_8859_1);
        for (String part : body.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (head < 0 || !name.find()) continue;
            String content = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
            if (part.substring(0, head).contains("filename=")) {
                files.put(name.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                params.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    static JsonObject ok(JsonObject fields) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "0");
        fields.entrySet().forEach(en -> o.add(en.getKey(), en.getValue()));
        return o;
    }

    static JsonObject error(String status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("errorMsg", message);
        return o;
    }

    /** A tiny page for the app's H5 addresses (h5/*.html), naming the signed-in user if the userKey is valid. */
    private String page(Req r) {
        User u = sessions.get(r.get("userKey"));
        String name = r.path.substring(3, r.path.length() - 5);
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body><h1>"
                + name + "</h1><p>" + (u == null ? "未登录" : "用户 " + maskMobile(u.mobile)) + "</p></body></html>";
    }

    // ---- model helpers ----

    static BigDecimal money(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP);
    }

    static double rate(String s) {
        return s == null || s.isEmpty() ? 0 : Double.parseDouble(s);
    }

    static String maskMobile(String m) {
        return m.length() == 11 ? m.substring(0, 3) + "****" + m.substring(7) : m;
    }

    static String maskName(String n) {
        return n == null || n.isEmpty() ? "" : n.charAt(0) + "**";
    }

    User userOrNull(Req r) {
        return sessions.get(r.get("userKey"));
    }

    User user(Req r) throws ApiError {
        User u = userOrNull(r);
        if (u == null) throw new ApiError(SESSION_INVALID, "登录已失效，请重新登录");
        return u;
    }

    User userByMobile(String mobile) {
        return model.users.stream().filter(u -> u.mobile.equals(mobile)).findFirst().orElse(null);
    }

    Product product(String serial) {
        return model.products.stream().filter(p -> p.serial.equals(serial)).findFirst().orElse(null);
    }

    static boolean onSale(Product p) {
        return "ONSELL".equals(p.status) || "PRESELL".equals(p.status);
    }

    static boolean isPartner(Product p) {
        return "1".equals(p.category);
    }

    List<Product> products(Predicate<Product> filter) {
        return model.products.stream().filter(filter).collect(Collectors.toList());
    }

    List<Holding> holdings(User u, Predicate<Product> filter) {
        return model.holdings.stream()
                .filter(h -> h.userId.equals(u.id) && product(h.serial) != null && filter.test(product(h.serial)))
                .collect(Collectors.toList());
    }

    static boolean active(Holding h) {
        return "HOLDING".equals(h.status);
    }

    long unreadMessages(User u) {
        return model.messages.stream().filter(m -> m.userId.equals(u.id) && !m.readFlag).count();
    }

    static JsonArray array(List<?> items) {
        return GSON.toJsonTree(items).getAsJsonArray();
    }

    JsonObject config(String name) {
        JsonObject c = model.config.getAsJsonObject(name);
        return c == null ? new JsonObject() : c.deepCopy();
    }

    // ---- endpoints ----

    /** Theme config: skin name, tab texts, and the partner (friends tab) and X-plan pages as full addresses. */
    private Object theme(Req r) {
        JsonObject t = config("theme");
        for (String key : new String[]{"partner", "Xplan"}) {
            if (t.has(key)) t.addProperty(key, r.url(t.get(key).getAsString()));
        }
        return t;
    }

    /** Splash config: the splash image for the asker's screen density (?dpi) and the other start-up switches. */
    private Object splash(Req r) {
        JsonObject s = config("splash");
        int dpi = r.get("dpi").matches("\\d+") ? Integer.parseInt(r.get("dpi")) : 320;
        String bucket = dpi <= 160 ? "mdpi" : dpi <= 240 ? "hdpi" : dpi <= 320 ? "xhdpi" : "xxhdpi";
        JsonObject images = s.has("images") ? s.remove("images").getAsJsonObject() : new JsonObject();
        if (images.has(bucket)) s.addProperty("url", r.url(images.get(bucket).getAsString()));
        for (String key : new String[]{"skipUrl", "loadingImage", "rainUrl", "tabbarImageUrl"}) {
            if (s.has(key)) s.addProperty(key, r.url(s.get(key).getAsString()));
        }
        return s;
    }

    /** Update check: "1069" when the asker's version code is the latest; else the latest build, ignorable above minVersionCode. */
    private Object appUpdate(Req r) throws ApiError {
        JsonObject c = config("appUpdate");
        int latest = c.get("versionCode").getAsInt();
        int asking = r.get("version").matches("\\d+") ? Integer.parseInt(r.get("version")) : 0;
        if (asking >= latest) throw new ApiError("1069", "已是最新版本");
        JsonObject info = new JsonObject();
        info.addProperty("version", String.valueOf(latest));
        info.addProperty("versionName", c.get("versionName").getAsString());
        info.addProperty("ignored", asking >= c.get("minVersionCode").getAsInt());
        info.addProperty("url", r.url(c.get("url").getAsString()));
        info.addProperty("memo", c.get("memo").getAsString());
        JsonObject o = new JsonObject();
        o.add("appInfo", info);
        return o;
    }

    /** The newest announcement of a site (?site=PRODUCT|MYASSETS|BALANCE|BUY_RESULT); none → no "announcement". */
    private Object announcement(Req r) {
        JsonObject o = new JsonObject();
        model.announcements.stream().filter(a -> a.site.equals(r.get("site")))
                .max(Comparator.comparing(a -> a.time))
                .ifPresent(a -> {
                    JsonObject j = GSON.toJsonTree(a).getAsJsonObject();
                    j.addProperty("link", r.url(a.link));
                    o.add("announcement", j);
                    o.add("data", j); // the NEW version reads it here
                });
        return o;
    }

    /** The find (home) page: banners from config, product lists and platform totals from the model, the user's sign/red-dot state. */
    private Object findData(Req r) {
        User u = userOrNull(r);
        JsonObject f = config("find");
        f.addProperty("isLogin", u != null);
        f.addProperty("signSwitch", u != null ? r.url("h5/sign.html") : ""); // the sign-in page, empty when off
        f.addProperty("isSigned", u != null && LocalDate.now().toString().equals(u.signedDate));
        f.addProperty("reddot", u != null && unreadMessages(u) > 0);
        // New-user products only for visitors and users who have never bought.
        boolean newcomer = u == null || holdings(u, p -> true).isEmpty();
        f.add("newPersonProductList", array(newcomer ? products(p -> p.newUser && onSale(p)) : new ArrayList<>()));
        List<Product> recommend = products(p -> p.recommend && !p.newUser && onSale(p));
        recommend.sort(Comparator.comparingDouble((Product p) -> rate(p.finalRate)).reversed());
        f.add("recommendProducts", array(recommend));
        JsonArray orders = new JsonArray();
        model.records.stream().filter(rec -> "BUY".equals(rec.type))
                .sorted(Comparator.comparing((Record rec) -> rec.finishTime).reversed()).limit(5)
                .forEach(rec -> {
                    JsonObject o = new JsonObject();
                    User buyer = model.users.stream().filter(x -> x.id.equals(rec.userId)).findFirst().orElse(null);
                    Product p = product(rec.serial);
                    o.addProperty("realName", buyer == null ? "" : maskName(buyer.realName));
                    o.addProperty("productName", p == null ? rec.subject : p.name);
                    o.addProperty("amount", money(rec.amount));
                    orders.add(o);
                });
        f.add("buyJustNowOrder", orders);
        double traded = model.products.stream().mapToDouble(p -> p.soldAmount).sum();
        Set<String> investors = model.holdings.stream().map(h -> h.userId).collect(Collectors.toCollection(LinkedHashSet::new));
        f.addProperty("totalTradeAmount", money(traded));
        f.addProperty("totalTradeUsers", String.valueOf(investors.size()));
        JsonObject center = new JsonObject();
        center.addProperty("investAmount", money(traded).toPlainString());
        center.addProperty("investNumber", String.valueOf(investors.size()));
        f.add("dataCenter", center);
        for (String list : new String[]{"advertisement", "saleActivityList", "homeBannerList"}) {
            if (f.has(list)) f.getAsJsonArray(list).forEach(e -> absolutize(r, e.getAsJsonObject(), "imgUrl", "androidBanner", "url"));
        }
        if (f.has("introduce")) f.getAsJsonObject("introduce").getAsJsonArray("introduces")
                .forEach(e -> absolutize(r, e.getAsJsonObject(), "pic", "url"));
        if (f.has("mediaSocial")) f.getAsJsonObject("mediaSocial").getAsJsonArray("list")
                .forEach(e -> absolutize(r, e.getAsJsonObject(), "image", "url"));
        for (String obj : new String[]{"safetySigns", "redpacketRain", "depositoryGuide"}) {
            if (f.has(obj)) absolutize(r, f.getAsJsonObject(obj), "url", "pic", "content");
        }
        if (f.has("sign")) f.addProperty("sign", r.url(f.get("sign").getAsString()));
        return f;
    }

    /** Makes the named fields that hold a server path ("static/..", "h5/..") full addresses. */
    private static void absolutize(Req r, JsonObject o, String... keys) {
        for (String k : keys) {
            if (o.has(k) && o.get(k).getAsString().matches("(static|h5)/.*")) o.addProperty(k, r.url(o.get(k).getAsString()));
        }
    }

    /** The product market: the own-platform products on sale, split into regular and flexible (mismatch), and sold-out/repaid counts. */
    private Object productMarket(Req r) {
        Predicate<Product> own = p -> !isPartner(p);
        JsonObject o = new JsonObject();
        o.addProperty("soldoutNum", String.valueOf(products(own.and(p -> "SOLDOUT".equals(p.status))).size()));
        o.addProperty("honourNum", String.valueOf(products(own.and(p -> "HONOUR".equals(p.status))).size()));
        o.add("normalProductOnsell", array(products(own.and(p -> !"1".equals(p.mismatch) && onSale(p)))));
        o.add("mismatchProductOnsell", array(products(own.and(p -> "1".equals(p.mismatch) && onSale(p)))));
        JsonObject banner = config("productBanner");
        absolutize(r, banner, "image", "url");
        o.add("productBanner", banner);
        return o;
    }

    /** One category's products (?category, default "0"): those on sale, its wallet products, and sold-out/repaid counts. */
    private Object productList(Req r) {
        String category = r.get("category").isEmpty() ? "0" : r.get("category");
        Predicate<Product> inCategory = p -> category.equals(p.category);
        JsonObject o = new JsonObject();
        o.add("onsell_list", array(products(inCategory.and(p -> onSale(p) && !"WALLET".equals(p.type)))));
        o.add("wallet_list", array(products(inCategory.and(p -> onSale(p) && "WALLET".equals(p.type)))));
        o.addProperty("soldout_num", String.valueOf(products(inCategory.and(p -> "SOLDOUT".equals(p.status))).size()));
        o.addProperty("honour_num", String.valueOf(products(inCategory.and(p -> "HONOUR".equals(p.status))).size()));
        return o;
    }

    /** Whether a mobile number has an account (?mobile). */
    private Object mobileQuery(Req r) throws ApiError {
        User u = userByMobile(r.get("mobile"));
        if (u == null) throw new ApiError("1002", "该手机号尚未注册");
        JsonObject o = new JsonObject();
        o.addProperty("registered", true);
        o.addProperty("mobile", u.mobile);
        o.addProperty("nickName", u.nickName);
        return o;
    }

    /** Log-in with mobile + md5(password) as the app sends it; opens a session whose userKey later calls send. */
    private Object login(Req r) throws ApiError {
        User u = userByMobile(r.get("mobile"));
        if (u == null) throw new ApiError("1002", "该手机号尚未注册");
        if (!u.password.equalsIgnoreCase(r.get("password"))) throw new ApiError("1003", "手机号或密码错误");
        return signIn(u);
    }

    /** Opens a session for the user: the log-in answer {"user": {.., userKey, accountAccessAuthVO}}. */
    JsonObject signIn(User u) {
        String key = UUID.randomUUID().toString().replace("-", "");
        sessions.put(key, u);
        JsonObject user = new JsonObject();
        user.addProperty("id", u.id);
        user.addProperty("mongoId", u.mongoId);
        user.addProperty("mobile", u.mobile);
        user.addProperty("userKey", key);
        user.addProperty("nickName", u.nickName);
        user.addProperty("realName", u.realName);
        user.addProperty("isRealName", u.idCard != null && !u.idCard.isEmpty());
        user.addProperty("appHeadimgurl", u.headImgUrl == null ? "" : u.headImgUrl);
        // the NEW version's session: its access token is the userKey
        JsonObject auth = new JsonObject();
        auth.addProperty("accessToken", key);
        auth.addProperty("refreshToken", "R" + key);
        user.add("accountAccessAuthVO", auth);
        JsonObject o = new JsonObject();
        o.add("user", user);
        o.add("data", user);
        return o;
    }

    /** The my-assets tab: balance, holdings per kind, income, coupons, cards, messages, withdraw state. */
    private Object myAssets(Req r) throws ApiError {
        User u = user(r);
        List<Holding> regular = holdings(u, p -> !isPartner(p) && !"1".equals(p.mismatch));
        List<Holding> plan = holdings(u, p -> !isPartner(p) && "1".equals(p.mismatch));
        List<Holding> own = new ArrayList<>(regular);
        own.addAll(plan);
        String today = LocalDate.now().toString();
        // Interest is earned from the value date on; a holding bought today has none yet ("wait").
        List<Holding> earning = own.stream().filter(h -> active(h) && h.valueDate.compareTo(today) < 0).collect(Collectors.toList());
        double yesterday = earning.stream().mapToDouble(h -> h.amount * rate(product(h.serial).finalRate) / 365).sum();
        double held = own.stream().filter(StandInServer::active).mapToDouble(h -> h.amount + h.income).sum();

        JsonObject a = new JsonObject();
        a.addProperty("wait", earning.isEmpty() && own.stream().anyMatch(StandInServer::active));
        a.addProperty("yesterdayInterest", money(yesterday));
        a.addProperty("totalAssets", money(u.balance + u.frozenAmount + held));
        a.addProperty("totalIncome", money(own.stream().mapToDouble(h -> h.income).sum()));
        JsonObject balance = new JsonObject();
        balance.addProperty("balance", money(u.balance));
        balance.addProperty("frozenAmount", money(u.frozenAmount));
        a.add("accountBalanceBo", balance);
        a.addProperty("bonusSize", model.redPockets.stream()
                .filter(p -> p.userId.equals(u.id) && "UNUSED".equals(p.status) && p.expiredDate.compareTo(today) >= 0).count());
        long cards = model.bankCards.stream().filter(c -> c.userId.equals(u.id)).count();
        a.addProperty("bankcardSize", cards);
        a.add("myFinanceAssetsVo", holdingSummary(regular));
        a.add("mismatchFinanceAssetsVo", holdingSummary(plan));
        long transferable = own.stream().filter(h -> active(h) && product(h.serial).transferable).count();
        JsonObject transfer = new JsonObject();
        transfer.addProperty("transferFlag", transferable > 0);
        transfer.addProperty("transableCount", transferable);
        a.add("myTransferBo", transfer);
        JsonObject messages = new JsonObject();
        messages.addProperty("size", String.valueOf(unreadMessages(u)));
        messages.addProperty("tag", model.messages.stream().filter(m -> m.userId.equals(u.id) && !m.readFlag)
                .max(Comparator.comparing(m -> m.createDate)).map(m -> m.type).orElse(""));
        a.add("messageVo", messages);

        JsonObject o = new JsonObject();
        o.add("myAssetsVo", a);
        o.addProperty("isWithdraw", u.balance > 0 && cards > 0);
        o.addProperty("noWithdrawReason", cards == 0 ? "请先绑定银行卡" : u.balance > 0 ? "" : "账户余额不足");
        o.addProperty("isShowEastProduct", !holdings(u, StandInServer::isPartner).isEmpty());
        o.addProperty("mizdaiEntry", "");
        o.addProperty("vipLevel", u.vipLevel);
        o.addProperty("vipUrl", model.config.has("vipUrl") ? r.url(model.config.get("vipUrl").getAsString()) : "");
        JsonObject custody = config("custody");
        absolutize(r, custody, "hfCustodyDetailsUrl", "hfCustodyAgreementUrl", "authorizationUrl");
        custody.addProperty("hits", !u.custodyOpened);
        custody.addProperty("force", false);
        o.add("rechargeHFCustodyVo", custody);
        return o;
    }

    private JsonObject holdingSummary(List<Holding> hs) {
        JsonObject o = new JsonObject();
        o.addProperty("neverBuy", hs.isEmpty());
        o.addProperty("totalAmount", money(hs.stream().filter(StandInServer::active).mapToDouble(h -> h.amount + h.income).sum()));
        o.addProperty("income", money(hs.stream().mapToDouble(h -> h.income).sum()));
        o.addProperty("financingCount", hs.stream().filter(StandInServer::active).count());
        return o;
    }

    /** The partner center's authorization (POST mzUserKey): gives its own key for center/v3/assets.json. */
    private Object verifyAuthorization(Req r) throws ApiError {
        User u = sessions.get(r.get("mzUserKey"));
        if (u == null) throw new ApiError(SESSION_INVALID, "登录已失效，请重新登录");
        String key = partnerSessions.entrySet().stream().filter(en -> en.getValue() == u).map(Map.Entry::getKey)
                .findFirst().orElse("P" + UUID.randomUUID().toString().replace("-", ""));
        partnerSessions.put(key, u);
        JsonObject o = new JsonObject();
        o.addProperty("verifyauthorization", true);
        o.addProperty("userKey", key);
        return o;
    }

    /** The partner center's assets (?userKey = its own key): the user's holdings of partner products. */
    private Object partnerAssets(Req r) throws ApiError {
        User u = partnerSessions.get(r.get("userKey"));
        if (u == null) throw new ApiError(SESSION_INVALID, "授权已失效，请重新授权");
        List<Holding> hs = holdings(u, StandInServer::isPartner);
        JsonObject a = new JsonObject();
        a.addProperty("totalAssets", money(hs.stream().filter(StandInServer::active).mapToDouble(h -> h.amount + h.income).sum()));
        a.addProperty("totalIncome", money(hs.stream().mapToDouble(h -> h.income).sum()));
        a.addProperty("financingCount", hs.stream().filter(StandInServer::active).count());
        JsonObject o = new JsonObject();
        o.add("myAssetsBo", a);
        return o;
    }
}
