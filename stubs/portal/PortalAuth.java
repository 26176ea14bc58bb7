/*
 * Auth part of the stand-in portal server (see PortalServer): login with password check, failure
 * count and lock; SMS second step (random 6-digit codes printed on the console, expiry, resend
 * cooldown and limit, attempt limit); access and refresh tokens (short-lived access tokens,
 * refresh tokens rotated on every refresh); the bearer-token check of the API endpoints; logout;
 * and the password-change web page that an expired-password login is sent to.
 */
package portal;

import com.google.gson.JsonObject;

import java.time.Instant;

import static portal.PortalServer.err;
import static portal.PortalServer.html;
import static portal.PortalServer.obj;
import static portal.PortalServer.str;

final class PortalAuth {
    private final PortalServer server;
    private final PortalData d;

    PortalAuth(PortalServer server) {
        this.server = server;
        this.d = server.data;
    }

    // ------------------------------------------------------------------ token check

    /** Checks Authorization: Bearer (and X-Session-Id when sent) and sets c.user / c.session. */
    void authenticate(PortalServer.Call c, boolean required) {
        String h = c.header("Authorization");
        if (h == null || h.isBlank()) {
            if (!required) return;
            throw err(401, "AUTH_TOKEN_MISSING", "인증 필요", "로그인이 필요합니다.");
        }
        String value = h.regionMatches(true, 0, "Bearer ", 0, 7) ? h.substring(7).trim() : "";
        if (value.isEmpty()) throw err(401, "AUTH_TOKEN_MISSING", "인증 필요", "인증 토큰이 없습니다.");
        PortalData.Token t = d.tokens.get(value);
        if (t == null || t.session.ended) throw err(401, "AUTH_TOKEN_INVALID", "인증 실패", "유효하지 않은 인증 토큰입니다.");
        if (d.now().isAfter(t.expiresAt)) throw err(401, "AUTH_TOKEN_EXPIRED", "인증 만료", "인증이 만료되었습니다.");
        String sid = c.header("X-Session-Id");
        if (sid != null && !sid.isBlank() && !sid.equals(t.session.id)) {
            throw err(401, "AUTH_SESSION_EXPIRED", "세션 만료", "세션이 만료되었습니다. 다시 로그인해 주세요.");
        }
        c.user = t.session.user;
        c.session = t.session;
    }

    // ------------------------------------------------------------------ login, refresh, logout

    Object login(PortalServer.Call c) {
        JsonObject b = c.json();
        String loginId = str(b, "loginId"), password = str(b, "password");
        String instance = str(b, "appInstanceId", "deviceId"), fcm = str(b, "fcmToken");
        if (loginId == null || loginId.isBlank() || password == null || password.isEmpty()) {
            throw err(400, "VALIDATION_FAILED", "입력값 오류", "아이디와 비밀번호를 입력해 주세요.");
        }
        PortalData.User u = d.userById.get(loginId.trim());
        if (u == null) throw err(401, "AUTH_LOGIN_FAILED", "로그인 실패", "아이디 또는 비밀번호가 일치하지 않습니다.");
        if (u.locked) throw locked();
        if (!"ACTIVE".equals(u.status)) throw err(403, "AUTH_ACCOUNT_INACTIVE", "사용 중지 계정", "사용이 중지된 계정입니다. 관리자에게 문의해 주세요.");
        if (!u.password.equals(password)) {
            u.failures++;
            if (u.failures >= d.maxLoginFailures) {
                u.locked = true;
                throw locked();
            }
            throw err(401, "AUTH_LOGIN_FAILED", "로그인 실패",
                    "아이디 또는 비밀번호가 일치하지 않습니다. (" + u.failures + "/" + d.maxLoginFailures + "회)");
        }
        u.failures = 0;
        if (u.requiresSms) {
            PortalData.SmsSession s = new PortalData.SmsSession();
            s.user = u;
            s.action = "LOGIN";
            s.appInstanceId = instance;
            s.fcmToken = fcm;
            s.expiresAt = d.now().plusSeconds(d.smsSessionSeconds);
            d.smsSessions.put(u.loginId, s);
            return loginData(true, maskPhone(u.phone), d.offsetTs(s.expiresAt), null, false, null);
        }
        if (u.passwordExpired) return loginData(false, null, null, null, true, passwordTicketUrl(u));
        return loginData(false, null, null, issue(u, instance, fcm), false, null);
    }

