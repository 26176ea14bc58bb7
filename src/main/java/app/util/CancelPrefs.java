/*
 * Static readers for cancellation values kept in SharedPreferences. When a key is absent, integer
 * fields default to 0 and string fields to the empty string.
 */
package app.util;

import android.content.SharedPreferences;
import android.os.Handler;

import kotlin.jvm.internal.Intrinsics;

public abstract class CancelPrefs {

    public static volatile Handler handler;

    /**
     * A null pref fails the parameter check before any read, and an unset "cancelamt" yields 0.
     */
    public static int getCancelAmount(SharedPreferences pref) {
        Intrinsics.checkNotNullParameter(pref, "pref");
        return pref.getInt("cancelamt", 0);
    }

    public static int getCancelVat(SharedPreferences pref) {
        Intrinsics.checkNotNullParameter(pref, "pref");
        return pref.getInt("cancelvat", 0);
    }

    public static String getCancelType(SharedPreferences pref) {
        Intrinsics.checkNotNullParameter(pref, "pref");
        // getString falls back to the empty string only for an absent key, so checkNotNull throws
        // rather than return null; each string reader below follows the same pattern.
        String str = pref.getString("canceltype", "");
        Intrinsics.checkNotNull(str);
        return str;
    }

    public static String getCancelInstall(SharedPreferences pref) {
        Intrinsics.checkNotNullParameter(pref, "pref");
        String str = pref.getString("cancelinstall", "");
        Intrinsics.checkNotNull(str);
        return str;
    }

    public static String getCancelAuthNo(SharedPreferences pref) {
        Intrinsics.checkNotNullParameter(pref, "pref");
        String str = pref.getString("cancelauthno", "");
        Intrinsics.checkNotNull(str);
        return str;
    }

    public static String getCancelDate(SharedPreferences pref) {
        Intrinsics.checkNotNullParameter(pref, "pref");
        String str = pref.getString("canceldate", "");
        Intrinsics.checkNotNull(str);
        return str;
    }
}
