/*
 * Common handling of a tap before a click listener acts on it: the tap is written to the app log
 * (view id name, screen), as for every bound click.
 */
package widget;

import android.view.View;

import app.log.AppLog;

public final class ViewHelper {

    private ViewHelper() {
    }

    public static void handleClick(View view) {
        AppLog.logClick(view);
    }
}