    private PortalServer.ApiError locked() {
        return err(403, "AUTH_ACCOUNT_LOCKED", "계정 잠김",
                "비밀번호를 " + d.maxLoginFailures + "회 잘못 입력해 계정이 잠겼습니다. 관리자에게 문의해 주세요.");
    }

    private JsonObject loginData(boolean sms, String phone, String expiresAt, JsonObject tokens, boolean expired, String redirect) {
        JsonObject o = obj("requiresSmsAuth", sms, "phoneNumber", phone, "expiresAt", expiresAt, "accessToken", null, "refreshToken", null,
                "user", null, "expiresIn", null, "passwordExpired", expired, "sessionId", null, "csrfToken", null, "redirectUrl", redirect,
                "fcmTokenUpdateSuccess", null, "fcmTokenUpdateReason", null);
        if (tokens != null) tokens.entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
        return o;
    }

    /** New session with access and refresh tokens; the FCM token is stored on the user's registered device. */
    private JsonObject issue(PortalData.User u, String instance, String fcm) {
        PortalData.Session s = new PortalData.Session();
        s.id = d.token("SID-");
        s.user = u;
        s.appInstanceId = instance == null ? "" : instance;
        JsonObject o = rotate(s);
        o.addProperty("sessionId", s.id);
        o.addProperty("csrfToken", d.token("csrf-"));
        fcmUpdate(o, u, s.appInstanceId, fcm);
        return o;
    }

    private JsonObject rotate(PortalData.Session s) {
        if (s.refreshToken != null) d.sessionsByRefresh.remove(s.refreshToken);
        s.refreshToken = d.token("rt-");
        s.refreshExpiresAt = d.now().plusSeconds(d.refreshTokenSeconds);
        d.sessionsByRefresh.put(s.refreshToken, s);
        PortalData.Token t = new PortalData.Token();
        t.value = d.token("at-");
        t.session = s;
        t.expiresAt = d.now().plusSeconds(d.accessTokenSeconds);
        d.tokens.put(t.value, t);
        return obj("accessToken", t.value, "refreshToken", s.refreshToken, "user", userDto(s.user), "expiresIn", d.accessTokenSeconds);
    }

    private void fcmUpdate(JsonObject o, PortalData.User u, String instance, String fcm) {
        PortalData.Device dev = server.device(u, instance);
        String reason = fcm == null || fcm.isBlank() ? "MISSING_FCM_TOKEN"
                : dev == null ? "NOT_REGISTERED" : !"ACTIVE".equals(dev.status) ? "DEVICE_INACTIVE" : null;
        if (reason == null) dev.fcmToken = fcm;
        o.addProperty("fcmTokenUpdateSuccess", reason == null);
        o.addProperty("fcmTokenUpdateReason", reason);
    }

    static JsonObject userDto(PortalData.User u) {
        return obj("id", u.id, "loginId", u.loginId, "name", u.name, "role", u.role, "userType", u.userType, "departmentId", null,
                "merchantId", u.merchantId == null ? null : String.valueOf(u.merchantId),
                "agencyId", u.agencyId == null ? null : String.valueOf(u.agencyId));
    }

    Object refresh(PortalServer.Call c) {
        JsonObject b = c.json();
        String rt = str(b, "refreshToken");
        PortalData.Session s = rt == null ? null : d.sessionsByRefresh.get(rt);
        if (s == null || s.ended || d.now().isAfter(s.refreshExpiresAt) || s.user.locked) {
            throw err(401, "AUTH_INVALID_REFRESH_TOKEN", "인증 만료", "로그인 정보가 만료되었습니다. 다시 로그인해 주세요.");
        }
        JsonObject o = rotate(s);
        String instance = str(b, "appInstanceId", "deviceId");
        fcmUpdate(o, s.user, instance == null ? s.appInstanceId : instance, str(b, "fcmToken"));
        return o;
    }

    Object logout(PortalServer.Call c) {
        PortalData.Session s = c.session;
        s.ended = true;
        d.sessionsByRefresh.remove(s.refreshToken);
        d.tokens.values().removeIf(t -> t.session == s);
        return obj("sessionId", s.id, "loggedOut", true);
    }

    // ------------------------------------------------------------------ SMS step

