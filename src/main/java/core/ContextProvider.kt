/*
 * Reaches the application context from code that holds no context of its own (toasts shown from
 * loaders and coroutines).
 */
package core

import android.content.Context
import app.sfin.sfinpay.application.App

object ContextProvider {
    @JvmStatic
    fun appContext(): Context = App.appContext()
}
