/*
 * Stand-in for the servers the app talks to, on one local port (127.0.0.1 only): the merchant
 * portal API (shop.portal.example), the auth server (shop.vendor.example: login, refresh, SMS,
 * logout), the notice-view server (shop.merchant-portal.example), the push-device server
 * (shop.example), the public-holiday server (date.nager.at), the version-check server
 * (auth.paygate.example), the APK download and the log upload (…/appLogUpload.data). It routes
 * by path only, so the app rewrites every named host to 127.0.0.1:<port>. Endpoints are those the
 * app's PortalApi and clients call: replies are {"success":true,"data":…} or, on error, a non-2xx status
 * with an ApiProblem body {type,title,status,detail,errorCode}; the holiday list is a raw array.
 *
 * State lives in memory (PortalData), seeded from seed.json; every reply is computed from it
 * (PortalAuth: logins, tokens, SMS codes, password change; PortalPayments: sales, payments,
 * cancels, payment requests, settlements, risk). SMS codes and payment-request links are printed
 * on System.out, as the real servers would send them by SMS.
 *
 * Version check (GET /data/posmVersionCheck.data?appid=…&lang=ko&version=<name>): the app's
 * parser class is missing, so the reply is the plainest form of common.AppVersionInfo: one flat
 * JSON object with exactly its fields, e.g. {"versionCode":5,"versionName":"1.4",
 * "downUrl":"http://127.0.0.1:<port>/download/sfinpay-1.4.apk","fileName":"sfinpay-1.4.apk",
 * "useYn":"Y","updateMsg":"…","forceUpdate":false}. forceUpdate is true when the asking version is
 * below the seed's minVersionName. The APK is served at /download/<fileName>.
 *
 * Test helpers: lastSmsCode(loginId), expireAccessTokens(loginId), payPaymentRequest(requestKey)
 * (also POST /stub/payment-requests/{key}/pay), pushDevice(deviceKey), logUploadDir(),
 * sessionOpen(sessionId). Run: java portal.PortalServer
 * <port> [seed.json].
 */
package portal;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every request goes through serve, which reads the whole body, then holds the lock on the shared
 * PortalData while dispatch runs, so handlers and the public test helpers (which take the same
 * lock) never interleave. dispatch tries the routes in the order the constructor registers them: a
 * path match with the wrong method only marks the path as known, giving 405 instead of 404 if
 * nothing else matches. Non-public routes authenticate before the handler runs. The four routes
 * registered with idempotent set replay a stored reply for a repeated Idempotency-Key. Results
 * that are not Raw are wrapped in the success envelope, and an ApiError becomes a problem reply.
 */
public final class PortalServer {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final long MAX_LOG_UPLOAD = 5L * 1024 * 1024;

    final PortalData data;
    private final HttpServer http;
    private final ExecutorService executor;
    private final List<Route> routes = new ArrayList<>();
    private final Path logDir;
    private final PortalAuth auth;
    private final PortalPayments pay;
    private boolean verbose;

    /** A problem reply: HTTP status plus the ApiProblem fields. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final String code, title;

        ApiError(int status, String code, String title, String detail) {
            super(detail);
            this.status = status;
            this.code = code;
            this.title = title;
        }
    }

    /** A reply sent as is, without the envelope. */
    record Raw(int status, String contentType, byte[] body, String location) {
        static Raw json(JsonElement e) { return new Raw(200, "application/json; charset=utf-8", GSON.toJson(e).getBytes(StandardCharsets.UTF_8), null); }
        static Raw html(String s) { return new Raw(200, "text/html; charset=utf-8", s.getBytes(StandardCharsets.UTF_8), null); }
        static Raw redirect(String to) { return new Raw(303, "text/plain", new byte[0], to); }
        static Raw envelope(Object data) { return json(obj("success", true, "data", data)); }

        static Raw problem(ApiError e) {
            String type = e.code == null ? "about:blank" : "https://shop.portal.example/problems/" + e.code.toLowerCase(Locale.ROOT).replace('_', '-');
            JsonObject body = obj("type", type, "title", e.title, "status", e.status, "detail", e.getMessage(), "errorCode", e.code);
            return new Raw(e.status, "application/problem+json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8), null);
        }
    }