    private PortalData.SmsSession smsSession(JsonObject b, boolean mayStart) {
        String loginId = str(b, "loginId", "phoneNumber");
        String action = str(b, "action");
        PortalData.SmsSession s = loginId == null ? null : d.smsSessions.get(loginId);
        if ((s == null || d.now().isAfter(s.expiresAt)) && mayStart && "EX_PASSWORD_CHANGE".equals(action)) {
            PortalData.User u = d.userById.get(loginId);
            if (u != null && u.passwordExpired) {
                s = new PortalData.SmsSession();
                s.user = u;
                s.action = action;
                s.expiresAt = d.now().plusSeconds(d.smsSessionSeconds);
                d.smsSessions.put(loginId, s);
            }
        }
        if (s == null || d.now().isAfter(s.expiresAt)) {
            if (s != null) d.smsSessions.remove(loginId);
            throw err(401, "AUTH_SMS_SESSION_EXPIRED", "인증 시간 초과", "인증 시간이 지났습니다. 처음부터 다시 로그인해 주세요.");
        }
        return s;
    }

    private void sendCode(PortalData.SmsSession s) {
        Instant now = d.now();
        if (s.lastSentAt != null && now.isBefore(s.lastSentAt.plusSeconds(d.smsResendCooldownSeconds))) {
            long wait = s.lastSentAt.plusSeconds(d.smsResendCooldownSeconds).getEpochSecond() - now.getEpochSecond();
            throw err(429, "AUTH_SMS_COOLDOWN", "재전송 대기", Math.max(1, wait) + "초 후에 다시 요청해 주세요.");
        }
        s.code = d.digits(6);
        s.codeExpiresAt = now.plusSeconds(d.smsCodeSeconds);
        s.lastSentAt = now;
        s.attempts = 0;
        d.lastSmsCodes.put(s.user.loginId, s.code);
        System.out.println("[portal] SMS to " + s.user.phone + " (" + s.user.loginId + "): [에스핀페이] 인증번호 [" + s.code + "] ("
                + d.smsCodeSeconds + "초 안에 입력해 주세요)");
    }

    Object smsSend(PortalServer.Call c) {
        PortalData.SmsSession s = smsSession(c.json(), true);
        sendCode(s);
        return obj("expiresAt", d.offsetTs(s.codeExpiresAt), "resendAvailableAt", d.offsetTs(s.lastSentAt.plusSeconds(d.smsResendCooldownSeconds)));
    }

    Object smsResend(PortalServer.Call c) {
        PortalData.SmsSession s = smsSession(c.json(), true);
        if (s.resends >= d.smsMaxResends) throw err(429, "AUTH_SMS_RESEND_LIMIT", "재전송 한도 초과", "인증번호 재전송 횟수를 넘었습니다. 처음부터 다시 로그인해 주세요.");
        sendCode(s);
        s.resends++;
        return obj("expiresAt", d.offsetTs(s.codeExpiresAt));
    }

    Object smsVerify(PortalServer.Call c) {
        JsonObject b = c.json();
        PortalData.SmsSession s = smsSession(b, false);
        String code = str(b, "verificationCode", "code");
        if (s.code == null) throw err(400, "AUTH_SMS_CODE_INVALID", "인증번호 오류", "인증번호를 먼저 요청해 주세요.");
        if (d.now().isAfter(s.codeExpiresAt)) throw err(400, "AUTH_SMS_CODE_INVALID", "인증번호 만료", "인증번호 입력 시간이 지났습니다. 다시 요청해 주세요.");
        if (code == null || !code.trim().equals(s.code)) {
            s.attempts++;
            if (s.attempts >= d.smsMaxAttempts) {
                d.smsSessions.remove(s.user.loginId);
                throw err(429, "AUTH_SMS_MAX_ATTEMPTS", "입력 횟수 초과", "인증번호를 " + d.smsMaxAttempts + "회 잘못 입력했습니다. 처음부터 다시 로그인해 주세요.");
            }
            throw err(400, "AUTH_SMS_CODE_INVALID", "인증번호 오류", "인증번호가 일치하지 않습니다. (" + s.attempts + "/" + d.smsMaxAttempts + "회)");
        }
        d.smsSessions.remove(s.user.loginId);
        JsonObject o = obj("verified", true, "accessToken", null, "refreshToken", null, "user", null, "expiresIn", null,
                "passwordExpired", s.user.passwordExpired, "sessionId", null, "redirectUrl", null,
                "fcmTokenUpdateSuccess", null, "fcmTokenUpdateReason", null);
        if (s.user.passwordExpired || "EX_PASSWORD_CHANGE".equals(s.action)) {
            o.addProperty("redirectUrl", passwordTicketUrl(s.user));
        } else {
            issue(s.user, s.appInstanceId, s.fcmToken).entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
            o.remove("csrfToken");
        }
        return o;
    }

