/*
 * Sales and payment part of the stand-in portal server (see PortalServer). Home sales, calendars,
 * summaries, per-merchant sales, quick searches, unsettled settlements and risk searches are summed
 * or filtered from the transactions the user may see; key-in payments, cancel-latest and SMS
 * payment requests (with a customer pay page at /pay/{requestKey}) add or change transactions.
 * Key-in test cards: a number ending in 0000 is declined, one ending in 9999 stays PENDING until its
 * track is looked up, and the cancel-latest of one ending in 8888 goes through but answers
 * TRANSACTION_CANCEL_RESULT_UNKNOWN. An SMS payment request's delivery is REQUESTED for
 * smsDeliverySeconds after it is made, then SENT.
 */
package portal;

import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;

import static portal.PortalServer.err;
import static portal.PortalServer.html;
import static portal.PortalServer.num;
import static portal.PortalServer.obj;
import static portal.PortalServer.str;

/**
 * Every sales view goes through rows, which keeps only transactions of the merchants that
 * server.scope or merchantInScope allows. The rows are then totalled by sum or by a per-day map,
 * where cancel rows add to the cancel total as positive amounts and each row's fee is rounded on
 * its own from the merchant's feeRate. Key-in payments and SMS requests both pass checkTrackFree,
 * amounts and usableApp before approve adds a new approval row with a masked card and a random
 * authCd. A PENDING key-in track is approved only when track reads it. A request turns EXPIRED
 * only inside requestData, so getRequest, revokeRequest, pay and payPage each call it before
 * checking the status. The constructor keeps the data reference it finds in server.data, so the
 * server's data must be loaded before this is built.
 */
final class PortalPayments {
    private final PortalServer server;
    private final PortalData d;

    PortalPayments(PortalServer server) {
        this.server = server;
        this.d = server.data;
    }

    /** Counts and amounts of a set of transaction rows (cancel rows have negative amounts). */
    private static final class Sum {
        int count, approvals, cancels;
        long approval, cancel;
        double fee;

        long net() { return approval - cancel; }
    }

    private Sum sum(List<PortalData.Txn> rows) {
        Sum s = new Sum();
        for (PortalData.Txn t : rows) {
            s.count++;
            if (t.isCancelRow()) {
                s.cancels++;
                s.cancel -= t.amount;
            } else {
                s.approvals++;
                s.approval += t.amount;
            }
            s.fee += fee(t);
        }
        return s;
    }

    private long fee(PortalData.Txn t) {
        return Math.round(t.amount * d.merchantById.get(t.merchantId).feeRate);
    }

    /** Rows of the user's merchants (or of one of them) that pass the filter. */
    private List<PortalData.Txn> rows(PortalServer.Call c, Integer merchantId, Predicate<PortalData.Txn> filter) {
        List<Integer> ids = new ArrayList<>();
        if (merchantId != null) ids.add(server.merchantInScope(c.user, merchantId).merchantId);
        else server.scope(c.user).forEach(m -> ids.add(m.merchantId));
        List<PortalData.Txn> out = new ArrayList<>();
        for (PortalData.Txn t : d.transactions) if (ids.contains(t.merchantId) && filter.test(t)) out.add(t);
        return out;
    }

    private static Predicate<PortalData.Txn> between(LocalDate from, LocalDate to) {
        return t -> {
            LocalDate day = t.at.toLocalDate();
            return (from == null || !day.isBefore(from)) && (to == null || !day.isAfter(to));
        };
    }