    interface Handler { Object handle(Call c); }

    private enum Access { PUBLIC, TOKEN, TOKEN_IF_SENT }

    private record Route(String method, Pattern path, Access access, boolean idempotent, Handler handler) {}

    /** One request: method, path groups, query, body, and after the token check the user. */
    static final class Call {
        final HttpExchange ex;
        final String method, path;
        final byte[] body;
        final Map<String, String> query;
        Matcher match;
        PortalData.User user;
        PortalData.Session session;
        private JsonObject json;

        Call(HttpExchange ex, byte[] body) {
            this.ex = ex;
            this.method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            this.path = ex.getRequestURI().getPath();
            this.body = body;
            this.query = form(ex.getRequestURI().getRawQuery());
        }

        String seg(int i) { return match.group(i); }
        String q(String k) { return query.get(k); }
        String header(String k) { return ex.getRequestHeaders().getFirst(k); }
        String text() { return new String(body, StandardCharsets.UTF_8); }

        JsonObject json() {
            if (json == null) {
                String s = text().trim();
                try {
                    json = s.isEmpty() ? new JsonObject() : JsonParser.parseString(s).getAsJsonObject();
                } catch (RuntimeException e) {
                    throw err(400, "MESSAGE_NOT_READABLE", "요청 형식 오류", "요청 본문을 읽을 수 없습니다.");
                }
            }
            return json;
        }
    }

