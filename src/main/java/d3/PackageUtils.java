/*
 * Reads this app's own PackageInfo with no extra flags, through the flags-object overload that
 * exists only from API 33; an unknown package name throws NameNotFoundException.
 */
package d3;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public abstract class PackageUtils {
    public static PackageInfo getPackageInfo(PackageManager packageManager, Context context) throws PackageManager.NameNotFoundException {
        return packageManager.getPackageInfo(context.getPackageName(), PackageManager.PackageInfoFlags.of(0L));
    }
}
