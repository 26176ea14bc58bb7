/*
 * Tears down a screen's view tree when the screen is destroyed, so that the views, their drawables
 * and their listeners can be collected at once: every view loses its click listener and its
 * background callback, image views drop their drawable, and view groups (except adapter views,
 * which do not support it) are emptied after their children were cleaned.
 */
package util

import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView

object ViewCleaner {

    @JvmStatic
    fun clean(view: View?) {
        if (view == null) return
        view.background?.callback = null
        if (view.hasOnClickListeners()) view.setOnClickListener(null)
        if (view is ImageView) view.setImageDrawable(null)
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) clean(view.getChildAt(i))
            if (view !is AdapterView<*>) view.removeAllViews()
        }
    }
}
