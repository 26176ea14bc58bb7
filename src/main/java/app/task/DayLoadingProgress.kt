/*
 * Shows and hides one loading indicator view of a list screen. startLoading and show reveal it
 * while a load runs, hide removes it when the load has finished. The optional kind only names the
 * screen in the debug log.
 */
package app.task

import android.view.View
import logging.AppLogger

class DayLoadingProgress(private val kind: Int, private val view: View) {

    constructor(view: View) : this(0, view)

    fun startLoading() = show()

    fun show() {
        AppLogger.debug("[Loading$kind] show")
        view.visibility = View.VISIBLE
    }

    fun hide() {
        AppLogger.debug("[Loading$kind] hide")
        view.visibility = View.GONE
    }
}
