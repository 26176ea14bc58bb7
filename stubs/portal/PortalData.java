/*
 * In-memory state of the stand-in portal server (see PortalServer): the records read from seed.json
 * (users, agencies, merchants, payment apps, transactions, risk detections, notices, terms,
 * holidays, company info, app version) and what the running server adds to them (sessions and
 * tokens, SMS sessions, devices, payment requests, key-in tracks, idempotent replies). Seed dates
 * are offsets from today in the seed's zone, so the data is always recent. Every access goes
 * through PortalServer while it holds the lock on this object.
 */
package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.Clock;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.DayOfWeek;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class PortalData {
    static final DateTimeFormatter LOCAL_TS = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    static final LocalDate UNDETERMINED = LocalDate.of(2099, 12, 31);

    static final class User {
        String id, loginId, password, name, role, userType, phone, status;
        Integer merchantId, agencyId;
        boolean requiresSms, passwordExpired, locked;
        int failures;
        OffsetDateTime lastNoticeCheckedAt, lastQnaCheckedAt;
        final Set<Long> viewedNotices = new HashSet<>();
    }

    static final class Agency {
        int id;
        JsonObject json;
        LocalDate createdAt;
    }

    static final class Merchant {
        int id, agencyId, settleDays;
        double feeRate;
        String code, name, status;
        JsonObject json;
        LocalDate registeredAt;
    }

    static final class PayApp {
        int id, merchantId;
        String name, type, status, credentialStatus;
        LocalDate credentialExpiresAt;
        List<String> useCases = new ArrayList<>(), scopes = new ArrayList<>();
    }

    /** One sales row: an approval (amount > 0) or the cancel row of an approval (amount < 0). */
    static final class Txn {
        String id, paymentId, type, card, issuer, authCd, status, trackId, originalId;
        int merchantId, appId, installment;
        long amount, taxFree, canceledAmount;
        LocalDateTime at;

        boolean isCancelRow() { return amount < 0; }
    }

    static final class Risk {
        long id;
        String txnId, level, decision;
        int score;
        LocalDateTime detectedAt;
    }

    static final class Notice {
        long id;
        String type, title, content;
        boolean fixed, closed;
        int viewCount;
        LocalDateTime createdAt, updatedAt;
    }

    static final class Terms {
        String key, title, content, version;
        boolean required;
        int order;
        LocalDate effectiveDate;
    }

    static final class Session {
        String id, appInstanceId, refreshToken;
        User user;
        Instant refreshExpiresAt;
        boolean ended;
    }

    static final class Token {
        String value;
        Session session;
        Instant expiresAt;
    }

    static final class SmsSession {
        User user;
        String action, code, appInstanceId, fcmToken;
        Instant expiresAt, codeExpiresAt, lastSentAt;
        int resends, attempts;
    }

    static final class Device {
        String key, appInstanceId, fcmToken, status;
        User user;
    }

    static final class PayRequest {
        String key, trackId, phone, customerName, status, deliveryKey, accessUrl;
        User user;
        int appId;
        long amount, taxFree;
        Instant expiresAt, completedAt;
        Txn payment;
    }

    static final class KeyInTrack {
        String trackId, status;
        User user;
        long amount, taxFree;
        Txn txn;
        PayApp app;
        String[] cardParts; // masked card, issuer, installment (kept for a pending payment)
    }

    // ---- settings ----
    final Clock clock = Clock.systemUTC();
    ZoneId zone;
    int accessTokenSeconds, refreshTokenSeconds, smsCodeSeconds, smsCooldownSeconds, smsMaxResends,
            smsMaxAttempts, smsSessionSeconds, maxLoginFailures, passwordTicketSeconds,
            paymentRequestSeconds, cancelWindowDays;

    // ---- seeded ----
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<Integer, Agency> agencies = new LinkedHashMap<>();
    final Map<Integer, Merchant> merchants = new LinkedHashMap<>();
    final Map<Integer, PayApp> apps = new LinkedHashMap<>();
    final List<Txn> txns = new ArrayList<>();
    final Map<String, Txn> txnById = new HashMap<>();
    final List<Risk> risks = new ArrayList<>();
    final List<Notice> notices = new ArrayList<>();
    final List<Terms> terms = new ArrayList<>();
    final Set<LocalDate> holidayDates = new HashSet<>();
    JsonObject company, appVersion;
    JsonArray fixedHolidays, datedHolidays;

    // ---- added while running ----
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, Token> tokens = new HashMap<>();
    final Map<String, Session> sessionsByRefresh = new HashMap<>();
    final Map<String, SmsSession> smsSessions = new HashMap<>();
    final Map<String, String> lastSmsCodes = new HashMap<>();
    final Map<String, Device> devices = new LinkedHashMap<>();
    final Map<String, PayRequest> payRequests = new LinkedHashMap<>();
    final Map<String, KeyInTrack> keyInTracks = new HashMap<>();
    final Map<String, String[]> idempotent = new HashMap<>(); // key -> {request body, status, reply}
    final Map<String, Object[]> passwordTickets = new HashMap<>(); // ticket -> {User, Instant expiry}
    private final SecureRandom random = new SecureRandom();
    private int txnSeq;

    static PortalData load(JsonObject seed) {
        PortalData d = new PortalData();
        d.zone = ZoneId.of(str(seed, "zone", "Asia/Seoul"));
        d.accessTokenSeconds = num(seed, "accessTokenSeconds", 300);
        d.refreshTokenSeconds = num(seed, "refreshTokenSeconds", 1209600);
        d.smsCodeSeconds = num(seed, "smsCodeSeconds", 180);
        d.smsCooldownSeconds = num(seed, "smsResendCooldownSeconds", 30);
        d.smsMaxResends = num(seed, "smsMaxResends", 5);
        d.smsMaxAttempts = num(seed, "smsMaxAttempts", 5);
        d.smsSessionSeconds = num(seed, "smsSessionSeconds", 600);
        d.maxLoginFailures = num(seed, "maxLoginFailures", 5);
        d.passwordTicketSeconds = num(seed, "passwordTicketSeconds", 600);
        d.paymentRequestSeconds = num(seed, "paymentRequestSeconds", 600);
        d.cancelWindowDays = num(seed, "cancelWindowDays", 7);
        d.company = seed.getAsJsonObject("company");
        d.appVersion = seed.getAsJsonObject("appVersion");
        LocalDate today = d.today();
        LocalDateTime now = d.nowLocal();

        for (JsonElement e : seed.getAsJsonArray("agencies")) {
            Agency a = new Agency();
            a.json = e.getAsJsonObject();
            a.id = num(a.json, "agencyId", 0);
            a.createdAt = today.minusDays(num(a.json, "createdDaysAgo", 0));
            d.agencies.put(a.id, a);
        }
        for (JsonElement e : seed.getAsJsonArray("merchants")) {
            Merchant m = new Merchant();
            m.json = e.getAsJsonObject();
            m.id = num(m.json, "merchantId", 0);
            m.agencyId = num(m.json, "agencyId", 0);
            m.code = str(m.json, "merchantCode", null);
            m.name = str(m.json, "merchantName", null);
            m.status = str(m.json, "status", "ACTIVE");
            m.feeRate = m.json.has("feeRate") ? m.json.get("feeRate").getAsDouble() : 0.025;
            m.settleDays = num(m.json, "settleDays", 2);
            m.registeredAt = today.minusDays(num(m.json, "registrationDaysAgo", 0));
            d.merchants.put(m.id, m);
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.id = str(o, "id", null);
            u.loginId = str(o, "loginId", null);
            u.password = str(o, "password", null);
            u.name = str(o, "name", null);
            u.role = str(o, "role", "FRANCHISE");
            u.userType = str(o, "userType", "F");
            u.phone = str(o, "phone", null);
            u.status = str(o, "status", "ACTIVE");
            u.merchantId = o.has("merchantId") ? o.get("merchantId").getAsInt() : null;
            u.agencyId = o.has("agencyId") ? o.get("agencyId").getAsInt() : null;
            u.requiresSms = o.has("requiresSms") && o.get("requiresSms").getAsBoolean();
            u.passwordExpired = o.has("passwordExpired") && o.get("passwordExpired").getAsBoolean();
            OffsetDateTime checked = today.minusDays(num(o, "noticeCheckedDaysAgo", 0)).atStartOfDay(d.zone).toOffsetDateTime();
            u.lastNoticeCheckedAt = checked;
            u.lastQnaCheckedAt = checked;
            d.users.put(u.loginId, u);
        }
        for (JsonElement e : seed.getAsJsonArray("paymentApps")) {
            JsonObject o = e.getAsJsonObject();
            PayApp a = new PayApp();
            a.id = num(o, "merchantAppId", 0);
            a.merchantId = num(o, "merchantId", 0);
            a.name = str(o, "appName", null);
            a.type = str(o, "appType", null);
            a.status = str(o, "appStatus", "ACTIVE");
            a.credentialStatus = str(o, "credentialStatus", "VALID");
            a.credentialExpiresAt = today.plusDays(num(o, "credentialExpiresInDays", 365));
            o.getAsJsonArray("useCases").forEach(x -> a.useCases.add(x.getAsString()));
            o.getAsJsonArray("scopes").forEach(x -> a.scopes.add(x.getAsString()));
            d.apps.put(a.id, a);
        }
        for (JsonElement e : seed.getAsJsonArray("transactions")) {
            d.txnSeq = Math.max(d.txnSeq, Integer.parseInt(str(e.getAsJsonObject(), "id", "T0").substring(1)));
        }
        for (JsonElement e : seed.getAsJsonArray("transactions")) {
            JsonObject o = e.getAsJsonObject();
            LocalDateTime at = o.has("minutesAgo")
                    ? now.minusMinutes(num(o, "minutesAgo", 0)).withNano(0)
                    : today.plusDays(num(o, "day", 0)).atTime(LocalTime.parse(str(o, "time", "12:00:00")));
            if (at.isAfter(now)) continue;
            Txn t = new Txn();
            t.id = str(o, "id", null);
            t.paymentId = "P" + t.id.substring(1);
            t.merchantId = num(o, "m", 0);
            t.appId = num(o, "app", 0);
            t.type = str(o, "type", "KEYIN");
            t.at = at;
            t.amount = num(o, "amount", 0);
            t.card = str(o, "card", null);
            t.issuer = str(o, "issuer", null);
            t.authCd = str(o, "authCd", null);
            t.installment = num(o, "inst", 0);
            t.status = "APPROVED";
            d.addTxn(t);
            if (o.has("cancelAfterMinutes")) {
                LocalDateTime cancelAt = at.plusMinutes(num(o, "cancelAfterMinutes", 0));
                if (!cancelAt.isAfter(now)) d.cancel(t, cancelAt);
            }
        }
        d.txns.sort((a, b) -> a.at.compareTo(b.at));
        for (JsonElement e : seed.getAsJsonArray("riskTransactions")) {
            JsonObject o = e.getAsJsonObject();
            Txn t = d.txnById.get(str(o, "transactionId", ""));
            if (t == null) continue;
            Risk r = new Risk();
            r.id = o.get("detectionLogId").getAsLong();
            r.txnId = t.id;
            r.score = num(o, "totalRiskScore", 0);
            r.level = str(o, "riskLevel", "LOW");
            r.decision = str(o, "finalDecision", "APPROVE");
            r.detectedAt = t.at.plusMinutes(num(o, "detectedAfterMinutes", 1));
            d.risks.add(r);
        }
        for (JsonElement e : seed.getAsJsonArray("notices")) {
            JsonObject o = e.getAsJsonObject();
            Notice n = new Notice();
            n.id = o.get("id").getAsLong();
            n.type = str(o, "type", "GENERAL_PORTAL");
            n.title = str(o, "title", "");
            n.content = str(o, "content", null);
            n.fixed = o.has("isFixed") && o.get("isFixed").getAsBoolean();
            n.closed = o.has("isClosed") && o.get("isClosed").getAsBoolean();
            n.viewCount = num(o, "viewCount", 0);
            n.createdAt = today.minusDays(num(o, "daysAgo", 0)).atTime(9, 30);
            n.updatedAt = n.createdAt;
            d.notices.add(n);
        }
        for (JsonElement e : seed.getAsJsonArray("terms")) {
            JsonObject o = e.getAsJsonObject();
            Terms t = new Terms();
            t.key = str(o, "termsTypeKey", null);
            t.title = str(o, "title", "");
            t.content = str(o, "content", "");
            t.version = str(o, "version", null);
            t.required = o.has("required") && o.get("required").getAsBoolean();
            t.order = num(o, "displayOrder", 0);
            t.effectiveDate = today.minusDays(num(o, "effectiveDaysAgo", 0));
            d.terms.add(t);
        }
        JsonObject h = seed.getAsJsonObject("holidays");
        d.fixedHolidays = h.getAsJsonArray("fixed");
        d.datedHolidays = h.getAsJsonArray("dated");
        for (int y = today.getYear() - 1; y <= today.getYear() + 1; y++) {
            for (JsonElement e : d.holidays(y)) d.holidayDates.add(LocalDate.parse(str(e.getAsJsonObject(), "date", null)));
        }
        return d;
    }

    // ---- time ----
    Instant now() { return clock.instant(); }
    LocalDateTime nowLocal() { return LocalDateTime.ofInstant(now(), zone).withNano(0); }
    LocalDate today() { return nowLocal().toLocalDate(); }
    String offsetTs(Instant i) { return i == null ? null : OffsetDateTime.ofInstant(i, zone).withNano(0).toString(); }
    String offsetTs(LocalDateTime t) { return t == null ? null : t.atZone(zone).toOffsetDateTime().toString(); }

    /** Holidays of a year in the Nager.Date shape: fixed month-days plus the dated (lunar) ones. */
    JsonArray holidays(int year) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : fixedHolidays) {
            JsonArray a = e.getAsJsonArray();
            list.add(holiday(year + "-" + a.get(0).getAsString(), a, true));
        }
        for (JsonElement e : datedHolidays) {
            JsonArray a = e.getAsJsonArray();
            if (a.get(0).getAsString().startsWith(year + "-")) list.add(holiday(a.get(0).getAsString(), a, false));
        }
        list.sort((x, y) -> x.get("date").getAsString().compareTo(y.get("date").getAsString()));
        JsonArray out = new JsonArray();
        list.forEach(out::add);
        return out;
    }

    private static JsonObject holiday(String date, JsonArray a, boolean fixed) {
        JsonObject o = new JsonObject();
        o.addProperty("date", date);
        o.addProperty("localName", a.get(1).getAsString());
        o.addProperty("name", a.get(2).getAsString());
        o.addProperty("countryCode", "KR");
        o.addProperty("fixed", fixed);
        o.addProperty("global", true);
        JsonArray types = new JsonArray();
        types.add("Public");
        o.add("types", types);
        return o;
    }

    /** Settlement day: the approval (or cancel) date plus the merchant's settle days in business days. */
    LocalDate settleDueDate(Txn t) {
        Txn approval = t.isCancelRow() ? txnById.get(t.originalId) : t;
        for (Risk r : risks) {
            if (r.txnId.equals(approval.id) && (r.decision.equals("REVIEW") || r.decision.equals("BLOCK"))) return UNDETERMINED;
        }
        LocalDate d = t.at.toLocalDate();
        int left = merchants.get(t.merchantId).settleDays;
        while (left > 0) {
            d = d.plusDays(1);
            if (d.getDayOfWeek() != DayOfWeek.SATURDAY && d.getDayOfWeek() != DayOfWeek.SUNDAY && !holidayDates.contains(d)) left--;
        }
        return d;
    }

    // ---- transactions ----
    void addTxn(Txn t) {
        txns.add(t);
        txnById.put(t.id, t);
    }

    String nextTxnId() { return String.format("T%06d", ++txnSeq); }

    /** Fully cancels an approval: marks it and adds the negative cancel row. */
    Txn cancel(Txn approval, LocalDateTime at) {
        Txn c = new Txn();
        c.id = nextTxnId();
        c.paymentId = approval.paymentId;
        c.originalId = approval.id;
        c.merchantId = approval.merchantId;
        c.appId = approval.appId;
        c.type = approval.type;
        c.at = at;
        c.amount = -(approval.amount - approval.canceledAmount);
        c.taxFree = approval.taxFree;
        c.card = approval.card;
        c.issuer = approval.issuer;
        c.authCd = approval.authCd;
        c.installment = approval.installment;
        c.status = "CANCELLED";
        approval.canceledAmount = approval.amount;
        approval.status = "CANCELLED";
        addTxn(c);
        return c;
    }

    // ---- random values ----
    String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(random.nextInt(10));
        return sb.toString();
    }

    String token(String prefix) { return prefix + UUID.randomUUID().toString().replace("-", ""); }

    // ---- seed helpers ----
    static String str(JsonObject o, String k, String def) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : def;
    }

    static int num(JsonObject o, String k, int def) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsInt() : def;
    }
}
