/*
 * The coroutine every BaseDialogActivity except LoginActivity starts on its lifecycle scope in
 * onCreate (kind 1). It is the screen's session watch: when the session expires (the token
 * authenticator or the refresh gives up), the screen makes way for LoginActivity, as logout does,
 * with NEW_TASK|CLEAR_TASK.
 */
package base

import android.content.Intent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import api.EventBus
import logging.AppLogger
import app.sfin.sfinpay.activity.LoginActivity
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

class LifecycleTask(
    private val activity: BaseDialogActivity,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            // While the screen is started, a session-expiry event (the token authenticator or
            // the refresh gave up) sends it back to the login.
            1 -> activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
                EventBus.events.collect { onSessionExpired() }
            }
        }
    }

    private fun onSessionExpired() {
        AppLogger.warn("[CustomActivity] 세션 만료. 로그인 화면으로 이동")
        val intent = Intent(activity, LoginActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        activity.startActivity(intent)
        activity.finish()
    }
}
