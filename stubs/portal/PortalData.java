/*
 * In-memory state of the stand-in portal server (see PortalServer): the records read from seed.json
 * (field names here = the seed's keys) and what the running server adds to them (sessions and
 * tokens, SMS sessions, devices, payment requests, key-in tracks, idempotent replies). Seed dates
 * are offsets from today in the seed's zone, so the data always looks recent. Every access goes
 * through PortalServer while it holds the lock on this object.
 */
package portal;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.security.SecureRandom;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Gson fills the seed fields first, and then load turns each relative seed value into an absolute
 * one against nowLocal in zoneId and builds the id indexes. The counter behind nextTxnId starts at
 * the largest numeric part of any seeded id, including seeded rows that are later skipped. Seeded
 * transactions whose computed time is still in the future are skipped. An approval whose
 * cancelAfterMinutes has already passed gets its cancel row through cancel, the same method
 * runtime cancels use. Risk entries whose transaction was skipped are removed before detectedAt is
 * derived from it. holidayDates covers the previous, current and next year and feeds
 * settleDueDate, which counts only weekdays outside that set.
 */
final class PortalData {
    static final DateTimeFormatter LOCAL_TS = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    static final LocalDate UNDETERMINED = LocalDate.of(2099, 12, 31);

    static final class User {
        String id, loginId, password, name, role, userType, phone, status = "ACTIVE";
        Integer merchantId, agencyId;
        boolean requiresSms, passwordExpired;
        int noticeCheckedDaysAgo;
        transient boolean locked;
        transient int failures;
        transient OffsetDateTime lastNoticeCheckedAt, lastQnaCheckedAt;
        transient Set<Long> viewedNotices = new HashSet<>();
    }

    static final class Agency {
        int agencyId, createdDaysAgo;
        String agencyCode, agencyName, businessNo, ceoName, phone, email, status, description;
    }

    static final class Merchant {
        int merchantId, agencyId, settleDays = 2, registrationDaysAgo;
        double feeRate = 0.025;
        String merchantCode, merchantName, businessName, businessNo, ceoName, phone, address, vanProvider, contractVendor, status = "ACTIVE";
    }

    static final class PayApp {
        int merchantAppId, merchantId, credentialExpiresInDays;
        String appName, appType, appStatus, credentialStatus;
        List<String> useCases = List.of("ALL"), scopes = List.of("PAYMENT");
        transient LocalDate credentialExpiresAt;
    }

    /** One sales row: an approval (amount > 0) or the cancel row of an approval (amount < 0). */
    static final class Txn {
        String id, type, card, issuer, authCd;
        @SerializedName("m") int merchantId;
        @SerializedName("app") int appId;
        @SerializedName("inst") int installment;
        long amount;
        Integer day, minutesAgo, cancelAfterMinutes; // seed only
        String time; // seed only
        transient String paymentId, status, trackId, originalId;
        transient long taxFree, canceledAmount;
        transient LocalDateTime at;

        boolean isCancelRow() { return amount < 0; }
    }

    static final class Risk {
        long detectionLogId;
        String transactionId, riskLevel, finalDecision;
        int totalRiskScore, detectedAfterMinutes;
        transient LocalDateTime detectedAt;
    }

    static final class Notice {
        long id;
        String type, title, content;
        boolean isFixed, isClosed;
        int viewCount, daysAgo;
        transient LocalDateTime createdAt;
    }

    static final class Terms {
        String termsTypeKey, title, content, version;
        boolean required;
        int displayOrder, effectiveDaysAgo;
    }

    static final class AppVersion {
        int versionCode;
        String versionName, fileName, useYn = "Y", minVersionName = "0", updateMsg = "", apkContent = "";
    }

    static final class Holidays {
        List<List<String>> fixed = List.of(), dated = List.of();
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
        Instant createdAt, expiresAt, completedAt;
        Txn payment;
    }

    static final class KeyInTrack {
        String trackId, status, pendingCard;
        int pendingInstallment;
        User user;
        long amount, taxFree;
        Txn txn;
        PayApp app;
    }

    // ---- seeded (names = seed.json keys) ----
    String zone = "Asia/Seoul";
    int accessTokenSeconds = 300, refreshTokenSeconds = 1209600, smsCodeSeconds = 180, smsResendCooldownSeconds = 30,
            smsMaxResends = 5, smsMaxAttempts = 5, smsSessionSeconds = 600, maxLoginFailures = 5,
            passwordTicketSeconds = 600, paymentRequestSeconds = 600, smsDeliverySeconds = 2, cancelWindowDays = 7;
    JsonObject company;
    AppVersion appVersion;
    List<Agency> agencies;
    List<Merchant> merchants;
    List<User> users;
    List<PayApp> paymentApps;
    Holidays holidays = new Holidays();
    List<Terms> terms;
    List<Notice> notices;
    List<Risk> riskTransactions;
    List<Txn> transactions;