    private static Integer intParam(String s, String name) {
        if (s == null || s.isBlank()) return null;
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            throw err(400, "VALIDATION_FAILED", "입력값 오류", name + " 값은 숫자여야 합니다.");
        }
    }

    private static LocalDate[] range(String start, String end) {
        LocalDate from = PortalServer.date(start, "startDate"), to = PortalServer.date(end, "endDate");
        if (from == null || to == null) throw err(400, "VALIDATION_FAILED", "입력값 오류", "조회 시작일과 종료일이 필요합니다.");
        if (to.isBefore(from)) throw err(400, "VALIDATION_FAILED", "입력값 오류", "종료일이 시작일보다 앞설 수 없습니다.");
        return new LocalDate[] {from, to};
    }

    // ------------------------------------------------------------------ sales views

    Object homeSales(PortalServer.Call c) {
        LocalDate today = d.today();
        Map<LocalDate, Long> net = new TreeMap<>();
        for (PortalData.Txn t : rows(c, null, between(today.withDayOfMonth(1).minusDays(8), today))) {
            net.merge(t.at.toLocalDate(), t.amount, Long::sum);
        }
        long month = 0;
        for (LocalDate x = today.withDayOfMonth(1); !x.isAfter(today); x = x.plusDays(1)) month += net.getOrDefault(x, 0L);
        long todayAmount = net.getOrDefault(today, 0L), prev = net.getOrDefault(today.minusDays(1), 0L);
        Double rate = prev == 0 ? null : Math.round((todayAmount - prev) * 1000.0 / prev) / 10.0;
        List<JsonObject> bars = new ArrayList<>();
        for (int i = 6; i >= 0; i--) bars.add(dayAmount(today.minusDays(i), net));
        return obj("baseDate", today.toString(),
                "monthToDate", obj("label", today.getMonthValue() + "월", "amount", (double) month, "untilDate", today.toString()),
                "today", obj("date", today.toString(), "amount", (double) todayAmount, "changeRateFromPreviousDay", rate),
                "previousDay", dayAmount(today.minusDays(1), net), "previousWeekSameDay", dayAmount(today.minusDays(7), net),
                "weeklyBars", bars, "generatedAt", d.offsetTs(d.now()));
    }

    private static JsonObject dayAmount(LocalDate day, Map<LocalDate, Long> net) {
        return obj("date", day.toString(), "amount", (double) net.getOrDefault(day, 0L));
    }

    Object calendar(PortalServer.Call c) {
        YearMonth month;
        try {
            month = YearMonth.parse(c.q("month") == null ? "" : c.q("month").trim());
        } catch (RuntimeException e) {
            throw err(400, "VALIDATION_FAILED", "입력값 오류", "month 는 yyyy-MM 형식이어야 합니다.");
        }
        List<PortalData.Txn> all = rows(c, intParam(c.q("merchantId"), "merchantId"), between(month.atDay(1), month.atEndOfMonth()));
        List<JsonObject> days = new ArrayList<>();
        for (LocalDate x = month.atDay(1); !x.isAfter(month.atEndOfMonth()); x = x.plusDays(1)) {
            LocalDate day = x;
            Sum s = sum(all.stream().filter(t -> t.at.toLocalDate().equals(day)).toList());
            days.add(obj("date", day.toString(), "approvalAmount", (double) s.approval, "cancelAmount", (double) s.cancel,
                    "netAmount", (double) s.net(), "transactionCount", s.count, "isToday", day.equals(d.today())));
        }
        return obj("month", month.toString(), "days", days, "generatedAt", d.offsetTs(d.now()));
    }

    Object summary(PortalServer.Call c) {
        LocalDate[] r = range(c.q("startDate"), c.q("endDate"));
        Sum s = sum(rows(c, intParam(c.q("merchantId"), "merchantId"), between(r[0], r[1])));
        long fee = Math.round(s.fee);
        return obj("transactionCount", s.count, "approvalCount", s.approvals, "approvalAmount", (double) s.approval,
                "cancelCount", s.cancels, "cancelAmount", (double) s.cancel, "feeAmount", (double) fee,
                "settlementAmount", (double) (s.net() - fee), "generatedAt", d.offsetTs(d.now()));
    }

    Object byMerchant(PortalServer.Call c) {
        LocalDate[] r = range(c.q("startDate"), c.q("endDate"));
        List<JsonObject> items = new ArrayList<>();
        for (PortalData.Merchant m : server.scope(c.user)) {
            Sum s = sum(rows(c, m.merchantId, between(r[0], r[1])));
            items.add(obj("merchantId", m.merchantId, "merchantCode", m.merchantCode, "merchantName", m.merchantName, "transactionCount", s.count,
                    "approvalCount", s.approvals, "approvalAmount", (double) s.approval));
        }
        if ("amount".equalsIgnoreCase(c.q("sort"))) {
            items.sort(Comparator.comparingDouble((JsonObject o) -> o.get("approvalAmount").getAsDouble()).reversed());
        }
        return obj("items", items);
    }

    Object quickSearch(PortalServer.Call c) {
        JsonObject b = c.json();
        Long merchantId = num(b, "merchantId"), amount = num(b, "amount");
        LocalDate from = PortalServer.date(str(b, "startDate"), "startDate"), to = PortalServer.date(str(b, "endDate"), "endDate");
        String authCd = str(b, "authCd");
        Predicate<PortalData.Txn> f = between(from, to);
        if (authCd != null && !authCd.isBlank()) f = f.and(t -> authCd.trim().equals(t.authCd));
        if (amount != null) f = f.and(t -> Math.abs(t.amount) == amount);
        List<PortalData.Txn> hits = rows(c, merchantId == null ? null : merchantId.intValue(), f);
        hits.sort(Comparator.comparing((PortalData.Txn t) -> t.at).thenComparing(t -> t.id).reversed());
        int[] pr = PortalServer.pageRequest(b);
        List<JsonObject> content = new ArrayList<>();
        for (PortalData.Txn t : PortalServer.slice(hits, pr)) {
            content.add(obj("transactionId", t.id, "transactionAt", t.at.format(PortalData.LOCAL_TS), "authCd", t.authCd,
                    "maskedCardNumber", t.card.replace("-", ""), "issuer", t.issuer, "amount", (double) t.amount, "paymentMethodType", "CARD"));
        }
        return obj("content", content, "page", PortalServer.page(pr[0], pr[1], hits.size()));
    }

    Object unsettled(PortalServer.Call c) {
        LocalDate today = d.today();
        Map<LocalDate, long[]> byDay = new TreeMap<>();
        for (PortalData.Txn t : rows(c, null, t -> !t.at.toLocalDate().isBefore(today.minusDays(30)))) {
            LocalDate due = d.settleDueDate(t);
            if (due.isBefore(today)) continue;
            long[] v = byDay.computeIfAbsent(due, k -> new long[2]);
            v[0] += t.amount - fee(t);
            v[1]++;
        }
        List<JsonObject> out = new ArrayList<>();
        byDay.forEach((day, v) -> out.add(obj("settleDueDate", day.toString(), "currency", "KRW",
                "baseExpectedSettlementAmount", (double) v[0], "transactionCount", (int) v[1])));
        return out;
    }

    Object riskSearch(PortalServer.Call c) {
        JsonObject b = c.json();
        LocalDate from = PortalServer.date(str(b, "startDate"), "startDate"), to = PortalServer.date(str(b, "endDate"), "endDate");
        Long merchantId = num(b, "merchantId");
        List<PortalData.Txn> visible = rows(c, merchantId == null ? null : merchantId.intValue(), t -> true);
        List<PortalData.Risk> hits = new ArrayList<>();
        for (PortalData.Risk r : d.riskTransactions) {
            LocalDate day = r.detectedAt.toLocalDate();
            if (visible.contains(d.txnById.get(r.transactionId)) && (from == null || !day.isBefore(from)) && (to == null || !day.isAfter(to))) hits.add(r);
        }
        hits.sort(Comparator.comparing((PortalData.Risk r) -> r.detectedAt).reversed());
        int[] pr = PortalServer.pageRequest(b);
        List<JsonObject> content = new ArrayList<>();
        for (PortalData.Risk r : PortalServer.slice(hits, pr)) {
            PortalData.Merchant m = d.merchantById.get(d.txnById.get(r.transactionId).merchantId);
            content.add(obj("detectionLogId", r.detectionLogId, "transactionId", r.transactionId, "merchantId", m.merchantId,
                    "merchantCode", m.merchantCode, "merchantName", m.merchantName, "totalRiskScore", r.totalRiskScore,
                    "riskLevel", r.riskLevel, "finalDecision", r.finalDecision,
                    "detectedAt", r.detectedAt.format(PortalData.LOCAL_TS)));
        }
        return obj("content", content, "page", PortalServer.page(pr[0], pr[1], hits.size()));
    }

    // ------------------------------------------------------------------ payment apps

    /** Reasons an app cannot take payments now (empty = available). */
    private List<JsonObject> unavailable(PortalData.PayApp a) {
        List<JsonObject> r = new ArrayList<>();
        if (!"ACTIVE".equals(d.merchantById.get(a.merchantId).status)) r.add(obj("code", "MERCHANT_INACTIVE", "message", "휴면 또는 해지된 가맹점입니다."));
        if (!"ACTIVE".equals(a.appStatus)) r.add(obj("code", "APP_INACTIVE", "message", "사용이 중지된 결제앱입니다."));
        if (!"VALID".equals(a.credentialStatus) || a.credentialExpiresAt.isBefore(d.today())) {
            r.add(obj("code", "CREDENTIAL_EXPIRED", "message", "결제 인증정보가 만료되었습니다."));
        }
        if (!a.scopes.contains("PAYMENT")) r.add(obj("code", "SCOPE_MISSING", "message", "결제 권한이 없습니다."));
        return r;
    }

    Object paymentApps(PortalServer.Call c) {
        String useCase = c.q("useCase");
        if (useCase == null || useCase.isBlank()) throw err(400, "VALIDATION_FAILED", "입력값 오류", "useCase 가 필요합니다.");
        String available = c.q("available");
        Boolean filter = available == null ? null : Boolean.valueOf(available);
        List<Integer> ids = new ArrayList<>();
        server.scope(c.user).forEach(m -> ids.add(m.merchantId));
        int total = 0;
        List<JsonObject> items = new ArrayList<>();
        for (PortalData.PayApp a : d.paymentApps) {
            if (!ids.contains(a.merchantId)) continue;
            total++;
            if (!a.useCases.contains("ALL") && a.useCases.stream().noneMatch(u -> u.equalsIgnoreCase(useCase))) continue;
            List<JsonObject> reasons = unavailable(a);
            if (filter != null && filter != reasons.isEmpty()) continue;
            List<String> missing = new ArrayList<>(List.of("PAYMENT"));
            missing.removeAll(a.scopes);
            items.add(obj("merchantAppId", a.merchantAppId, "merchantId", a.merchantId, "merchantName", d.merchantById.get(a.merchantId).merchantName,
                    "appName", a.appName, "appType", a.appType, "appStatus", a.appStatus, "credentialStatus", a.credentialStatus,
                    "credentialExpiresAt", a.credentialExpiresAt.atTime(23, 59, 59).format(PortalData.LOCAL_TS),
                    "paymentAvailable", reasons.isEmpty(), "scope", obj("required", List.of("PAYMENT"), "granted", a.scopes, "missing", missing),
                    "unavailableReasons", reasons));
        }
        int merchantId = c.user.merchantId != null ? c.user.merchantId : ids.size() == 1 ? ids.get(0) : 0;
        return obj("useCase", useCase, "availableFilter", filter, "merchantId", merchantId, "evaluatedAt", d.offsetTs(d.now()),
                "totalCount", total, "matchedCount", items.size(), "items", items);
    }

    /** The named app (or, when none is named, the user's first available one), checked usable. */
    private PortalData.PayApp usableApp(PortalServer.Call c, Long appId) {
        PortalData.PayApp a = null;
        for (PortalData.PayApp x : d.paymentApps) {
            boolean mine = server.scope(c.user).stream().anyMatch(m -> m.merchantId == x.merchantId);
            if (mine && (appId != null ? x.merchantAppId == appId : unavailable(x).isEmpty())) {
                a = x;
                break;
            }
        }
        if (a == null) {
            throw appId == null ? err(422, "PAYMENT_API_CREDENTIAL_INVALID", "결제앱 없음", "사용 가능한 가맹점 앱이 없습니다.")
                    : err(403, "ACCESS_DENIED", "권한 없음", "사용 권한이 없는 결제앱입니다.");
        }
        List<JsonObject> reasons = unavailable(a);
        if (!reasons.isEmpty()) {
            String code = reasons.get(0).get("code").getAsString();
            throw err(code.equals("CREDENTIAL_EXPIRED") ? 422 : 403, code.equals("CREDENTIAL_EXPIRED") ? "PAYMENT_API_CREDENTIAL_INVALID" : "ACCESS_DENIED",
                    "결제 불가", reasons.get(0).get("message").getAsString());
        }
        return a;
    }

    private long[] amounts(JsonObject b) {
        Long amount = num(b, "amount"), taxFree = num(b, "taxFreeAmount");
        if (amount == null) throw err(400, "PAYMENT_AMOUNT_REQUIRED", "금액 없음", "결제 금액을 입력해 주세요.");
        if (amount <= 0 || amount > 100_000_000L) throw err(400, "PAYMENT_AMOUNT_INVALID", "금액 오류", "결제 금액은 1원 이상 1억원 이하여야 합니다.");
        long tf = taxFree == null ? 0 : taxFree;
        if (tf < 0 || tf > amount) throw err(400, "PAYMENT_TAX_FREE_AMOUNT_INVALID", "면세 금액 오류", "면세 금액은 0원 이상, 결제 금액 이하여야 합니다.");
        return new long[] {amount, tf};
    }

    private void checkTrackFree(String trackId) {
        if (trackId == null || trackId.isBlank()) throw err(400, "VALIDATION_FAILED", "입력값 오류", "trackId 가 필요합니다.");
        boolean used = d.keyInTracks.containsKey(trackId) || d.payRequests.values().stream().anyMatch(r -> r.trackId.equals(trackId));
        if (used) throw err(409, "PAYMENT_TRACK_CONFLICT", "중복 요청", "이미 처리된 거래 번호입니다: " + trackId);
    }

    private PortalData.Txn approve(PortalData.PayApp a, long amount, long taxFree, String cardDigits, int installment, String type, String trackId) {
        PortalData.Txn t = new PortalData.Txn();
        t.id = d.nextTxnId();
        t.paymentId = "P" + t.id.substring(1);
        t.merchantId = a.merchantId;
        t.appId = a.merchantAppId;
        t.type = type;
        t.at = d.nowLocal();
        t.amount = amount;
        t.taxFree = taxFree;
        String n = cardDigits;
        t.card = n.substring(0, 4) + "-" + n.substring(4, 6) + "**-****-" + n.substring(n.length() - 4);
        t.issuer = switch (n.charAt(0)) {
            case '3' -> "SAMSUNG";
            case '4' -> "SHINHAN";
            case '5' -> "KB";
            case '6' -> "HYUNDAI";
            case '9' -> "BC";
            default -> "LOTTE";
        };
        t.authCd = d.digits(8);
        t.installment = installment;
        t.status = "APPROVED";
        t.trackId = trackId;
        d.addTxn(t);
        return t;
    }

    // ------------------------------------------------------------------ key-in

    Object keyIn(PortalServer.Call c) {
        JsonObject b = c.json();
        String trackId = str(b, "trackId", "requestId");
        checkTrackFree(trackId);
        long[] amt = amounts(b);
        PortalData.PayApp app = usableApp(c, num(b, "merchantAppId"));
        String card = String.valueOf(str(b, "cardNumber", "cardNo")).replaceAll("\\D", "");
        if (card.length() < 13 || card.length() > 19) throw err(400, "VALIDATION_FAILED", "카드번호 오류", "카드번호를 확인해 주세요.");
        String exp = String.valueOf(str(b, "cardExpireDate", "expiry")).replaceAll("\\D", "");
        int mm = exp.length() == 4 ? Integer.parseInt(exp.substring(2)) : 0;
        if (mm < 1 || mm > 12) throw err(400, "VALIDATION_FAILED", "유효기간 오류", "유효기간을 YYMM 형식으로 입력해 주세요.");
        String birth = String.valueOf(str(b, "cardHolderBirthday", "birthBizNo")).replaceAll("\\D", "");
        if (birth.length() != 6 && birth.length() != 10) throw err(400, "VALIDATION_FAILED", "입력값 오류", "생년월일 6자리 또는 사업자번호 10자리를 입력해 주세요.");
        if (!String.valueOf(str(b, "cardPasswordFirst2")).matches("\\d{2}")) throw err(400, "VALIDATION_FAILED", "입력값 오류", "카드 비밀번호 앞 2자리를 입력해 주세요.");
        Long inst = num(b, "installmentMonths", "installMonth");
        int months = inst == null ? 0 : inst.intValue();
        if (months < 0 || months > 36 || months == 1) throw err(400, "VALIDATION_FAILED", "할부 오류", "할부 개월 수를 확인해 주세요.");
        if (months > 0 && amt[0] < 50000) throw err(400, "VALIDATION_FAILED", "할부 오류", "할부는 5만원 이상 결제부터 가능합니다.");

        PortalData.KeyInTrack k = new PortalData.KeyInTrack();
        k.trackId = trackId;
        k.user = c.user;
        k.amount = amt[0];
        k.taxFree = amt[1];
        k.app = app;
        d.keyInTracks.put(trackId, k);
        String yymm = d.today().format(java.time.format.DateTimeFormatter.ofPattern("yyMM"));
        if (exp.compareTo(yymm) < 0 || card.endsWith("0000")) {
            k.status = "FAILED";
            throw err(422, "PAYMENT_FAILED", "승인 거절", exp.compareTo(yymm) < 0 ? "유효기간이 지난 카드입니다." : "카드사에서 승인을 거절했습니다. (한도 초과)");
        }
        if (card.endsWith("9999")) {
            k.status = "PENDING";
            k.pendingCard = card;
            k.pendingInstallment = months;
        } else {
            k.txn = approve(app, amt[0], amt[1], card, months, "KEYIN", trackId);
            k.status = "APPROVED";
        }
        return keyInData(k);
    }

    private JsonObject keyInData(PortalData.KeyInTrack k) {
        PortalData.Txn t = k.txn;
        return obj("trackId", k.trackId, "paymentId", t == null ? null : t.paymentId, "transactionId", t == null ? null : t.id,
                "status", t == null ? k.status : t.status, "amount", k.amount, "taxFreeAmount", k.taxFree, "currency", "KRW",
                "authCd", t == null ? null : t.authCd, "providerCode", providerCode(k.app),
                "approvedAt", t == null ? null : d.offsetTs(t.at));
    }

    private String providerCode(PortalData.PayApp a) {
        return d.merchantById.get(a.merchantId).vanProvider;
    }

    Object track(PortalServer.Call c) {
        PortalData.KeyInTrack k = d.keyInTracks.get(c.seg(1));
        if (k == null || server.scope(c.user).stream().noneMatch(m -> m.merchantId == k.app.merchantId)) {
            throw err(404, "TRANSACTION_NOT_FOUND", "거래 없음", "거래를 찾을 수 없습니다: " + c.seg(1));
        }
        if ("PENDING".equals(k.status)) {
            k.txn = approve(k.app, k.amount, k.taxFree, k.pendingCard, k.pendingInstallment, "KEYIN", k.trackId);
            k.status = "APPROVED";
        }
        return keyInData(k);
    }

    // ------------------------------------------------------------------ cancel-latest, transaction detail

    Object cancelLatest(PortalServer.Call c) {
        JsonObject b = c.json();
        Long appId = num(b, "merchantAppId");
        String expected = str(b, "expectedPaymentId");
        if (appId == null || expected == null || expected.isBlank()) throw err(400, "VALIDATION_FAILED", "입력값 오류", "merchantAppId 와 expectedPaymentId 가 필요합니다.");
        PortalData.PayApp app = d.appById.get(appId.intValue());
        if (app == null || server.scope(c.user).stream().noneMatch(m -> m.merchantId == app.merchantId)) {
            throw err(403, "ACCESS_DENIED", "권한 없음", "사용 권한이 없는 결제앱입니다.");
        }
        if (!app.scopes.contains("CANCEL")) throw err(403, "TRANSACTION_CANCEL_NOT_ALLOWED", "취소 불가", "이 결제앱은 취소 권한이 없습니다.");
        PortalData.Txn latest = null, target = null;
        for (PortalData.Txn t : d.transactions) {
            if (t.appId != app.merchantAppId || t.isCancelRow()) continue;
            if (latest == null || !t.at.isBefore(latest.at)) latest = t;
            if (t.paymentId.equals(expected)) target = t;
        }
        if (target == null) throw err(404, "TRANSACTION_NOT_FOUND", "거래 없음", "취소할 결제를 찾을 수 없습니다.");
        if (target.canceledAmount >= target.amount) throw err(409, "TRANSACTION_ALREADY_CANCELLED", "이미 취소됨", "이미 취소된 결제입니다.");
        if (target != latest) throw err(409, "LATEST_PAYMENT_CHANGED", "최근 결제 변경", "마지막 결제가 바뀌었습니다. 결제 내역을 다시 확인해 주세요.");
        if (target.at.toLocalDate().isBefore(d.today().minusDays(d.cancelWindowDays))) {
            throw err(422, "TRANSACTION_CANCEL_NOT_ALLOWED", "취소 불가", "취소 가능 기간(" + d.cancelWindowDays + "일)이 지난 결제입니다.");
        }
        PortalData.Txn cancel = d.cancel(target, d.nowLocal());
        // A card ending in 8888: the card company cancels, but its answer is lost on the way back.
        if (target.card.endsWith("8888")) throw err(504, "TRANSACTION_CANCEL_RESULT_UNKNOWN", "취소 결과 미확인", "카드사 취소 응답을 받지 못했습니다.");
        return obj("merchantAppId", app.merchantAppId, "paymentId", target.paymentId, "approvalTransactionId", target.id,
                "cancelTransactionId", cancel.id, "status", "CANCELLED", "cancelAmount", -cancel.amount,
                "balanceAmount", target.amount - target.canceledAmount, "currency", "KRW", "canceledAt", d.offsetTs(cancel.at));
    }

    Object transactionDetail(PortalServer.Call c) {
        String id = c.seg(1);
        PortalData.Txn t = d.txnById.get(id);
        if (t == null) t = d.transactions.stream().filter(x -> x.paymentId.equals(id) && !x.isCancelRow()).findFirst().orElse(null);
        if (t != null && t.isCancelRow()) t = d.txnById.get(t.originalId);
        PortalData.Txn found = t;
        if (found == null || server.scope(c.user).stream().noneMatch(m -> m.merchantId == found.merchantId)) {
            throw err(404, "TRANSACTION_NOT_FOUND", "거래 없음", "거래를 찾을 수 없습니다: " + id);
        }
        return obj("transactionId", found.id, "paymentId", found.paymentId, "authCd", found.authCd, "amount", (double) found.amount,
                "canceledAmount", (double) found.canceledAmount, "status", found.status, "lastPaymentStatus", found.status);
    }

    // ------------------------------------------------------------------ SMS payment requests

    Object createRequest(PortalServer.Call c) {
        JsonObject b = c.json();
        String trackId = str(b, "trackId", "requestId");
        checkTrackFree(trackId);
        long[] amt = amounts(b);
        PortalData.PayApp app = usableApp(c, num(b, "merchantAppId"));
        String phone = String.valueOf(str(b, "customerPhone", "customerTelNo")).replaceAll("\\D", "");
        if (!phone.matches("01\\d{8,9}")) throw err(400, "VALIDATION_FAILED", "입력값 오류", "휴대전화번호를 확인해 주세요.");
        Long seconds = num(b, "expiresInSeconds");
        String at = str(b, "expiresAt");
        Instant expires;
        if (seconds != null) {
            if (seconds < 60 || seconds > 86400) throw err(400, "VALIDATION_FAILED", "입력값 오류", "유효시간은 60초 이상 24시간 이하여야 합니다.");
            expires = d.now().plusSeconds(seconds);
        } else if (at != null && !at.isBlank()) {
            try {
                expires = OffsetDateTime.parse(at).toInstant();
            } catch (RuntimeException e) {
                throw err(400, "VALIDATION_FAILED", "입력값 오류", "expiresAt 형식이 올바르지 않습니다.");
            }
        } else {
            expires = d.now().plusSeconds(d.paymentRequestSeconds);
        }
        PortalData.PayRequest r = new PortalData.PayRequest();
        r.key = "PR" + d.today().format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE) + d.digits(6);
        r.trackId = trackId;
        r.user = c.user;
        r.appId = app.merchantAppId;
        r.amount = amt[0];
        r.taxFree = amt[1];
        r.phone = phone;
        r.customerName = str(b, "customerName");
        r.status = "PENDING";
        r.createdAt = d.now();
        r.expiresAt = expires;
        r.deliveryKey = d.token("DLV-").substring(0, 20);
        r.accessUrl = server.baseUrl() + "/pay/" + r.key;
        d.payRequests.put(r.key, r);
        System.out.println("[portal] SMS to " + phone + ": [" + d.merchantById.get(app.merchantId).merchantName + "] "
                + String.format("%,d", r.amount) + "원 결제 요청 " + r.accessUrl);
        return requestData(r);
    }

    private PortalData.PayRequest request(PortalServer.Call c) {
        PortalData.PayRequest r = d.payRequests.get(c.seg(1));
        if (r == null || server.scope(c.user).stream().noneMatch(m -> m.merchantId == d.appById.get(r.appId).merchantId)) {
            throw err(404, "PAYMENT_REQUEST_NOT_FOUND", "결제 요청 없음", "결제 요청을 찾을 수 없습니다.");
        }
        return r;
    }

    JsonObject requestData(PortalData.PayRequest r) {
        if ("PENDING".equals(r.status) && d.now().isAfter(r.expiresAt)) r.status = "EXPIRED";
        PortalData.Txn t = r.payment;
        String exec = switch (r.status) {
            case "PENDING" -> "WAITING";
            case "COMPLETED" -> "EXECUTED";
            default -> "NOT_EXECUTED";
        };
        // The SMS gateway takes smsDeliverySeconds to hand the link over: REQUESTED until then, SENT after.
        String delivery = d.now().isBefore(r.createdAt.plusSeconds(d.smsDeliverySeconds)) ? "REQUESTED" : "SENT";
        JsonObject payment = t == null ? null : obj("paymentId", t.paymentId, "transactionId", t.id, "status", t.status, "amount", t.amount,
                "currency", "KRW", "authCd", t.authCd, "providerCode", providerCode(d.appById.get(r.appId)), "approvedAt", d.offsetTs(t.at));
        return obj("requestKey", r.key, "paymentId", t == null ? null : t.paymentId, "trackId", r.trackId, "requestStatus", r.status,
                "paymentExecutionStatus", exec, "expiresAt", d.offsetTs(r.expiresAt), "completedAt", d.offsetTs(r.completedAt),
                "accessUrl", r.accessUrl, "delivery", obj("deliveryKey", r.deliveryKey, "status", delivery, "errorCode", null), "payment", payment);
    }

    Object getRequest(PortalServer.Call c) {
        return requestData(request(c));
    }

    Object revokeRequest(PortalServer.Call c) {
        PortalData.PayRequest r = request(c);
        requestData(r);
        if ("PENDING".equals(r.status)) r.status = "REVOKED";
        return requestData(r);
    }

    /** The customer pays a pending request (card digits optional); returns the request. */
    PortalData.PayRequest pay(String key, String card) {
        PortalData.PayRequest r = d.payRequests.get(key);
        if (r == null) throw err(404, "PAYMENT_REQUEST_NOT_FOUND", "결제 요청 없음", "결제 요청을 찾을 수 없습니다.");
        requestData(r);
        if (!"PENDING".equals(r.status)) throw err(409, "PAYMENT_TARGET_CONFLICT", "결제 불가", "결제할 수 없는 요청입니다. (" + r.status + ")");
        String digits = card == null ? "" : card.replaceAll("\\D", "");
        if (digits.length() < 13) digits = "9" + d.digits(15);
        r.payment = approve(d.appById.get(r.appId), r.amount, r.taxFree, digits, 0, "SMS", r.trackId);
        r.status = "COMPLETED";
        r.completedAt = d.now();
        System.out.println("[portal] payment request " + key + " paid: " + r.payment.id);
        return r;
    }

    Object payPage(PortalServer.Call c) {
        PortalData.PayRequest r = d.payRequests.get(c.seg(1));
        if (r == null) throw err(404, "PAYMENT_REQUEST_NOT_FOUND", "결제 요청 없음", "결제 요청을 찾을 수 없습니다.");
        requestData(r);
        String merchant = d.merchantById.get(d.appById.get(r.appId).merchantId).merchantName;
        String form = "PENDING".equals(r.status)
                ? "<form method=\"post\"><p><label>카드번호 <input name=\"cardNumber\" value=\"9410123456781234\"></label></p><button type=\"submit\">결제하기</button></form>"
                : "<p id=\"status\">" + html(r.status) + "</p>";
        return PortalServer.Raw.html("<!doctype html><html lang=\"ko\"><head><meta charset=\"utf-8\"><title>결제 요청</title></head><body>"
                + "<h1>" + html(merchant) + "</h1><p>결제 금액: " + String.format("%,d", r.amount) + "원</p>" + form + "</body></html>");
    }

    Object paySubmit(PortalServer.Call c) {
        pay(c.seg(1), PortalServer.form(c.text()).get("cardNumber"));
        return PortalServer.Raw.redirect("/pay/" + c.seg(1));
    }
}
