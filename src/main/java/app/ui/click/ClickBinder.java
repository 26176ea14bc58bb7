/*
 * Binds a click action to a view: every tap is first written to the app log (AppLog.logClick:
 * the view's id name and class) and then handed to the action. The action is either a plain
 * View.OnClickListener (Java lambdas) or a function of the tapped view whose result is ignored
 * (the app's (View) -> Unit click handlers and Kotlin lambdas).
 */
package app.ui.click;

import android.view.View;

import app.log.AppLog;

import kotlin.jvm.functions.Function1;

public final class ClickBinder {

    private ClickBinder() {
    }

    public static void bind(View view, View.OnClickListener action) {
        view.setOnClickListener(v -> {
            AppLog.logClick(v);
            action.onClick(v);
        });
    }

    public static void bind(View view, Function1<? super View, ?> action) {
        view.setOnClickListener(v -> {
            AppLog.logClick(v);
            action.invoke(v);
        });
    }
}
