/*
 * Binds a click action to a view: each click is first written to the app log (AppLog.logClick) and
 * then handed to the action with the clicked view.
 */
package app.ui.click;

import android.view.View;

import app.log.AppLog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ClickBinder {

    private ClickBinder() {
    }

    public static void bind(View view, Function1<? super View, Unit> action) {
        view.setOnClickListener(v -> {
            AppLog.logClick(v);
            action.invoke(v);
        });
    }
}
