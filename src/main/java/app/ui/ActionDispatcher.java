/*
 * Bundles many unrelated one-argument callbacks into one Function1. The variant chosen at
 * construction picks the branch invoke runs, and each branch casts its argument without checking.
 * Branches cover hex and array formatting, returning Unit or Empty, click logging, phone-number
 * formatting, masking regex matches, and pruning date sets in preferences. The Object
 * constructor selects variant 25, which, like any number past 24, runs the preferences branch.
 */
package app.ui;

import android.util.Log;
import android.widget.EditText;

import app.sfin.common.network.dto.UnsettledSettlementItemDto;
import app.sfin.sfinpay.activity.MainActivity;
import app.sfin.sfinpay.activity.PgAuthActivity;
import app.sfin.sfinpay.activity.PopupActivity;
import app.sfin.sfinpay.application.App;

import kotlinx.coroutines.DisposableHandle;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;

import androidx.datastore.preferences.core.PreferencesKeys;

import java.time.Instant;

import java.time.ZoneOffset;

import kotlin.collections.IndexedValue;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import app.log.Masker;

import logging.AppLogger;

import androidx.datastore.core.CorruptionException;

import java.util.List;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import app.terms.TermsParser;

import app.model.TransactionItem;

/**
 * Set of small single-argument callbacks; {@link #variant} selects which one runs.
 */
public final class ActionDispatcher implements Function1, TransactionClickListener {
    /**
     * Fixed at construction; 0 to 24 pick a branch of invoke, and anything else runs the default.
     */
    public final int variant;

    public ActionDispatcher(int variant) {
        this.variant = variant;
    }