    // ---- indexes and what the running server adds (Gson runs the initializers, then fills the seed fields) ----
    transient ZoneId zoneId;
    transient Map<String, User> userById = new LinkedHashMap<>();
    transient Map<Integer, Agency> agencyById = new HashMap<>();
    transient Map<Integer, Merchant> merchantById = new HashMap<>();
    transient Map<Integer, PayApp> appById = new HashMap<>();
    transient Map<String, Txn> txnById = new HashMap<>();
    transient Set<LocalDate> holidayDates = new HashSet<>();
    transient Map<String, Session> sessionsByRefresh = new HashMap<>();
    transient Map<String, Token> tokens = new HashMap<>();
    transient Map<String, SmsSession> smsSessions = new HashMap<>();
    transient Map<String, String> lastSmsCodes = new HashMap<>();
    transient Map<String, Device> devices = new LinkedHashMap<>();
    transient Map<String, PayRequest> payRequests = new LinkedHashMap<>();
    transient Map<String, KeyInTrack> keyInTracks = new HashMap<>();
    transient Map<String, Object[]> idempotent = new HashMap<>(); // user|path|key -> {request body, PortalServer.Raw reply}
    transient Map<String, Object[]> passwordTickets = new HashMap<>(); // ticket -> {User, Instant expiry}
    private final transient SecureRandom random = new SecureRandom();
    private transient int txnSeq;

    static PortalData load(JsonObject seed) {
        PortalData d = new Gson().fromJson(seed, PortalData.class);
        d.zoneId = ZoneId.of(d.zone);
        LocalDate today = d.today();
        LocalDateTime now = d.nowLocal();

        d.agencies.forEach(a -> d.agencyById.put(a.agencyId, a));
        d.merchants.forEach(m -> d.merchantById.put(m.merchantId, m));
        for (User u : d.users) {
            u.lastNoticeCheckedAt = today.minusDays(u.noticeCheckedDaysAgo).atStartOfDay(d.zoneId).toOffsetDateTime();
            u.lastQnaCheckedAt = u.lastNoticeCheckedAt;
            d.userById.put(u.loginId, u);
        }
        for (PayApp a : d.paymentApps) {
            a.credentialExpiresAt = today.plusDays(a.credentialExpiresInDays);
            d.appById.put(a.merchantAppId, a);
        }
        List<Txn> seeded = d.transactions;
        d.transactions = new ArrayList<>();
        for (Txn t : seeded) d.txnSeq = Math.max(d.txnSeq, Integer.parseInt(t.id.substring(1)));
        for (Txn t : seeded) {
            t.at = t.minutesAgo != null ? now.minusMinutes(t.minutesAgo)
                    : today.plusDays(t.day == null ? 0 : t.day).atTime(LocalTime.parse(t.time == null ? "12:00:00" : t.time));
            if (t.at.isAfter(now)) continue;
            t.paymentId = "P" + t.id.substring(1);
            t.status = "APPROVED";
            d.addTxn(t);
            if (t.cancelAfterMinutes != null && !t.at.plusMinutes(t.cancelAfterMinutes).isAfter(now)) {
                d.cancel(t, t.at.plusMinutes(t.cancelAfterMinutes));
            }
        }
        d.transactions.sort((a, b) -> a.at.compareTo(b.at));
        d.riskTransactions.removeIf(r -> !d.txnById.containsKey(r.transactionId));
        d.riskTransactions.forEach(r -> r.detectedAt = d.txnById.get(r.transactionId).at.plusMinutes(r.detectedAfterMinutes));
        d.notices.forEach(n -> n.createdAt = today.minusDays(n.daysAgo).atTime(9, 30));
        for (int y = today.getYear() - 1; y <= today.getYear() + 1; y++) {
            d.holidays(y).forEach(e -> d.holidayDates.add(LocalDate.parse(e.getAsJsonObject().get("date").getAsString())));
        }
        return d;
    }

    // ---- time ----
    Instant now() { return Instant.now(); }
    LocalDateTime nowLocal() { return LocalDateTime.ofInstant(now(), zoneId).withNano(0); }
    LocalDate today() { return nowLocal().toLocalDate(); }
    String offsetTs(Instant i) { return i == null ? null : OffsetDateTime.ofInstant(i, zoneId).withNano(0).toString(); }
    String offsetTs(LocalDateTime t) { return t == null ? null : t.atZone(zoneId).toOffsetDateTime().toString(); }

    /** Holidays of a year in the Nager.Date shape: the fixed month-days plus the dated (lunar) ones. */
    JsonArray holidays(int year) {
        List<JsonObject> list = new ArrayList<>();
        for (List<String> h : holidays.fixed) list.add(holiday(year + "-" + h.get(0), h, true));
        for (List<String> h : holidays.dated) if (h.get(0).startsWith(year + "-")) list.add(holiday(h.get(0), h, false));
        list.sort((x, y) -> x.get("date").getAsString().compareTo(y.get("date").getAsString()));
        JsonArray out = new JsonArray();
        list.forEach(out::add);
        return out;
    }

    private static JsonObject holiday(String date, List<String> h, boolean fixed) {
        return PortalServer.obj("date", date, "localName", h.get(1), "name", h.get(2), "countryCode", "KR",
                "fixed", fixed, "global", true, "types", List.of("Public"));
    }

    /** Settlement day: the row's date plus the merchant's settle days in business days; held while a risk review is open. */
    LocalDate settleDueDate(Txn t) {
        String approvalId = t.isCancelRow() ? t.originalId : t.id;
        for (Risk r : riskTransactions) {
            if (r.transactionId.equals(approvalId) && (r.finalDecision.equals("REVIEW") || r.finalDecision.equals("BLOCK"))) return UNDETERMINED;
        }
        LocalDate d = t.at.toLocalDate();
        for (int left = merchantById.get(t.merchantId).settleDays; left > 0; ) {
            d = d.plusDays(1);
            if (d.getDayOfWeek() != DayOfWeek.SATURDAY && d.getDayOfWeek() != DayOfWeek.SUNDAY && !holidayDates.contains(d)) left--;
        }
        return d;
    }

    // ---- transactions ----
    void addTxn(Txn t) {
        transactions.add(t);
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
}
