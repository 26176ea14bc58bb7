/*
 * Enumerates payment and transaction error codes. Companion.fromRaw maps a raw string onto a
 * constant, and any string that matches nothing becomes UNKNOWN. The entries come from values()
 * once and every lookup iterates that shared list.
 */
package app.sfin.common.network.dto;

import java.util.Iterator;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public enum PaymentErrorCode {
    VALIDATION_FAILED,
    MESSAGE_NOT_READABLE,
    PAYMENT_AMOUNT_REQUIRED,
    PAYMENT_AMOUNT_INVALID,
    PAYMENT_TAX_FREE_AMOUNT_INVALID,
    PAYMENT_TARGET_CONFLICT,
    PAYMENT_TRACK_CONFLICT,
    PAYMENT_REQUEST_NOT_FOUND,
    PAYMENT_RESULT_PENDING,
    PAYMENT_FAILED,
    ACCESS_DENIED,
    TRANSACTION_NOT_FOUND,
    LATEST_PAYMENT_CHANGED,
    TRANSACTION_CANCEL_IN_PROGRESS,
    TRANSACTION_CANCEL_NOT_ALLOWED,
    TRANSACTION_ALREADY_CANCELLED,
    TRANSACTION_CANCEL_RESULT_UNKNOWN,
    PAYMENT_API_CREDENTIAL_INVALID,
    UNKNOWN,
    ;

    public static final Companion Companion = new Companion(null);

    /** Companion.fromRaw for Kotlin callers (PaymentErrorCode.fromRaw(raw)). */
    public static PaymentErrorCode fromRaw(String str) {
        return Companion.fromRaw(str);
    }
    /**
     * Created once when the enum class loads, so all fromRaw calls walk the same entries object.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static final class Companion {
        private Companion() {
        }

        public final PaymentErrorCode fromRaw(String str) {
            Object obj;
            Iterator<PaymentErrorCode> it = PaymentErrorCode.getEntries().iterator();
            while (true) {
                if (!it.hasNext()) {
                    obj = null;
                    break;
                }
                obj = it.next();
                // The first constant in declaration order for which i.a(name, str) holds ends the
                // loop. Exhausting the iterator leaves obj null, which is replaced by UNKNOWN
                // below.
                if (Intrinsics.areEqual(((PaymentErrorCode) obj).name(), str)) {
                    break;
                }
            }
            PaymentErrorCode paymentErrorCode = (PaymentErrorCode) obj;
            return paymentErrorCode == null ? PaymentErrorCode.UNKNOWN : paymentErrorCode;
        }

        /**
         * Takes an unused marker argument and only delegates to the private constructor. The
         * Companion field passes null for it.
         */
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