    @Override
    public Object invoke(Object o) {
        switch (variant) {
            case 0:
                {
                    Byte b = (Byte) o;
                    // Gives two lowercase hex digits; Formatter treats a Byte as unsigned here, so
                    // (byte) 10 gives 0a and (byte) -1 gives ff.
                    return String.format("%02x", b);
                }
            case 1:
                {
                    String s;
                    // Arrays print as [a, b], each element formatted and appended
                    // with a new variant 1 dispatcher, so nested arrays format the same way;
                    // anything else, null included, goes through String.valueOf.
                    if (o instanceof Object[]) {
                        Object[] os = (Object[]) o;
                        ActionDispatcher elementFormatter = new ActionDispatcher(1);
                        StringBuilder builder = new StringBuilder();
                        builder.append("[");
                        int count = 0;
                        for (Object element : os) {
                            if (++count > 1) {
                                builder.append(", ");
                            }
                            builder.append((CharSequence) elementFormatter.invoke(element));
                        }
                        builder.append("]");
                        s = builder.toString();
                    } else {
                        s = String.valueOf(o);
                    }
                    return s;
                }
            case 2:
                return Unit.INSTANCE;
            case 3:
                throw new UnsupportedOperationException("library-internal: a library lambda returning an unidentified library's Empty singleton");
            case 4:
                {
                    MatchResult match = (MatchResult) o;
                    Regex pattern = TermsParser.hiddenBlockPattern;
                    // Only capture group 1 of the match reaches TermsParser.convert.
                    return TermsParser.toPlainText(match.getGroupValues().get(1));
                }
            case 5:
                return StringsKt.trim((String) o).toString();
            case 6:
                // Boolean result, true only for a null argument.
                return o == null;
            case 7:
                {
                    int state = MainActivity.INITIAL_INDEX;
                    return Unit.INSTANCE;
                }
            case 8:
                {
                    int state = PgAuthActivity.state;
                    // Logs a fixed message; variant 9 logs the same text.
                    AppLogger.logger.log("[\ud31d\uc5c5] \ubc30\uacbd \ud074\ub9ad");
                    return Unit.INSTANCE;
                }
            case 9:
                {
                    int state = PopupActivity.state;
                    AppLogger.logger.log("[\ud31d\uc5c5] \ubc30\uacbd \ud074\ub9ad");
                    return Unit.INSTANCE;
                }
            case 10:
                {
                    CorruptionException ex = (CorruptionException) o;
                    // A corrupt store is logged; the fallback that Firebase Sessions returns in place
                    // of the unreadable data is not on the class path.
                    Log.w("FirebaseSessions", "CorruptionException in session configs DataStore", ex);
                    throw new UnsupportedOperationException("library-internal: Firebase Sessions' fallback session configs (firebase-sessions is not a dependency)");
                }
            case 11:
                {
                    UnsettledSettlementItemDto dto = (UnsettledSettlementItemDto) o;
                    String settleDueDate = dto.getSettleDueDate();
                    // Plain string comparison against a fixed cutoff; true when the due date sorts
                    // at or after it. A null due date throws NullPointerException.
                    return settleDueDate.compareTo("2090-01-01") >= 0;
                }
            case 12:
                return ((UnsettledSettlementItemDto) o).getSettleDueDate();
            case 13:
                {
                    App app = App.instance;
                    return Unit.INSTANCE;
                }
            case 14:
                // Returns the argument when it is a Disposable, otherwise null.
                return o instanceof DisposableHandle ? (DisposableHandle) o : null;
            case 15:
                {
                    TransactionItem item = (TransactionItem) o;
                    // The amount is logged with a fixed unit suffix.
                    AppLogger.logger.log("Clicked payment item: " + item.title + " - " + item.amount + "\uc6d0");
                    return Unit.INSTANCE;
                }
            case 16:
            case 17:
                {
                    // Formats up to 11 digits as a phone number: 3-4 or 3-4-rest.
                    String digits = StringsKt.take((String) o, 11);
                    // Only lengths above 3 get dashes: 0101234 becomes 010-1234, 01012345678
                    // becomes 010-1234-5678, and 123 comes back unchanged.
                    if (digits.length() > 3) {
                        if (digits.length() <= 7) {
                            digits = digits.substring(0, 3) + "-" + digits.substring(3);
                        } else {
                            digits = digits.substring(0, 3) + "-" + digits.substring(3, 7) + "-" + digits.substring(7);
                        }
                    }
                    return digits;
                }
            case 18:
                // Same trim as variant 5, applied to the EditText's current text.
                return StringsKt.trim(((EditText) o).getText().toString()).toString();
            case 19:
                return ((IndexedValue) o).getValue();
            case 20:
                {
                    MatchResult match = (MatchResult) o;
                    String key = match.getGroupValues().get(1);
                    String rawValue = match.getGroupValues().get(2);
                    // A value counts as quoted when it starts with a double quote; its first and
                    // last characters are then dropped, so "1234" becomes 1234.
                    boolean quoted = StringsKt.startsWith(rawValue, "\"", false);
                    String value;
                    if (quoted) {
                        value = rawValue.substring(1, rawValue.length() - 1);
                    } else {
                        value = rawValue;
                    }
                    String masked = Masker.maskValue(key, value);
                    // Quotes are put back when the value was quoted or masking changed it, so an
                    // unquoted token that got masked comes out quoted.
                    String replacement = quoted || !Objects.equals(masked, value)
                            ? "\"" + masked + "\""
                            : masked;
                    // Keeps everything before the raw value, such as pin= in pin=1234, as it was;
                    // cutting by the raw value's length relies on group 2 ending the match.
                    String prefix = match.getValue().substring(0, match.getValue().length() - rawValue.length());
                    return prefix + replacement;
                }
            case 21:
                {
                    MatchResult match = (MatchResult) o;
                    Object key = match.getGroupValues().get(1);
                    Regex pattern = Masker.QUERY_PARAM_PATTERN;
                    // Unlike variant 20, quotes get no special handling: group 2 is masked as
                    // captured and rejoined to the key with =.
                    String masked = Masker.maskValue(match.getGroupValues().get(1),
                            match.getGroupValues().get(2));
                    return key + "=" + masked;
                }
            case 22:
                {
                    MatchResult match = (MatchResult) o;
                    String text = match.getValue();
                    StringBuilder builder = new StringBuilder();
                    // Keeps only digits, so separators such as spaces or dashes in the matched
                    // text are ignored.
                    for (int i = 0; i < text.length(); i++) {
                        char c = text.charAt(i);
                        if (Character.isDigit(c)) {
                            builder.append(c);
                        }
                    }
                    String digits = builder.toString();
                    // Luhn checksum: only numbers that pass it are masked.
                    int sum = 0;
                    boolean doubleIt = false;
                    // Walks from the rightmost digit, doubling every second one and subtracting 9
                    // when the double exceeds 9, so 7 becomes 14 and then 5; for 18 the sum is 8 +
                    // 2 = 10, which passes.
                    for (int i = digits.length() - 1; i >= 0; i--) {
                        int digit = digits.charAt(i) - '0';
                        if (doubleIt) {
                            digit *= 2;
                            if (digit > 9) {
                                digit -= 9;
                            }
                        }
                        sum += digit;
                        doubleIt = !doubleIt;
                    }
                    // A failing number is returned exactly as matched, separators included.
                    return sum % 10 == 0 ? Masker.maskDigits(digits) : match.getValue();
                }
            case 23:
                {
                    MatchResult match = (MatchResult) o;
                    Object first = match.getGroupValues().get(1);
                    // Groups 1 and 3 stay visible, and group 2 becomes one star per character, so
                    // 123, 4567 and 890 give 123-****-890.
                    String stars = StringsKt.repeat("*", match.getGroupValues().get(2).length());
                    Object last = match.getGroupValues().get(3);
                    return first + "-" + stars + "-" + last;
                }
            case 24:
                return Unit.INSTANCE;
            default:
                {
                    // Keeps only today's entry in each set preference and stores how many sets kept it.
                    // This is Firebase's heartbeat clean-up: its count key "fire-count" and its UTC
                    // yyyy-MM-dd day strings are private to that library, so they are restated here.
                    MutablePreferences prefs = (MutablePreferences) o;
                    Preferences.Key countKey = PreferencesKeys.longKey("fire-count");
                    long count = 0L;
                    // Only Set-valued entries are touched; the count stored under countKey is a
                    // long, so this loop skips it.
                    for (Object item : prefs.asMap().entrySet()) {
                        Map.Entry entry = (Map.Entry) item;
                        if (entry.getValue() instanceof Set) {
                            Preferences.Key key = (Preferences.Key) entry.getKey();
                            Set value = (Set) entry.getValue();
                            String today = Instant.ofEpochMilli(System.currentTimeMillis()).atOffset(ZoneOffset.UTC).toLocalDate().toString();
                            // With three set entries of which two contain today's string, those
                            // two become singleton sets, the third is removed, and countKey is set
                            // to 2.
                            if (value.contains(today)) {
                                HashSet<String> set = new HashSet<>(1);
                                set.add(Objects.requireNonNull(today));
                                prefs.set(key, Collections.unmodifiableSet(set));
                                count += 1L;
                                continue;
                            }
                            prefs.remove(key);
                        }
                    }
                    // When no set kept today, the count key is removed rather than stored as 0.
                    if (count == 0L) {
                        prefs.remove(countKey);
                    } else {
                        prefs.set(countKey, count);
                    }
                    return null;
                }
        }
    }

    /**
     * The argument (Firebase's heartbeat storage, whose class is package-private) is not stored;
     * it only selects the preferences-pruning branch.
     */
    public ActionDispatcher(Object heartBeatStorage) {
        variant = 25;
    }

    /**
     * As the owner of a payment history list (ActionClickListener kind 5), a tapped row's item goes
     * to the chosen variant.
     */
    @Override
    public void onTransactionClick(TransactionItem item) {
        invoke(item);
    }
}