    static String maskPhone(String phone) {
        String p = phone == null ? "" : phone.replaceAll("\\D", "");
        return p.length() < 8 ? p : p.substring(0, 3) + "-****-" + p.substring(p.length() - 4);
    }

    // ------------------------------------------------------------------ password change page

    private String passwordTicketUrl(PortalData.User u) {
        String ticket = d.token("pt-");
        d.passwordTickets.put(ticket, new Object[] {u, d.now().plusSeconds(d.passwordTicketSeconds)});
        return server.baseUrl() + "/password-change?ticket=" + ticket;
    }

    private PortalData.User ticketUser(String ticket) {
        Object[] t = ticket == null ? null : d.passwordTickets.get(ticket);
        return t == null || d.now().isAfter((Instant) t[1]) ? null : (PortalData.User) t[0];
    }

    Object passwordPage(PortalServer.Call c) {
        String ticket = c.q("ticket");
        PortalData.User u = ticketUser(ticket);
        if (u == null) return PortalServer.Raw.redirect("/password-change/result?code=PASSWORD_TICKET_INVALID");
        return PortalServer.Raw.html(passwordForm(ticket, u, null));
    }

    private String passwordForm(String ticket, PortalData.User u, String error) {
        return "<!doctype html><html lang=\"ko\"><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>비밀번호 변경</title></head><body><h1>비밀번호 변경</h1>"
                + "<p>" + html(u.name) + "님, 비밀번호 사용 기간이 지났습니다. 새 비밀번호를 정해 주세요.</p>"
                + (error == null ? "" : "<p id=\"error\" style=\"color:#c00\">" + html(error) + "</p>")
                + "<form method=\"post\" action=\"/password-change\"><input type=\"hidden\" name=\"ticket\" value=\"" + html(ticket) + "\">"
                + "<p><label>새 비밀번호 <input type=\"password\" name=\"newPassword\"></label></p>"
                + "<p><label>새 비밀번호 확인 <input type=\"password\" name=\"confirmPassword\"></label></p>"
                + "<p><button type=\"submit\" name=\"action\" value=\"change\">변경</button> "
                + "<button type=\"submit\" name=\"action\" value=\"cancel\">취소</button></p></form></body></html>";
    }

    /** Form post: ticket, newPassword, confirmPassword, action=change|cancel; ends at /password-change/result?code=…. */
    Object passwordSubmit(PortalServer.Call c) {
        java.util.Map<String, String> f = PortalServer.form(c.text());
        String ticket = f.get("ticket");
        PortalData.User u = ticketUser(ticket);
        if (u == null) return PortalServer.Raw.redirect("/password-change/result?code=PASSWORD_TICKET_INVALID");
        if ("cancel".equals(f.get("action"))) return PortalServer.Raw.redirect("/password-change/result?code=CANCELLED");
        String pw = f.getOrDefault("newPassword", ""), confirm = f.getOrDefault("confirmPassword", "");
        String error = pw.length() < 8 ? "비밀번호는 8자 이상이어야 합니다."
                : !pw.equals(confirm) ? "새 비밀번호와 확인 값이 다릅니다."
                : pw.equals(u.password) ? "이전 비밀번호와 다른 비밀번호를 입력해 주세요." : null;
        if (error != null) return PortalServer.Raw.html(passwordForm(ticket, u, error));
        u.password = pw;
        u.passwordExpired = false;
        u.failures = 0;
        d.passwordTickets.remove(ticket);
        System.out.println("[portal] password changed for " + u.loginId);
        return PortalServer.Raw.redirect("/password-change/result?code=SUCCESS");
    }

    Object passwordResult(PortalServer.Call c) {
        String code = c.q("code");
        return PortalServer.Raw.html("<!doctype html><html lang=\"ko\"><head><meta charset=\"utf-8\"><title>결과</title></head><body>"
                + "<p id=\"code\">" + html(code) + "</p></body></html>");
    }
}
