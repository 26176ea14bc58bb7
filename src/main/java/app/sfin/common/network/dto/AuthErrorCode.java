/*
 * Enumerates authentication error codes. Companion.fromRaw turns a raw string into one of them and
 * falls back to UNKNOWN. The entries list is built once from values() and shared by every lookup.
 */
package app.sfin.common.network.dto;

import java.util.Iterator;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public enum AuthErrorCode {
    AUTH_LOGIN_FAILED,
    AUTH_ACCOUNT_LOCKED,
    AUTH_ACCOUNT_INACTIVE,
    AUTH_SMS_CODE_INVALID,
    AUTH_SMS_MAX_ATTEMPTS,
    AUTH_SMS_RESEND_LIMIT,
    AUTH_SMS_COOLDOWN,
    AUTH_SMS_SESSION_EXPIRED,
    AUTH_TOKEN_EXPIRED,
    AUTH_TOKEN_MISSING,
    AUTH_TOKEN_INVALID,
    AUTH_SESSION_EXPIRED,
    AUTH_INVALID_REFRESH_TOKEN,
    AUTH_PASSWORD_CONFIRM_MISMATCH,
    AUTH_PASSWORD_MISMATCH,
    AUTH_SESSION_REQUIRED,
    AUTH_GRACE_PERIOD_EXPIRED,
    UNKNOWN,
    ;

    public static final Companion Companion = new Companion(null);
    /**
     * Built once at class load from values(), so getEntries() hands back the same object on every
     * call.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static final class Companion {
        private Companion() {
        }

        public final AuthErrorCode fromRaw(String str) {
            Object obj;
            Iterator<AuthErrorCode> it = AuthErrorCode.getEntries().iterator();
            while (true) {
                if (!it.hasNext()) {
                    obj = null;
                    break;
                }
                obj = it.next();
                // Walks the constants in declaration order and stops at the first one whose name
                // satisfies i.a against str. When no constant does, obj stays null and the method
                // returns UNKNOWN, so callers never receive null.
                if (Intrinsics.areEqual(((AuthErrorCode) obj).name(), str)) {
                    break;
                }
            }
            AuthErrorCode authErrorCode = (AuthErrorCode) obj;
            return authErrorCode == null ? AuthErrorCode.UNKNOWN : authErrorCode;
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
