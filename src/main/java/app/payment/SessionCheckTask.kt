/*
 * Runs HomeFragment's session check. In mode 0, coroutineScope makes it wait for every child
 * coroutine before returning.
 */
package app.payment

import kotlinx.coroutines.coroutineScope

suspend fun runSessionCheck(owner: HomeFragment, pageMode: Int) =
    when (pageMode) {
        0 -> {
            // 작업이 끝나야 반환
            coroutineScope {
                HomeFragment.checkSession(owner)
            }
        }
        else -> HomeFragment.checkSession(owner)
    }
