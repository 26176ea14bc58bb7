/*
 * Reacts to a long press in one of two ways chosen by type, so each instance must be built with a
 * target fragment of the matching class, or the cast fails.
 */
package app.payment

import android.view.View
import androidx.fragment.app.Fragment
import util.MainThread

class CopyLongClickListener(val type: Int, val target: Fragment) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        when (type) {
            0 -> {
                val fragment = target as PaymentCompleteFragment
                val clipboard = fragment.requireContext().getSystemService(android.content.Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager
                clipboard.setPrimaryClip(android.content.ClipData.newPlainText("승인정보", fragment.printText))
                android.widget.Toast.makeText(fragment.requireContext(), "승인정보를 복사했어요", android.widget.Toast.LENGTH_SHORT).show()
            }
            else -> {
                val fragment = target as SettingFragment
                MainThread.post(DayDetailTask(fragment, 0))
            }
        }
        // Returning true marks the long press as consumed, so the view does not also treat it as a
        // click.
        return true
    }
}
