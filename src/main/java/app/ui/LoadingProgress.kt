/*
 * Shows and hides a screen's loading indicator: show makes the indicator view visible, hide takes
 * it out of the layout.
 */
package app.ui

import android.view.View

class LoadingProgress(private val view: View) {

    fun show() {
        view.visibility = View.VISIBLE
    }

    fun hide() {
        view.visibility = View.GONE
    }
}
