/*
 * Sets a view's click listener so that every click is first written to the click log
 * (AppLog.logClick) and then handed to the action. bind takes the action as a Kotlin function of
 * the clicked view or as a plain OnClickListener (Java lambdas); setOnClickListenerWithClick is the
 * same for Kotlin callers as an extension.
 */
package util

import android.view.View
import app.log.AppLog

object ClickBinder {

    @JvmStatic
    fun bind(view: View, action: (View) -> Any?) {
        view.setOnClickListener { v ->
            AppLog.logClick(v)
            action(v)
        }
    }

    @JvmStatic
    fun bind(view: View, listener: View.OnClickListener) {
        view.setOnClickListener { v ->
            AppLog.logClick(v)
            listener.onClick(v)
        }
    }
}

fun View.setOnClickListenerWithClick(action: (View) -> Unit) = ClickBinder.bind(this, action)