    private PortalServer(int port, JsonObject seed) throws IOException {
        data = PortalData.load(seed);
        logDir = Paths.get(System.getProperty("java.io.tmpdir"), "portal-stub-logs");
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newFixedThreadPool(4);
        http.setExecutor(executor);
        http.createContext("/", this::serve);
        auth = new PortalAuth(this);
        pay = new PortalPayments(this);

        String ve = "/api/v1/public/auth/app";
        route("POST", ve + "/login", Access.PUBLIC, auth::login);
        route("POST", ve + "/refresh", Access.PUBLIC, auth::refresh);
        route("POST", ve + "/sms/send", Access.PUBLIC, auth::smsSend);
        route("POST", ve + "/sms/verify", Access.PUBLIC, auth::smsVerify);
        route("POST", ve + "/sms/resend", Access.PUBLIC, auth::smsResend);
        route("POST", "/api/v1/portal/auth/logout", Access.TOKEN, auth::logout);
        route("GET", "/password-change", Access.PUBLIC, auth::passwordPage);
        route("POST", "/password-change", Access.PUBLIC, auth::passwordSubmit);
        route("GET", "/password-change/result", Access.PUBLIC, auth::passwordResult);

        String pa = "/api/v1/portal";
        route("GET", "/api/v1/public/homepage/company-info", Access.PUBLIC, c -> data.company);
        route("GET", pa + "/mobile/home-sales", Access.TOKEN, pay::homeSales);
        route("GET", pa + "/payment-apps", Access.TOKEN, pay::paymentApps);
        route("GET", pa + "/mobile/profile", Access.TOKEN, this::profile);
        route("GET", pa + "/mobile/sales/by-merchant", Access.TOKEN, pay::byMerchant);
        route("GET", pa + "/mobile/sales/calendar", Access.TOKEN, pay::calendar);
        route("GET", pa + "/mobile/sales/summary", Access.TOKEN, pay::summary);
        route("GET", pa + "/mobile/settings-badges", Access.TOKEN, this::badges);
        route("POST", pa + "/mobile/settings-badges/read", Access.TOKEN, this::badgesRead);
        route("GET", pa + "/mobile/terms", Access.TOKEN, this::termsList);
        route("GET", pa + "/mobile/terms/([^/]+)", Access.TOKEN, this::termsDetail);
        route("GET", pa + "/mobile/settlements/unsettled", Access.TOKEN, pay::unsettled);
        routes.add(new Route("POST", Pattern.compile(pa + "/payments/key-in"), Access.TOKEN, true, pay::keyIn));
        route("GET", pa + "/payments/tracks/([^/]+)", Access.TOKEN, pay::track);
        route("POST", pa + "/mobile/transactions/quick-search", Access.TOKEN, pay::quickSearch);
        route("POST", pa + "/mobile/devices", Access.TOKEN, this::registerDevice);
        route("POST", pa + "/mobile/devices/([^/]+)/revoke", Access.TOKEN, this::revokeDevice);
        routes.add(new Route("POST", Pattern.compile(pa + "/payments/cancel-latest"), Access.TOKEN, true, pay::cancelLatest));
        routes.add(new Route("POST", Pattern.compile(pa + "/payment-requests"), Access.TOKEN, true, pay::createRequest));
        route("GET", pa + "/payment-requests/([^/]+)", Access.TOKEN, pay::getRequest);
        routes.add(new Route("POST", Pattern.compile(pa + "/payment-requests/([^/]+)/revoke"), Access.TOKEN, true, pay::revokeRequest));
        route("GET", pa + "/mobile/merchants/(\\d+)", Access.TOKEN, this::merchant);
        route("POST", pa + "/mobile/merchants/search", Access.TOKEN, this::merchantSearch);
        route("GET", pa + "/transactions/([^/]+)", Access.TOKEN, pay::transactionDetail);
        route("GET", pa + "/notices/(\\d+)", Access.TOKEN, this::notice);
        route("POST", pa + "/notices/(\\d+)/view", Access.TOKEN, this::noticeView);
        route("POST", pa + "/notices/search", Access.TOKEN, this::noticeSearch);
        route("POST", pa + "/mobile/risk-transactions/search", Access.TOKEN, pay::riskSearch);

        route("GET", "/api/v3/PublicHolidays/(\\d{4})/([A-Za-z]{2})", Access.PUBLIC, this::holidays);
        route("GET", "/data/posmVersionCheck.data", Access.PUBLIC, this::versionCheck);
        route("GET", "/download/([^/]+)", Access.PUBLIC, this::download);
        route("*", "(.*)/appLogUpload.data", Access.TOKEN_IF_SENT, this::logUpload);
        route("GET", "/pay/([^/]+)", Access.PUBLIC, pay::payPage);
        route("POST", "/pay/([^/]+)", Access.PUBLIC, pay::paySubmit);
        route("POST", "/stub/payment-requests/([^/]+)/pay", Access.PUBLIC, c -> pay.requestData(pay.pay(c.seg(1), null)));
        route("GET", "/stub/sms-codes/([^/]+)", Access.PUBLIC, c -> obj("loginId", c.seg(1), "code", data.lastSmsCodes.get(c.seg(1))));
        route("POST", "/stub/users/([^/]+)/expire-tokens", Access.PUBLIC, c -> obj("expired", expireAccessTokens(c.seg(1))));
        http.start();
    }

    private void route(String method, String regex, Access access, Handler h) {
        routes.add(new Route(method, Pattern.compile(regex), access, false, h));
    }

    // ------------------------------------------------------------------ public API

    /** Starts the server on 127.0.0.1:port (0 = a free port) with the default seed. */
    public static PortalServer start(int port) {
        return start(port, null);
    }

