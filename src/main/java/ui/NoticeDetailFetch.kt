/*
 * Sends a bodiless POST for one notice id through the shared API client. The blocking OkHttp call
 * runs on the IO dispatcher, and the response is closed unread, so its status is ignored. An
 * unreachable server leaves the view unreported.
 */
package ui

import api.NetworkModule
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.IOException

// Reports a view of the notice to the portal with an empty POST request.
class NoticeDetailFetch(private val id: Long) {

    suspend fun run() {
        val request = Request.Builder()
            .url("https://shop.merchant-portal.example/api/v1/portal/notices/${id}/view")
            .method("POST", ByteArray(0).toRequestBody(null, 0, 0))
            .build()
        val client = NetworkModule.getApiClient()
        withContext(Dispatchers.IO) {
            try {
                client.newCall(request).execute().close()
            } catch (e: IOException) {
                // offline: the view goes unreported
            }
        }
    }
}
