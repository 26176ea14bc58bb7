/*
 * Binds a click handler to a view: every tap is first written to the app log (AppLog.logClick)
 * and then handed to the handler together with the tapped view.
 */
package app.ui.click;

import android.view.View;

import app.log.AppLog;

import kotlin.jvm.functions.Function1;

public final class ClickBinder {
    private ClickBinder() {
    }

    public static void bind(View view, Function1<? super View, ?> handler) {
        view.setOnClickListener(v -> {
            AppLog.logClick(v);
            handler.invoke(v);
        });
    }
}
