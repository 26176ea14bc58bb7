/*
 * Runs one of several background coroutine bodies picked by taskId, such as payment
 * reconciliation, portal API fetches, push registration, FCM token lookup and a public-holiday
 * download. Calling the object as a function first copies it through create and then runs
 * invokeSuspend on that copy. Task 8 reads its label from the call argument, and task 9 keeps the
 * year given at construction.
 */
package app.task

import android.util.Log
import api.ApiSuccess
import api.CachedListLoader
import api.NetworkModule
import api.PortalApi
import api.TokenRefresher
import app.sfin.common.network.dto.PageRequest
import app.sfin.common.network.dto.RiskTransactionSearchRequest
import app.sfin.common.network.holiday.NagerHolidayDto
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.reflect.TypeToken
import common.DateFormats
import config.FeatureFlags
import holiday.HolidayCache
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import logging.AppLogger
import app.payment.history.PaymentReconciler
import push.PushRegistrar
import java.util.Calendar
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import okhttp3.Request.Builder as RequestBuilder

// taskId selects which of the bundled coroutine bodies runs; label carries the
// argument for task 8 and the year for task 9.
class SyncTaskLambda(
  private val taskId: Int,
  private var label: Int
) : suspend (Any?) -> Any? {
  /**
   * Builds task 9, whose label holds the year used for the holiday request.
   */
  constructor(year: Int) : this(9, year)


  /**
   * Each call runs on a fresh copy made by create, so this instance's label never changes.
   */
  override suspend fun invoke(p1: Any?): Any? {
    return create(p1).invokeSuspend()
  }


  suspend fun invokeSuspend(): Any? {
    when (taskId) {
      0 -> {
        delay(3000L)
        return Unit
      }

      1 -> {
        // Feature flags are refreshed only when at least one payment was reconciled; a count of
        // zero leaves them as they are.
        val count = PaymentReconciler.reconcilePending()
        if (count > 0) {
          FeatureFlags.refresh()
        }
        return Unit
      }

      2 -> {
        PaymentReconciler.reconcilePending()
        return Unit
      }

      3 -> {
        return CachedListLoader.fetchCachedList()
      }

      4 -> {
        val sdf = DateFormats.DATE_FORMAT
        val cal = Calendar.getInstance()
        // Going back 29 days and counting today gives a 30-day window; run on March 30, the start
        // date is March 1. Only the first page of 50 results is requested.
        cal.add(Calendar.DATE, -29)
        val startDate = sdf.format(cal.time)
        val endDate = sdf.format(Calendar.getInstance().time)
        return PortalApi.searchRiskTransactions(RiskTransactionSearchRequest(startDate, endDate, page = PageRequest(0, 50)))
      }

      5 -> {
        return PortalApi.getHomeSales()
      }

      6 -> {
        return PortalApi.getProfile()
      }

      7 -> {
        return PortalApi.getUnsettledSettlements()
      }

      8 -> {
        // A positive argument gives true; zero or a negative value gives false.
        return label > 0
      }

      9 -> {
        val year = label
        try {
          val builder = RequestBuilder()
          builder.url(String.format("https://date.nager.at/api/v3/PublicHolidays/%d/KR", year))
          builder.get()
          val request = builder.build()
          val response = NetworkModule.getOkHttpClient().newCall(request).execute()
          // use closes the response once the body has been read, and also on the early null
          // return.
          return response.use { r ->
            val body = r.body?.string()
            // A failed HTTP status or a blank body yields null rather than an empty map.
            if (!r.isSuccessful || body.isNullOrBlank()) {
              AppLogger.info("[Holiday] 조회 실패 year=" + year + " http=" + r.code)

              return@use null
            }
            val type = object : TypeToken<List<NagerHolidayDto>?>() { }.type
            val dtos: List<NagerHolidayDto> = NetworkModule.jsonConfig.fromJson(body, type)
            // Undated entries and those whose local name is in laborDayNames are dropped. The
            // remaining dates map to localName, then name, then an empty string.
            val collection = dtos.filter { dto -> dto.date != null && !HolidayCache.laborDayNames.contains(dto.localName) }
            val map1 = collection.associate { dto -> dto.date!! to (dto.localName ?: dto.name ?: "") }
            AppLogger.info("[Holiday] year=" + year + " " + map1.size + "건")

            return@use map1
          }
        } catch (e: Exception) {
          AppLogger.error(e, "[Holiday] 조회 오류 year=$year")
          return null
        }
      }

      10 -> {
        PushRegistrar.registerDevice()
        return Unit
      }

      11 -> {
        val result = TokenRefresher.withRefreshLock()
        Log.i("SfinPush", "FCM_UPDATE onNewToken refresh=" + (if (result is ApiSuccess) "ok" else "fail"))
        return Unit
      }

      12 -> {
        PushRegistrar.registerDevice()
        return Unit
      }

      13 -> {
        // Turns the Firebase token task's callbacks into a suspend result: the token on success,
        // or a thrown exception on failure.
        return suspendCancellableCoroutine<String> { cont ->
          val task = FirebaseMessaging.getInstance().token
          task.addOnSuccessListener { token -> cont.resume(token) }
          task.addOnFailureListener { e -> cont.resumeWithException(e) }
        }
      }

      14 -> {
        return PaymentReconciler.reconcilePending()
      }

      else -> {
        // Reconciliation is limited to 15 seconds, and a timeout or null result is reported as 0.
        val count = withTimeoutOrNull(15000L, SyncTaskLambda(14, 0)) as Int?
        return count ?: 0
      }
    }
  }

  fun create(value: Any?): SyncTaskLambda {
    when (taskId) {
      // The argument must be a Number, or the cast throws.
      8 -> return SyncTaskLambda(8, (value as Number).toInt())
      9 -> return SyncTaskLambda(9, label)
      else -> return SyncTaskLambda(taskId, 0)
    }
  }
}