    /** Starts the server with the seed at seedPath (null = portal/seed.json from the classpath, else stubs/portal/seed.json). */
    public static PortalServer start(int port, Path seedPath) {
        try {
            String seed;
            if (seedPath != null) {
                seed = Files.readString(seedPath);
            } else {
                try (InputStream in = PortalServer.class.getResourceAsStream("/portal/seed.json")) {
                    seed = in != null ? new String(in.readAllBytes(), StandardCharsets.UTF_8)
                            : Files.readString(Paths.get("stubs", "portal", "seed.json"));
                }
            }
            return new PortalServer(port, JsonParser.parseString(seed).getAsJsonObject());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port(); }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The last SMS code issued for loginId, or null. */
    public String lastSmsCode(String loginId) {
        synchronized (data) { return data.lastSmsCodes.get(loginId); }
    }

    /** Makes every access token of loginId expired (refresh tokens stay valid); returns how many. */
    public int expireAccessTokens(String loginId) {
        synchronized (data) {
            int n = 0;
            for (PortalData.Token t : data.tokens.values()) {
                if (t.session.user.loginId.equals(loginId)) {
                    t.expiresAt = data.now().minusSeconds(1);
                    n++;
                }
            }
            return n;
        }
    }

    /** Access token lifetime for tokens issued from now on. */
    public void setAccessTokenSeconds(int seconds) {
        synchronized (data) { data.accessTokenSeconds = seconds; }
    }

    /** Pays a pending payment request as the customer would; returns its requestStatus ("COMPLETED"). */
    public String payPaymentRequest(String requestKey) {
        synchronized (data) {
            try {
                return pay.pay(requestKey, null).status;
            } catch (ApiError e) {
                throw new IllegalStateException(e.code + ": " + e.getMessage());
            }
        }
    }

    /** A registered push device as {status, fcmToken} ("ACTIVE" or "REVOKED"), or null when the key is unknown. */
    public String[] pushDevice(String deviceKey) {
        synchronized (data) {
            PortalData.Device d = data.devices.get(deviceKey);
            return d == null ? null : new String[] {d.status, d.fcmToken};
        }
    }

    /** Folder holding uploaded log files. */
    public Path logUploadDir() { return logDir; }

    /** Whether the login session with this id is still open (not logged out). */
    public boolean sessionOpen(String sessionId) {
        synchronized (data) {
            for (PortalData.Session s : data.sessionsByRefresh.values()) {
                if (s.id.equals(sessionId) && !s.ended) return true;
            }
            return false;
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        PortalServer s = start(port, args.length > 1 ? Paths.get(args[1]) : null);
        s.verbose = true;
        System.out.println("[portal] listening on " + s.baseUrl() + " (users: " + String.join(", ", s.data.userById.keySet()) + ")");
    }

    // ------------------------------------------------------------------ dispatch

    private void serve(HttpExchange ex) throws IOException {
        Call c = new Call(ex, ex.getRequestBody().readAllBytes());
        Raw reply;
        synchronized (data) {
            try {
                Object result = dispatch(c);
                reply = result instanceof Raw r ? r : Raw.envelope(result);
            } catch (ApiError e) {
                reply = Raw.problem(e);
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply = Raw.problem(new ApiError(500, null, "서버 오류", String.valueOf(e)));
            }
        }
        if (verbose) System.out.println("[portal] " + c.method + " " + c.path + " -> " + reply.status());
        ex.getResponseHeaders().set("Content-Type", reply.contentType());
        ex.getResponseHeaders().set("x-trace-id", data.digits(12));
        if (reply.location() != null) ex.getResponseHeaders().set("Location", reply.location());
        ex.sendResponseHeaders(reply.status(), reply.body().length == 0 ? -1 : reply.body().length);
        if (reply.body().length > 0) ex.getResponseBody().write(reply.body());
        ex.close();
    }

    private Object dispatch(Call c) {
        boolean pathKnown = false;
        for (Route r : routes) {
            Matcher m = r.path().matcher(c.path);
            if (!m.matches()) continue;
            pathKnown = true;
            if (!r.method().equals("*") && !r.method().equals(c.method)) continue;
            c.match = m;
            if (r.access() != Access.PUBLIC) auth.authenticate(c, r.access() == Access.TOKEN);
            String key = c.header("Idempotency-Key");
            if (!r.idempotent() || key == null || key.isBlank()) return r.handler().handle(c);
            // Same key again: the stored reply; same key with another body: a conflict. Only successes are kept.
            String slot = c.user.id + "|" + c.path + "|" + key;
            Object[] seen = data.idempotent.get(slot);
            if (seen != null && !seen[0].equals(c.text())) {
                throw err(409, "PAYMENT_TARGET_CONFLICT", "요청 키 중복", "같은 요청 키로 다른 내용의 요청이 들어왔습니다.");
            }
            if (seen != null) return seen[1];
            Raw reply = Raw.envelope(r.handler().handle(c));
            data.idempotent.put(slot, new Object[] {c.text(), reply});
            return reply;
        }
        if (pathKnown) throw err(405, null, "허용되지 않는 메서드", c.method + " " + c.path + " 은(는) 지원하지 않습니다.");
        throw err(404, null, "없는 경로", c.path + " 경로가 없습니다.");
    }

    // ------------------------------------------------------------------ helpers shared by the handlers

    static ApiError err(int status, String code, String title, String detail) {
        return new ApiError(status, code, title, detail);
    }

    /** Builds a JSON object from name/value pairs (values: null, String, Number, Boolean, JsonElement, Iterable). */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], el(kv[i + 1]));
        return o;
    }

    static JsonElement el(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement e) return e;
        if (v instanceof String s) return new JsonPrimitive(s);
        if (v instanceof Number n) return new JsonPrimitive(n);
        if (v instanceof Boolean b) return new JsonPrimitive(b);
        if (v instanceof LocalDate || v instanceof LocalDateTime) return new JsonPrimitive(v.toString());
        if (v instanceof Iterable<?> it) {
            JsonArray a = new JsonArray();
            for (Object x : it) a.add(el(x));
            return a;
        }
        throw new IllegalArgumentException("no JSON form for " + v.getClass());
    }

    /** First non-null string among the given names (the DTO name first, then call-site aliases). */
    static String str(JsonObject o, String... names) {
        for (String n : names) {
            JsonElement e = o.get(n);
            if (e != null && !e.isJsonNull()) {
                if (!e.isJsonPrimitive()) throw err(400, "MESSAGE_NOT_READABLE", "요청 형식 오류", n + " 값의 형식이 올바르지 않습니다.");
                return e.getAsString();
            }
        }
        return null;
    }

    static Long num(JsonObject o, String... names) {
        String s = str(o, names);
        if (s == null || s.isBlank()) return null;
        try {
            return new java.math.BigDecimal(s.trim()).longValueExact();
        } catch (RuntimeException e) {
            throw err(400, "MESSAGE_NOT_READABLE", "요청 형식 오류", names[0] + " 값은 정수여야 합니다.");
        }
    }

    static LocalDate date(String s, String name) {
        if (s == null || s.isBlank()) return null;
        try {
            return LocalDate.parse(s.trim());
        } catch (RuntimeException e) {
            throw err(400, "VALIDATION_FAILED", "입력값 오류", name + " 은(는) yyyy-MM-dd 형식이어야 합니다.");
        }
    }

    static Map<String, String> form(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String p : raw.split("&")) {
            int i = p.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? p : p.substring(0, i), StandardCharsets.UTF_8);
            m.put(k, i < 0 ? "" : URLDecoder.decode(p.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    static String html(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** The merchants the user may see: its own, or every merchant of its agency (an admin without either sees all). */
    List<PortalData.Merchant> scope(PortalData.User u) {
        List<PortalData.Merchant> out = new ArrayList<>();
        for (PortalData.Merchant m : data.merchants) {
            if (u.merchantId != null ? m.merchantId == u.merchantId : u.agencyId == null || m.agencyId == u.agencyId) out.add(m);
        }
        return out;
    }

    PortalData.Merchant merchantInScope(PortalData.User u, int merchantId) {
        for (PortalData.Merchant m : scope(u)) if (m.merchantId == merchantId) return m;
        throw err(403, "ACCESS_DENIED", "권한 없음", "조회 권한이 없는 가맹점입니다.");
    }

    static JsonObject page(int number, int size, int total) {
        return obj("number", number, "size", size, "totalElements", total, "totalPages", (total + size - 1) / size);
    }

    /** Reads PageRequest {page,size}; size is kept within 1..100. */
    static int[] pageRequest(JsonObject b) {
        JsonObject p = b.has("page") && b.get("page").isJsonObject() ? b.getAsJsonObject("page") : new JsonObject();
        Long page = num(p, "page"), size = num(p, "size");
        return new int[] {page == null ? 0 : (int) Math.max(0, page), size == null ? 20 : (int) Math.min(100, Math.max(1, size))};
    }

    static <T> List<T> slice(List<T> all, int[] pr) {
        int from = Math.min(all.size(), pr[0] * pr[1]);
        return all.subList(from, Math.min(all.size(), from + pr[1]));
    }

    // ------------------------------------------------------------------ profile, merchants

    JsonObject merchantProfile(PortalData.Merchant m) {
        return obj("merchantId", m.merchantId, "merchantName", m.merchantName, "merchantCode", m.merchantCode, "phone", m.phone,
                "vanProvider", m.vanProvider, "registrationDate", data.today().minusDays(m.registrationDaysAgo).toString(),
                "address", m.address, "businessName", m.businessName, "businessNo", m.businessNo, "ceoName", m.ceoName,
                "contractVendor", m.contractVendor, "status", m.status);
    }

    private Object profile(Call c) {
        PortalData.User u = c.user;
        if (u.merchantId != null) return obj("profileType", "MERCHANT", "merchantProfile", merchantProfile(data.merchantById.get(u.merchantId)), "agencyProfile", null);
        PortalData.Agency a = u.agencyId == null ? null : data.agencyById.get(u.agencyId);
        JsonObject ap = a == null ? null : obj("agencyId", a.agencyId, "agencyCode", a.agencyCode, "agencyName", a.agencyName,
                "businessNo", a.businessNo, "ceoName", a.ceoName, "phone", a.phone, "email", a.email, "status", a.status,
                "description", a.description, "createdAt", data.today().minusDays(a.createdDaysAgo).atTime(9, 0).format(PortalData.LOCAL_TS));
        return obj("profileType", a != null ? "AGENCY" : "ADMIN", "merchantProfile", null, "agencyProfile", ap);
    }

    private Object merchant(Call c) {
        return obj("profileType", "MERCHANT", "merchantProfile", merchantProfile(merchantInScope(c.user, Integer.parseInt(c.seg(1)))), "agencyProfile", null);
    }

    private Object merchantSearch(Call c) {
        String q = str(c.json(), "search");
        String needle = q == null ? "" : q.trim().toLowerCase(Locale.ROOT);
        List<JsonObject> out = new ArrayList<>();
        for (PortalData.Merchant m : scope(c.user)) {
            String hay = String.join(" ", m.merchantName, m.merchantCode, m.businessNo, String.valueOf(m.businessNo).replace("-", ""), m.ceoName, m.phone);
            if (!hay.toLowerCase(Locale.ROOT).contains(needle)) continue;
            out.add(obj("merchantId", m.merchantId, "merchantCode", m.merchantCode, "merchantName", m.merchantName, "businessNo", m.businessNo,
                    "ceoName", m.ceoName, "phone", m.phone, "address", m.address, "status", m.status));
        }
        return out;
    }

    // ------------------------------------------------------------------ notices, badges, terms

    private PortalData.Notice findNotice(Call c) {
        long id = Long.parseLong(c.seg(1));
        for (PortalData.Notice n : data.notices) if (n.id == id) return n;
        throw err(404, "VALIDATION_FAILED", "공지 없음", "요청한 공지사항을 찾을 수 없습니다.");
    }

    private Object notice(Call c) {
        PortalData.Notice n = findNotice(c);
        return obj("id", n.id, "title", n.title, "content", n.content, "type", n.type, "viewCount", n.viewCount, "isFixed", n.isFixed,
                "isClosed", n.isClosed, "createdAt", n.createdAt.format(PortalData.LOCAL_TS), "updatedAt", n.createdAt.format(PortalData.LOCAL_TS));
    }

    private Object noticeView(Call c) {
        PortalData.Notice n = findNotice(c);
        n.viewCount++;
        c.user.viewedNotices.add(n.id);
        return obj("id", n.id, "viewCount", n.viewCount);
    }

    private Object noticeSearch(Call c) {
        JsonObject b = c.json();
        String title = str(b, "title"), type = str(b, "type");
        LocalDate from = date(str(b, "startDate"), "startDate"), to = date(str(b, "endDate"), "endDate");
        List<PortalData.Notice> hits = new ArrayList<>();
        for (PortalData.Notice n : data.notices) {
            LocalDate day = n.createdAt.toLocalDate();
            if (type != null && !type.isBlank() && !type.equals(n.type)) continue;
            if (title != null && !n.title.contains(title.trim())) continue;
            if ((from != null && day.isBefore(from)) || (to != null && day.isAfter(to))) continue;
            hits.add(n);
        }
        hits.sort(Comparator.comparing((PortalData.Notice n) -> !n.isFixed).thenComparing(n -> n.createdAt, Comparator.reverseOrder()));
        int[] pr = pageRequest(b);
        List<JsonObject> content = new ArrayList<>();
        for (PortalData.Notice n : slice(hits, pr)) {
            content.add(obj("id", n.id, "title", n.title, "type", n.type, "viewCount", n.viewCount, "isFixed", n.isFixed,
                    "isClosed", n.isClosed, "createdAt", n.createdAt.format(PortalData.LOCAL_TS)));
        }
        return obj("content", content, "page", page(pr[0], pr[1], hits.size()));
    }

    private int unread(PortalData.User u, String type, java.time.OffsetDateTime since) {
        int n = 0;
        for (PortalData.Notice x : data.notices) {
            if (x.type.equals(type) && !x.isClosed && !u.viewedNotices.contains(x.id)
                    && x.createdAt.atZone(data.zoneId).toOffsetDateTime().isAfter(since)) n++;
        }
        return n;
    }

    private Object badges(Call c) {
        return obj("notices", unread(c.user, "GENERAL_PORTAL", c.user.lastNoticeCheckedAt), "qna", unread(c.user, "QNA_PORTAL", c.user.lastQnaCheckedAt),
                "generatedAt", data.offsetTs(data.now()));
    }

    private Object badgesRead(Call c) {
        c.user.lastNoticeCheckedAt = java.time.OffsetDateTime.ofInstant(data.now(), data.zoneId).withNano(0);
        c.user.lastQnaCheckedAt = c.user.lastNoticeCheckedAt;
        return obj("lastNoticeCheckedAt", c.user.lastNoticeCheckedAt.toString(), "lastQnaCheckedAt", c.user.lastQnaCheckedAt.toString());
    }

    private Object termsList(Call c) {
        List<JsonObject> out = new ArrayList<>();
        data.terms.stream().sorted(Comparator.comparingInt(t -> t.displayOrder)).forEach(t -> out.add(obj("termsTypeKey", t.termsTypeKey,
                "title", t.title, "required", t.required, "displayOrder", t.displayOrder, "hasContent", t.content != null && !t.content.isBlank())));
        return obj("terms", out);
    }

    private Object termsDetail(Call c) {
        for (PortalData.Terms t : data.terms) {
            if (t.termsTypeKey.equals(c.seg(1))) {
                return obj("termsTypeKey", t.termsTypeKey, "title", t.title, "content", t.content, "contentFormat", "HTML",
                        "version", t.version, "effectiveDate", data.today().minusDays(t.effectiveDaysAgo).toString());
            }
        }
        throw err(404, "VALIDATION_FAILED", "약관 없음", "요청한 약관을 찾을 수 없습니다: " + c.seg(1));
    }

    // ------------------------------------------------------------------ push devices

    /** Device of this user and app instance, if any. */
    PortalData.Device device(PortalData.User u, String appInstanceId) {
        for (PortalData.Device d : data.devices.values()) {
            if (d.user == u && d.appInstanceId.equals(appInstanceId)) return d;
        }
        return null;
    }

    private Object registerDevice(Call c) {
        JsonObject b = c.json();
        String instance = str(b, "appInstanceId", "deviceId", "deviceUid"), fcm = str(b, "fcmToken", "deviceName");
        if (instance == null || instance.isBlank() || fcm == null || fcm.isBlank()) {
            throw err(400, "VALIDATION_FAILED", "입력값 오류", "기기 식별자와 푸시 토큰이 필요합니다.");
        }
        PortalData.Device d = device(c.user, instance);
        if (d == null) {
            d = new PortalData.Device();
            d.key = data.token("DK-").substring(0, 19);
            d.user = c.user;
            d.appInstanceId = instance;
            data.devices.put(d.key, d);
        }
        d.fcmToken = fcm;
        d.status = "ACTIVE";
        return obj("deviceKey", d.key, "status", d.status);
    }

    private Object revokeDevice(Call c) {
        PortalData.Device d = data.devices.get(c.seg(1));
        if (d == null) throw err(404, "VALIDATION_FAILED", "기기 없음", "등록되지 않은 기기입니다.");
        if (d.user != c.user) throw err(403, "ACCESS_DENIED", "권한 없음", "다른 사용자의 기기입니다.");
        d.status = "REVOKED";
        return obj("deviceKey", d.key, "status", d.status);
    }

    // ------------------------------------------------------------------ holidays, version, APK, logs

    private Object holidays(Call c) {
        // Only the country code KR gets a list here; any other code gets an empty 404. The public
        // holiday service this imitates returns holiday lists for the many other countries it
        // covers.
        if (!c.seg(2).equalsIgnoreCase("KR")) return new Raw(404, "text/plain", new byte[0], null);
        return Raw.json(data.holidays(Integer.parseInt(c.seg(1))));
    }

    private Object versionCheck(Call c) {
        PortalData.AppVersion v = data.appVersion;
        boolean force = c.q("version") != null && compareVersions(c.q("version"), v.minVersionName) < 0;
        return Raw.json(obj("versionCode", v.versionCode, "versionName", v.versionName, "downUrl", baseUrl() + "/download/" + v.fileName,
                "fileName", v.fileName, "useYn", v.useYn, "updateMsg", v.updateMsg, "forceUpdate", force));
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parseIntOr(x[i]) : 0, q = i < y.length ? parseIntOr(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int parseIntOr(String s) {
        String d = s.replaceAll("\\D", "");
        return d.isEmpty() ? 0 : Integer.parseInt(d);
    }

    private Object download(Call c) {
        if (!c.seg(1).equals(data.appVersion.fileName)) {
            throw err(404, null, "파일 없음", "내려받을 파일이 없습니다: " + c.seg(1));
        }
        return new Raw(200, "application/vnd.android.package-archive",
                data.appVersion.apkContent.getBytes(StandardCharsets.UTF_8), null);
    }

    private Object logUpload(Call c) {
        if (c.body.length == 0) throw err(400, "VALIDATION_FAILED", "빈 파일", "보낸 로그 파일이 비어 있습니다.");
        if (c.body.length > MAX_LOG_UPLOAD) throw err(413, null, "파일 크기 초과", null);
        String name = c.q("fileName");
        if (name == null) name = c.header("X-File-Name");
        if (name == null) {
            Matcher m = Pattern.compile("filename=\"([^\"]+)\"").matcher(new String(c.body, 0, Math.min(c.body.length, 4096), StandardCharsets.ISO_8859_1));
            name = m.find() ? m.group(1) : "upload.log";
        }
        byte[] content = c.body;
        String type = c.header("Content-Type");
        if (type != null && type.startsWith("multipart/") && type.contains("boundary=")) {
            // Keeps only the first part's bytes (ISO-8859-1 maps bytes to chars one to one).
            String raw = new String(c.body, StandardCharsets.ISO_8859_1);
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            int start = raw.indexOf("\r\n\r\n", Math.max(0, raw.indexOf(boundary))) + 4, end = raw.indexOf("\r\n" + boundary, start);
            if (start >= 4 && end > start) content = java.util.Arrays.copyOfRange(c.body, start, end);
        }
        String who = c.user != null ? c.user.loginId : "anonymous";
        String safe = (who + "-" + data.nowLocal().format(java.time.format.DateTimeFormatter.ofPattern("HHmmss")) + "-" + name).replaceAll("[^A-Za-z0-9._-]", "_");
        try {
            Files.createDirectories(logDir);
            Files.write(logDir.resolve(safe), content);
        } catch (IOException e) {
            throw err(500, null, "저장 실패", "로그 파일을 저장하지 못했습니다.");
        }
        System.out.println("[portal] log upload " + content.length + " bytes -> " + logDir.resolve(safe));
        return obj("fileName", safe, "size", content.length);
    }
}
