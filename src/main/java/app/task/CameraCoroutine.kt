/*
 * Runs twenty unrelated suspend routines through one coroutine class, with caseId choosing the
 * routine: camera shutdown and open, a processing queue, login, channel sends, DataStore reads,
 * writes and file watching, sales and privacy screens, shared-flow starting, preferences, and
 * camera presence. A constructor stores up to three captured values in arg0, arg1 and arg2. The
 * invocation path i then builds a fresh instance that carries those values, and for some cases the
 * invocation value too. g starts that instance by calling n with Unit. Inside n, resumeLabel says
 * which suspension point the routine is returning to, and arg0 and arg1 double as storage for
 * locals that must survive a suspension. A new instance must therefore always come from i, because
 * n on an instance with an unexpected label throws IllegalStateException.
 * The class extends the coroutine library's SuspendLambda: create, invokeSuspend and invoke hand
 * over to i, n and g, and a suspend call it makes (through call) resumes it. The library routines
 * are written against the libraries' public API; where a library class is internal, the case
 * takes the public parts it works on.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.task

import android.content.Context
import android.content.Intent
import android.os.SystemClock
import android.util.Log
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import app.sfin.common.network.dto.ApiProblem
import app.sfin.common.network.dto.AuthErrorCode
import app.sfin.common.network.dto.LoginData
import app.sfin.common.network.dto.SalesSummaryData
import app.sfin.common.network.dto.TermsDetailData
import app.sfin.common.network.dto.UserDto
import app.sfin.sfinpay.R
import app.sfin.sfinpay.activity.LoginActivity
import app.sfin.sfinpay.activity.MainActivity
import app.sfin.sfinpay.activity.PasswordChangeWebActivity

import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.os.FileObserver

import androidx.camera.camera2.adapter.PipeCameraPresenceSource
import androidx.camera.camera2.pipe.CameraBackend
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import api.ApiResult
import api.ApiSuccess
import api.AuthRepository
import api.Failure
import api.PortalApi

import logging.AppLogger
import app.payment.SalesCalendarFragment
import app.session.SessionStore
import app.sfin.sfinpay.application.App
import app.terms.SubHeading
import app.terms.TermsParser
import app.terms.TermsRenderer
import app.terms.TermsSection
import toast.ToastThrottle

import base.BaseDialogActivity

import common.AmountFormatter

import java.io.File
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.Queue

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.newCoroutineContext
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.channels.ChannelResult
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.produce
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.internal.ChannelFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.isActive
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.selects.select
import kotlinx.coroutines.sync.Mutex

import push.PushRegistrar

class CameraCoroutine(
    arg0: Any?,
    arg1: Any?,
    arg2: Any?,
    completion: Continuation<Any?>?,
    val caseId: Int,
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    /**
     * Suspension point to resume from: 0 on the first call, and set before every call that may
     * return COROUTINE_SUSPENDED so that the next n(result) continues just after that call; any
     * label a case does not handle throws IllegalStateException.
     */
    var resumeLabel = 0
    /**
     * Holds a captured input or the invocation value, and is then reused by several cases to keep
     * a local (observer, lock) across a suspension; case 8 sets it back to null before its final
     * suspension so the finished routine keeps no reference.
     */
    var arg0: Any? = arg0
    /**
     * Same reuse as arg0: input at start, then a saved local such as the scope, collector,
     * channel or queue.
     */
    var arg1: Any? = arg1
    /**
     * Never reassigned after construction, so every case can read its main target from here on
     * each resumption without saving it.
     */
    val arg2: Any? = arg2

    /**
     * Leaves arg0 null; for cases 5, 11, 15 and 16, i fills it with the invocation value, while
     * the sharing routine builds a case-11 instance directly with upstream and shared flow.
     */
    constructor(arg1: Any?, arg2: Any?, completion: Continuation<Any?>?, caseId: Int) :
        this(null, arg1, arg2, completion, caseId)

    /**
     * Only arg2 is captured; cases 3, 6 and 8 receive their scope, collector or channel as arg1
     * from i, and an unknown caseId ends up here as 19.
     */
    constructor(arg2: Any?, completion: Continuation<Any?>?, caseId: Int) :
        this(null, null, arg2, completion, caseId)

    /**
     * Builds the DataStore update routine as case 7; the transform is cast to qc.h_2 here, so a
     * transform of another class throws ClassCastException at construction, and i later puts the
     * scope into arg0.
     */
    constructor(store: DataStore<*>, transform: Function2<Any?, Any?, Any?>, completion: Continuation<Any?>?) :
        this(null, store, transform as SuspendLambda, completion, 7)

    /**
     * Case 17 keeps the camera in arg0, the metadata map in arg1 and the extra value in arg2, the
     * order the case reads them back in.
     * (The camera library class behind its config step can't be told from this code; the camera is
     * passed as the function that starts that step.)
     */
    constructor(camera: (Any?, Any?) -> Deferred<*>, completion: Continuation<Any?>?, params: Map<*, *>, extra: Any?) :
        this(camera, params, extra, completion, 17)

    /**
     * Case 18 keeps camera, source and metadata map in arg0, arg1 and arg2.
     * (The camera, as in case 17, is the function that starts its session step.)
     */
    constructor(camera: (Any?, Any?) -> Deferred<*>, completion: Continuation<Any?>?, source: Any?, params: Map<*, *>) :
        this(camera, source, params, completion, 18)

    /**
     * Builds a new instance per invocation so each run starts at resumeLabel 0 with its own saved
     * locals. Example: for caseId 3, the copy keeps arg2 and takes value as arg1, which becomes
     * the scope of the processing loop. Cases 1, 2, 4, 9, 10, 12, 13, 14, 17 and 18 ignore value
     * entirely.
     */
    @Suppress("UNCHECKED_CAST")
    fun i(value: Any?, completion: Continuation<Any?>): Continuation<Any?> = when (caseId) {
        0 -> CameraCoroutine(arg2, completion, 0)
        1, 2, 4, 9, 10, 12, 13, 14 -> CameraCoroutine(this.arg0, this.arg1, this.arg2, completion, caseId)
        3, 6, 8 -> CameraCoroutine(arg2, completion, caseId).also { it.arg1 = value }
        5, 11, 15, 16 -> CameraCoroutine(this.arg1, this.arg2, completion, caseId).also { it.arg0 = value }
        7 -> CameraCoroutine(this.arg1 as DataStore<*>, this.arg2 as Function2<Any?, Any?, Any?>, completion).also { it.arg0 = value }
        17 -> CameraCoroutine(this.arg0 as (Any?, Any?) -> Deferred<*>, completion, this.arg1 as Map<*, *>, this.arg2)
        18 -> CameraCoroutine(this.arg0 as (Any?, Any?) -> Deferred<*>, completion, this.arg1, this.arg2 as Map<*, *>)
        else -> CameraCoroutine(arg2, completion, 19)
    }

    /**
     * Entry point: creates the fresh instance through i and runs it at once with Unit as the first
     * result; the return is the routine's value or COROUTINE_SUSPENDED.
     */
    @Suppress("UNCHECKED_CAST")
    fun g(value: Any?, completion: Any?): Any? =
        (i(value, completion as Continuation<Any?>) as CameraCoroutine).n(Unit)

    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        i(value, completion as Continuation<Any?>) as Continuation<Unit>

    override fun invoke(value: Any?, completion: Any?): Any? = g(value, completion)

    /**
     * A resumption hands its value to n; a failure travels as Thrown, rethrown by throwOnFailure
     * where the case reads it.
     */
    override fun invokeSuspend(result: Result<Any?>): Any? =
        n(result.fold({ it }, { Thrown(it) }))

    /** A failed result on its way into n. */
    private class Thrown(val exception: Throwable)

    private fun throwOnFailure(result: Any?) {
        if (result is Thrown) throw result.exception
    }

    /**
     * Runs a suspend call with this routine as its continuation: the call's value, or
     * COROUTINE_SUSPENDED, after which the value arrives through invokeSuspend.
     */
    private fun call(block: suspend () -> Any?): Any? = block.startCoroutineUninterceptedOrReturn(this)

    /**
     * Every branch first passes the incoming result to throwOnFailure on each entry and resumption, then
     * either finishes or saves its locals, sets resumeLabel and returns COROUTINE_SUSPENDED when a
     * called suspend function does.
     */
    @OptIn(InternalCoroutinesApi::class, kotlinx.coroutines.ExperimentalCoroutinesApi::class)
    @Suppress("UNCHECKED_CAST")
    fun n(result: Any?): Any? {
        val COROUTINE_SUSPENDED = kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
        when (caseId) {
            // Camera2Backend shutdown: await closure of every camera, then close all of them
            // (the backend's own routine, reached through its public shutdownAsync)
            0 -> {
                when (resumeLabel) {
                    0 -> {
                        throwOnFailure(result)
                        val backend = arg2 as CameraBackend
                        Log.d("CXCP", "Camera2Backend#shutdownAsync: Closing all cameras (if any)")
                        // The object awaited at the end of this case.
                        val done = backend.shutdownAsync()
                        resumeLabel = 1
                        if (call { done.await() } == COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }
                    1 -> throwOnFailure(result)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            1 -> {
                when (resumeLabel) {
                    0 -> {
                        throwOnFailure(result)
                        // Collects the flow in arg0 into the collector in arg2; the routine returns Unit
                        // once that collection returns.
                        val flow = arg0 as Flow<Any?>
                        val collector = arg2 as FlowCollector<Any?>
                        resumeLabel = 1
                        if (call { flow.collect(collector) } == COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }
                    1 -> throwOnFailure(result)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            // Opens a camera; failures are logged
            2 -> {
                val listener = arg2 as CameraDevice.StateCallback
                val cameraId = arg1 as String
                val error: Exception
                when (resumeLabel) {
                    0 -> {
                        throwOnFailure(result)
                        // The open call sits inside try so an exception it throws right away takes
                        // the same failure path as one delivered on resumption.
                        try {
                            val opener = arg0 as CameraManager
                            resumeLabel = 1
                            opener.openCamera(cameraId, listener, null)
                            return null
                        } catch (e: Exception) {
                            error = e
                        }
                    }
                    1 -> {
                        try {
                            throwOnFailure(result)
                            return null
                        } catch (e: Exception) {
                            error = e
                        }
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // Reached from either label with the caught exception.
                Log.w("CXCP", "Failed to open $cameraId", error)
                return null
            }
            // PruningProcessingQueue: processes queued items one at a time until the scope ends
            // (the library's queue is internal: arg2 holds its channel, its pending items and its
            // process function)
            3 -> {
                val queue = arg2 as Triple<Channel<Any?>, ArrayDeque<Any?>, suspend (Any?) -> Unit>
                // Items waiting to be processed; one item is taken from the front at a time.
                val pending = queue.second
                // Stays null on normal end and on scope cancellation; any other throwable is
                // stored so n8.p_2.B sees it before it is rethrown.
                var error: Throwable? = null
                // Every exit from the loop returns to this label so the final B call always runs.
                run processing@{
                    val scope: CoroutineScope
                    val activeJob: kotlin.jvm.internal.Ref.ObjectRef<Job?>
                    var resumed: Boolean
                    if (resumeLabel != 0) {
                        if (resumeLabel != 1) {
                            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                        }
                        // Resumption restores the job holder and scope saved just before the
                        // select suspended.
                        activeJob = arg0 as kotlin.jvm.internal.Ref.ObjectRef<Job?>
                        scope = arg1 as CoroutineScope
                        try {
                            throwOnFailure(result)
                        } catch (e: CancellationException) {
                            Log.d("CXCP", "PruningProcessingQueue: Scope cancelled")
                            return@processing
                        } catch (e: Throwable) {
                            Log.e("CXCP", "Encountered exception during processing", e)
                            error = e
                            return@processing
                        }
                        resumed = true
                    } else {
                        throwOnFailure(result)
                        scope = arg1 as CoroutineScope
                        // Holder whose W field refers to the job currently processing an item, or
                        // is null when none has been launched.
                        activeJob = kotlin.jvm.internal.Ref.ObjectRef<Job?>()
                        resumed = false
                    }
                    while (true) {
                        // An item is launched only on a resumed pass, when items are waiting and
                        // no job is in W. Example: on first entry with pending [a, b] nothing is
                        // launched and the loop goes straight to the select; after that resumes
                        // with W null, a is launched, removed and stored in W, and b waits.
                        if (resumed && !pending.isEmpty() && activeJob.element == null) {
                            val item = pending.first()
                            val job = scope.launch { queue.third(item) }
                            // When N() is true on the just-launched job, the item is left in the
                            // queue and processing stops.
                            if (job.isCancelled) {
                                Log.i("CXCP", "Unable to process $item due to Job cancellation")
                                return@processing
                            }
                            // The item is removed only after a launch that passed the N() check,
                            // so an item whose job failed that check stays at the front.
                            pending.removeFirst()
                            activeJob.element = job
                        }
                        resumed = true
                        // Processing ends when kd.a0_2.o(scope) returns false.
                        if (!scope.isActive) return@processing
                        // The select waits on the queue's o() clause with a d0_2 handler and, when
                        // a job is running, also on that job's o() clause with a p2_2 handler on
                        // the holder; scope and holder are stored first because the select may
                        // suspend.
                        val selected: Any? = try {
                            val running = activeJob.element
                            arg1 = scope
                            arg0 = activeJob
                            resumeLabel = 1
                            call {
                                select<Unit> {
                                    queue.first.onReceive { pending.addLast(it) }
                                    if (running != null) {
                                        running.onJoin { activeJob.element = null }
                                    }
                                }
                            }
                        } catch (e: CancellationException) {
                            Log.d("CXCP", "PruningProcessingQueue: Scope cancelled")
                            return@processing
                        } catch (e: Throwable) {
                            Log.e("CXCP", "Encountered exception during processing", e)
                            error = e
                            return@processing
                        }
                        if (selected == COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }
                }
                // Called on every exit with the stored error, which is then rethrown; a cancelled
                // or stopped loop returns null.
                queue.first.close(error)
                error?.let { throw it }
                return null
            }
            // Login request and handling of its outcome
            // Login request and handling of its outcome
            4 -> {
                val loginId = arg0 as String
                val activity = arg2 as LoginActivity
                val response: Any?
                when (resumeLabel) {
                    0 -> {
                        throwOnFailure(result)
                        val repository = AuthRepository
                        resumeLabel = 1
                        // Sends the login id and the second string to repository.b; label 1 takes
                        // the reply from the resumed result instead.
                        response = call { repository.login(loginId, arg1 as String) }
                        if (response == COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }
                    1 -> {
                        throwOnFailure(result)
                        response = result
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                val apiResult = response as ApiResult<*>
                // Only w3.c_2 and w3.b_2 are handled; any other reply type throws a5.a_2.
                if (apiResult is ApiSuccess<*>) {
                    // Both outcomes first call q3.e_2.v(), clear activity.z0 and call C() before
                    // acting on the reply.
                    BaseDialogActivity.hideLoading()
                    activity.loginInProgress = false
                    activity.endLoginRequest()
                    val data = apiResult.value as LoginData
                    // A null passwordExpired counts as not expired. With a non-empty redirectUrl
                    // the password change page is opened; otherwise x() is called and a d0_2
                    // coroutine with purpose "EX_PASSWORD_CHANGE" is launched on the activity's
                    // lifecycle scope.
                    if (data.passwordExpired == true) {
                        val phoneNumber = data.phoneNumber
                        val redirectUrl = data.redirectUrl
                        if (!redirectUrl.isNullOrEmpty()) {
                            val intent = Intent(activity, PasswordChangeWebActivity::class.java)
                            intent.putExtra("redirectUrl", redirectUrl)
                            activity.startActivity(intent)
                        } else {
                            activity.hideNotice()
                            activity.lifecycleScope.launch(
                                block = SmsSendTask(loginId, "EX_PASSWORD_CHANGE", activity, phoneNumber, null, 3)
                            )
                        }
                    } else if (data.requiresSmsAuth) {
                        // Same launch as the password-expired path, but with purpose "LOGIN".
                        val phoneNumber = data.phoneNumber
                        activity.hideNotice()
                        activity.lifecycleScope.launch(
                            block = SmsSendTask(loginId, "LOGIN", activity, phoneNumber, null, 3)
                        )
                    } else {
                        // The direct-login path requires all four values; the !! operators throw
                        // NullPointerException if any is missing, before anything is stored.
                        val accessToken = data.accessToken!!
                        val refreshToken = data.refreshToken!!
                        val sessionId = data.sessionId!!
                        val user: UserDto = data.user!!
                        // Tokens, session and user are stored before MainActivity starts, and the
                        // FCM token update outcome is reported next.
                        SessionStore.save(accessToken, refreshToken, sessionId, user)
                        PushRegistrar.handleLoginResult(data.fcmTokenUpdateSuccess, data.fcmTokenUpdateReason)
                        val intent = Intent(activity, MainActivity::class.java)
                        // Flags are set on the intent, and finish ends the login activity after
                        // the start.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        activity.startActivity(intent)
                        activity.finish()
                    }
                } else {
                    if (apiResult !is Failure) {
                        throw NoWhenBranchMatchedException()
                    }
                    BaseDialogActivity.hideLoading()
                    activity.loginInProgress = false
                    activity.endLoginRequest()
                    // The failure code and the problem detail, which may be null, are logged
                    // before the screen is updated.
                    val code: AuthErrorCode = apiResult.authErrorCode
                    val problem: ApiProblem? = apiResult.problem
                    AppLogger.log("\ub85c\uadf8\uc778 \uc2e4\ud328: " + code + " " + problem?.detail)
                    // Each code picks its own reaction: AUTH_LOGIN_FAILED shows an error banner
                    // and focuses binding.e, AUTH_ACCOUNT_LOCKED shows both a banner and a dialog,
                    // AUTH_ACCOUNT_INACTIVE shows only a dialog, and any other code shows a
                    // generic error banner.
                    when (apiResult.authErrorCode) {
                        AuthErrorCode.AUTH_LOGIN_FAILED -> {
                            activity.showNotice(
                                R.drawable.bg_login_notice_error, R.color.error,
                                "\uc544\uc774\ub514 \ub610\ub294 \ube44\ubc00\ubc88\ud638\uac00 \uc62c\ubc14\ub974\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4."
                            )
                            (activity.binding.idInput as EditText).requestFocus()
                        }
                        AuthErrorCode.AUTH_ACCOUNT_LOCKED -> {
                            activity.showNotice(
                                R.drawable.bg_login_notice_error, R.color.error,
                                "5\ud68c \uc774\uc0c1 \ub85c\uadf8\uc778\uc5d0 \uc2e4\ud328\ud558\uc5ec \uacc4\uc815\uc774 \uc7a0\uacbc\uc2b5\ub2c8\ub2e4."
                            )
                            activity.showPopup(
                                "5\ud68c \uc774\uc0c1 \ub85c\uadf8\uc778\uc5d0 \uc2e4\ud328\ud558\uc5ec \uacc4\uc815\uc774 \uc7a0\uacbc\uc2b5\ub2c8\ub2e4.",
                                "\uc54c\ub9bc", true, false, null
                            )
                        }
                        AuthErrorCode.AUTH_ACCOUNT_INACTIVE -> activity.showPopup(
                            "\ube44\ud65c\uc131\ud654\ub41c \uacc4\uc815\uc785\ub2c8\ub2e4.",
                            "\uc54c\ub9bc", true, false, null
                        )
                        else -> activity.showNotice(
                            R.drawable.bg_login_notice_error, R.color.error,
                            "\ub124\ud2b8\uc6cc\ud06c \uc624\ub958\uac00 \ubc1c\uc0dd\ud588\uc2b5\ub2c8\ub2e4. \uc7a0\uc2dc \ud6c4 \ub2e4\uc2dc \uc2dc\ub3c4\ud574\uc8fc\uc138\uc694."
                        )
                    }
                }
                return Unit
            }
            // Sends an element and wraps the outcome in a channel result
            5 -> {
                // Stays Unit unless the send produced a kc.g_2 value.
                var outcome: Any? = Unit
                // Holds Unit after a successful send, or whatever r7_2.a returns for a thrown
                // exception, from both the direct and the resumed path.
                val sent: Any? = when (resumeLabel) {
                    0 -> {
                        throwOnFailure(result)
                        val channel = arg1 as SendChannel<Any?>
                        val element = arg2
                        try {
                            resumeLabel = 1
                            if (call { channel.send(element) } == COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                            Unit
                        } catch (e: Throwable) {
                            createFailure(e)
                        }
                    }
                    1 -> try {
                        throwOnFailure(result)
                        Unit
                    } catch (e: Throwable) {
                        createFailure(e)
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // Example: a send that throws gives a kc.g_2 value, so outcome becomes md.l_2 over
                // kc.h_2.a(sent); a successful send leaves Unit. Either way the result is wrapped
                // in md.n_2.
                if (sent is Result.Failure) {
                    outcome = ChannelResult.Closed(sent.exception)
                }
                return ChannelResult<Unit>(outcome)
            }
            // DataStore: emits the current data, then follows later updates
            // (through the store's public data flow)
            6 -> {
                when (resumeLabel) {
                    0 -> {
                        throwOnFailure(result)
                        val store = arg2 as DataStore<Any?>
                        val collector = arg1 as FlowCollector<Any?>
                        resumeLabel = 1
                        if (call { collector.emitAll(store.data) } == COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }
                    1 -> throwOnFailure(result)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            // DataStore: queues an update message and awaits its completion
            // (through the store's public updateData)
            7 -> {
                val store = arg1 as DataStore<Any?>
                when (resumeLabel) {
                    0 -> {
                        throwOnFailure(result)
                        val transform = arg2 as suspend (Any?) -> Any?
                        resumeLabel = 1
                        // Returns the update directly, which is either its value or
                        // COROUTINE_SUSPENDED; label 1 returns the resumed result unchanged.
                        return call { store.updateData(transform) }
                    }
                    1 -> {
                        throwOnFailure(result)
                        return result
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
            }
            // Watches the parent directory of a file and signals changes until the channel closes
            8 -> {
                val channel: ProducerScope<Unit>
                val observer: FileObserver
                when (resumeLabel) {
                    0 -> {
                        throwOnFailure(result)
                        channel = arg1 as ProducerScope<Unit>
                        val file = arg2 as File
                        // A file with no parent directory throws NullPointerException here.
                        val parentFile = file.parentFile!!
                        // The directory is watched, and only events naming the file are passed on.
                        observer = object : FileObserver(parentFile, FileObserver.CLOSE_WRITE or FileObserver.MOVED_TO) {
                            override fun onEvent(event: Int, path: String?) {
                                if (path == file.name) {
                                    channel.trySend(Unit)
                                }
                            }
                        }
                        observer.startWatching()
                        arg1 = channel
                        arg0 = observer
                        resumeLabel = 1
                        // One Unit is sent into the channel before any file change, as the first
                        // signal.
                        if (call { channel.send(Unit) } == COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }
                    1 -> {
                        observer = arg0 as FileObserver
                        channel = arg1 as ProducerScope<Unit>
                        throwOnFailure(result)
                    }
                    2 -> {
                        throwOnFailure(result)
                        return Unit
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // Wraps dispose and hands it to l8_2.a with the channel; when that call returns,
                // the routine ends at label 2.
                arg1 = null
                arg0 = null
                resumeLabel = 2
                if (call { channel.awaitClose { observer.stopWatching() } } == COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                return Unit
            }
            // Sales summary for a period
            9 -> {
                val fragment = arg2 as SalesCalendarFragment
                val response: Any?
                when (resumeLabel) {
                    0 -> {
                        throwOnFailure(result)
                        val repository = PortalApi
                        // terminalId is null when fragment.x1 is null, and is passed on as null.
                        val terminalId: Int? = fragment.selectedMerchant?.id
                        resumeLabel = 1
                        response = call { repository.getSalesSummary(arg0 as String, arg1 as String, terminalId) }
                        if (response == COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }
                    1 -> {
                        throwOnFailure(result)
                        response = result
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                val apiResult = response as ApiResult<*>
                if (apiResult is ApiSuccess<*>) {
                    val summary = apiResult.value as SalesSummaryData
                    AmountFormatter.setAmount(fragment.tvTranAmount, summary.approvalAmount)
                    val countView = fragment.tvTranCount
                    val transactionCount: Int = summary.transactionCount
                    val format: NumberFormat = DecimalFormat("#,##0")
                    val countText = try {
                        // Example: a count of 12345 becomes "12345", commas are removed by
                        // hd.r_2.h, it is parsed as 12345.0 and formatted as "12,345"; a parse
                        // error prints the stack trace and formats 0.
                        format.format(transactionCount.toString().replace(",", "").toDouble())
                    } catch (e: Exception) {
                        e.printStackTrace()
                        format.format(0L)
                    }
                    countView.text = "(\uac70\ub798 ${countText}\uac74)"
                    AmountFormatter.setAmount(fragment.tvFeeAmount, summary.feeAmount)
                    AmountFormatter.setAmount(fragment.tvInAmount, summary.settlementAmount)
                    AmountFormatter.setAmount(fragment.tvCancelAmount, summary.cancelAmount)
                    // The cancel label includes the count only when cancelCount is above 0.
                    fragment.tvCancelLabel.text = if (summary.cancelCount > 0) {
                        "\ucde8\uc18c " + summary.cancelCount + "\uac74"
                    } else {
                        "\ucde8\uc18c"
                    }
                    // Any positive cancelled amount switches that amount's text to the warning
                    // color.
                    val colorRes = if (summary.cancelAmount > 0.0) R.color.on_blue_warn else R.color.white
                    fragment.tvCancelAmount.setTextColor(fragment.requireContext().getColor(colorRes))
                } else {
                    if (apiResult !is Failure) {
                        throw NoWhenBranchMatchedException()
                    }
                    if (apiResult.isNetworkFailure) {
                        // Network error toast, shown at most once every 3 seconds
                        val elapsedRealtime = SystemClock.elapsedRealtime()
                        // n6.a_2.c is a global timestamp of the last toast. Example: a toast shown
                        // at 10000 ms blocks a failure at 12000 ms, since 2000 is under 3000,
                        // while one at 13000 ms shows and stores 13000.
                        if (elapsedRealtime - ToastThrottle.lastShownAt >= 3000L) {
                            ToastThrottle.lastShownAt = elapsedRealtime
                            Toast.makeText(
                                App.appContext(),
                                "\ub124\ud2b8\uc6cc\ud06c\uc5d0 \uc5f0\uacb0\ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4. \uc5f0\uacb0 \uc0c1\ud0dc\ub97c \ud655\uc778\ud574 \uc8fc\uc138\uc694.",
                                0
                            ).show()
                        }
                    }
                    // Logged for every failure, whether or not a toast was shown.
                    val code: AuthErrorCode = apiResult.authErrorCode
                    val problem: ApiProblem? = apiResult.problem
                    AppLogger.log("\uae30\uac04 \ub9e4\ucd9c \uc694\uc57d \uc870\ud68c \uc2e4\ud328: " + code + " " + problem?.detail)
                }
                return Unit
            }
            // Privacy policy terms
            10 -> {
                val container = arg2 as LinearLayout
                val emptyText = arg0 as TextView
                val response: Any?
                when (resumeLabel) {
                    0 -> {
                        throwOnFailure(result)
                        val repository = PortalApi
                        resumeLabel = 1
                        // Fetches the terms stored under the fixed key "PORTAL_PRIVACY_POLICY".
                        response = call { repository.getTermsDetail("PORTAL_PRIVACY_POLICY") }
                        if (response == COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }
                    1 -> {
                        throwOnFailure(result)
                        response = result
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                val apiResult = response as ApiResult<*>
                if (apiResult is ApiSuccess<*>) {
                    // The content is parsed into b, the paragraphs, and c, the sections; the empty
                    // message is shown only when both lists are empty.
                    val parsed = TermsParser.parse((apiResult.value as TermsDetailData).content)
                    val paragraphs = parsed.intro
                    val sections = parsed.sections
                    if ((paragraphs as List<*>).isEmpty() && (sections as List<*>).isEmpty()) {
                        emptyText.text = "\ub4f1\ub85d\ub41c \uac1c\uc778\uc815\ubcf4 \ucc98\ub9ac\ubc29\uce68 \ub0b4\uc6a9\uc774 \uc5c6\uc2b5\ub2c8\ub2e4."
                    } else {
                        val context: Context = (arg1 as Fragment).requireContext()
                        val renderer = TermsRenderer(context)
                        // Paragraphs are rendered first. Each section then gets a title joined
                        // with spaces from section.a() and section.a, and is rendered as a d4.c_2
                        // title item followed by the section's c items.
                        renderer.renderBlocks(container, parsed.intro as List<*>, 10)
                        for (item in sections as Iterable<*>) {
                            val section = item as TermsSection
                            val parts = arrayOf(section.articleLabel(), section.heading)
                            val title = listOfNotNull(*parts).joinToString(" ")
                            renderer.renderBlocks(container, listOf(SubHeading(title)) + (section.blocks as List<*>), 8)
                        }
                        // Visibility changes only on this success path; on failure the container
                        // is left as it was and only the message text is set.
                        emptyText.visibility = 8
                        container.visibility = 0
                    }
                } else {
                    if (apiResult !is Failure) {
                        throw NoWhenBranchMatchedException()
                    }
                    val code: AuthErrorCode = apiResult.authErrorCode
                    val problem: ApiProblem? = apiResult.problem
                    AppLogger.log("\uac1c\uc778\uc815\ubcf4 \ucc98\ub9ac\ubc29\uce68 \uc870\ud68c \uc2e4\ud328: " + code + " " + problem?.detail)
                    emptyText.text = "\uac1c\uc778\uc815\ubcf4 \ucc98\ub9ac\ubc29\uce68 \ub0b4\uc6a9\uc744 \ubd88\ub7ec\uc62c \uc218 \uc5c6\uc2b5\ub2c8\ub2e4."
                }
                return Unit
            }
            // Applies one sharing command to the shared flow
            11 -> {
                val shared = arg2 as MutableSharedFlow<Any?>
                when (resumeLabel) {
                    0 -> {
                        throwOnFailure(result)
                        // The command's ordinal chooses the action: 0 collects upstream into
                        // shared and may suspend, 1 does nothing, and 2 calls shared.u while
                        // holding shared's lock.
                        when ((arg0 as SharingCommand).ordinal) {
                            0 -> {
                                val upstream = arg1 as Flow<Any?>
                                resumeLabel = 1
                                if (call { upstream.collect(shared) } == COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                            }
                            1 -> {}
                            2 -> shared.resetReplayCache()
                            else -> throw NoWhenBranchMatchedException()
                        }
                    }
                    1 -> throwOnFailure(result)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            // Starts sharing the upstream according to the sharing strategy
            12 -> {
                val upstream = arg1 as Flow<Any?>
                val shared = arg2 as MutableSharedFlow<Any?>
                when (resumeLabel) {
                    0 -> {
                        throwOnFailure(result)
                        val started = arg0 as SharingStarted
                        // nd.m0_2.a collects upstream at once (label 1); nd.m0_2.b first waits on
                        // the subscription count with e2_2 (label 2) and then collects (label 3);
                        // any other strategy is driven by its command flow (label 4).
                        if (started == SharingStarted.Eagerly) {
                            resumeLabel = 1
                            if (call { upstream.collect(shared) } == COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                            return Unit
                        }
                        if (started != SharingStarted.Lazily) {
                            val subscriptionCount = shared.subscriptionCount
                            // Commands from nd.o0_2 are combined with the subscription count,
                            // deduplicated after the b_2 mapping, and each one is applied by a new
                            // case-11 routine through ia.t0_2.
                            val commandFlow = started.command(subscriptionCount)
                            val distinct = commandFlow.distinctUntilChanged()
                            val applyCommand = CameraCoroutine(upstream, shared, null, 11) as suspend (Any?) -> Any?
                            resumeLabel = 4
                            val collected = call { distinct.collectLatest { applyCommand(it) } }
                            if (collected == COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                            return Unit
                        }
                        resumeLabel = 2
                        if (call { shared.subscriptionCount.first { it > 0 } } == COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }
                    1 -> {
                        throwOnFailure(result)
                        return Unit
                    }
                    2 -> throwOnFailure(result)
                    3, 4 -> {
                        throwOnFailure(result)
                        return Unit
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                resumeLabel = 3
                if (call { upstream.collect(shared) } == COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                return Unit
            }
            // Reads a preference value, falling back to the default
            13 -> {
                val response: Any?
                when (resumeLabel) {
                    0 -> {
                        throwOnFailure(result)
                        // Waits for the first value of the store's data flow; a null preferences
                        // object returns the default in arg2.
                        val data = (arg0 as DataStore<Preferences>).data
                        resumeLabel = 1
                        response = call { data.first() }
                        if (response == COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }
                    1 -> {
                        throwOnFailure(result)
                        response = result
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                val preferences = response as Preferences?
                if (preferences != null) {
                    val key = arg1 as Preferences.Key<*>
                    var value: Any? = preferences.asMap().get(key)
                    // A ByteArray is copied, so changes the caller makes to the returned array do
                    // not reach the array held in the preferences map.
                    if (value is ByteArray) {
                        value = value.copyOf()
                    }
                    // A missing key also falls back to arg2.
                    if (value != null) {
                        return value
                    }
                }
                return arg2
            }
            // Writes a preference value
            14 -> {
                when (resumeLabel) {
                    0 -> {
                        throwOnFailure(result)
                        val store = arg0 as DataStore<Preferences>
                        val key = arg1 as Preferences.Key<Long>
                        // The value may be null, which removes the key; the store's result
                        // is returned directly, or COROUTINE_SUSPENDED.
                        val value = arg2 as Long?
                        resumeLabel = 1
                        return call {
                            store.edit { preferences ->
                                if (value == null) preferences.remove(key) else preferences[key] = value
                            }
                        }
                    }
                    1 -> {
                        throwOnFailure(result)
                        return result
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
            }
            15 -> {
                when (resumeLabel) {
                    0 -> {
                        throwOnFailure(result)
                        val scope = arg0 as CoroutineScope
                        val flow = arg1 as FlowCollector<Any?>
                        val op = arg2 as ChannelFlow<Any?>
                        // op supplies the context W, capacity X and overflow Y; a capacity of -3
                        // is turned into -2 before the channel is created.
                        var context = op.context
                        var capacity = op.capacity
                        if (capacity == -3) capacity = -2

                        val onBufferOverflow = op.onBufferOverflow
                        val start = CoroutineStart.ATOMIC
                        val block = op.collectToFun
                        // A coroutine over the new channel is built in the scope's context and
                        // started ATOMIC with the j0_2 block, and then flow is passed to nd.j0_2.h
                        // with that coroutine.
                        context = scope.newCoroutineContext(context)
                        val coroutine = scope.produce(context, capacity, onBufferOverflow, start, null, block)

                        resumeLabel = 1
                        if (call { flow.emitAll(coroutine) } != COROUTINE_SUSPENDED) return Unit
                        return COROUTINE_SUSPENDED
                    }
                    1 -> {
                        throwOnFailure(result)
                        return Unit
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
            }
            16 -> {
                val thisRef = arg2 as kotlin.jvm.internal.Ref.BooleanRef
                val presenceSource = arg1 as PipeCameraPresenceSource
                when (resumeLabel) {
                    0 -> {
                        throwOnFailure(result)
                        val cameras = arg0 as List<*>
                        Log.d("PipePresenceSrc", "Flow emitted new camera set: ${cameras.joinToString()}")
                        // For the first camera set, W is true and a fresh query is awaited instead
                        // of passing the set on; W is cleared only after that await returns, on
                        // the direct and the resumed path alike, and later sets go to
                        // the log only: the source takes updates through its own monitoring.
                        if (thisRef.element) {
                            Log.i("PipePresenceSrc", "Handling first camera set, triggering fresh query.")
                            val query = presenceSource.fetchData()
                            resumeLabel = 1
                            val fetched = call {
                                suspendCoroutine<Any?> { cont -> query.addListener({ cont.resume(query.get()) }, Runnable::run) }
                            }
                            if (fetched == COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                            thisRef.element = false
                        }
                        return Unit
                    }
                    1 -> {
                        throwOnFailure(result)
                        thisRef.element = false
                        return Unit
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
            }
            17 -> {
                when (resumeLabel) {
                    0 -> {
                        throwOnFailure(result)
                        // The configuration comes from w.x_2.k on the camera; the deferred from d
                        // is awaited and its value returned unchanged.
                        val configure = arg0 as (Any?, Any?) -> Deferred<*>
                        val meta = arg1 as Map<String, String>
                        val deferred = configure(meta, arg2)
                        resumeLabel = 1
                        val res = call { deferred.await() }
                        return if (res == COROUTINE_SUSPENDED) COROUTINE_SUSPENDED else res
                    }
                    1 -> {
                        throwOnFailure(result)
                        return result
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
            }
            18 -> {
                when (resumeLabel) {
                    0 -> {
                        throwOnFailure(result)
                        val startSession = arg0 as (Any?, Any?) -> Deferred<*>
                        val source = arg1
                        val meta = arg2 as Map<String, String>
                        // Same pattern as case 17, using c with the source and metadata.
                        val sessionStartDeferred = startSession(source, meta)
                        resumeLabel = 1
                        val res = call { sessionStartDeferred.await() }
                        return if (res == COROUTINE_SUSPENDED) COROUTINE_SUSPENDED else res
                    }
                    1 -> {
                        throwOnFailure(result)
                        return result
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
            }
            // Drains the pending queue while holding the lock
            else -> {
                val lock: Mutex
                val queue: Queue<*>
                when (resumeLabel) {
                    0 -> {
                        throwOnFailure(result)
                        // The owner and its lock c are saved before calling lock.d, because that
                        // call may suspend and label 1 restores both from these fields.
                        val owner = arg2 as Pair<Mutex, Queue<*>>
                        lock = owner.first
                        queue = owner.second
                        arg0 = lock
                        arg1 = queue
                        resumeLabel = 1
                        if (call { lock.lock() } == COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }
                    1 -> {
                        queue = arg1 as Queue<*>
                        lock = arg0 as Mutex
                        throwOnFailure(result)
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // Polls owner.e until it is empty and discards every element; the finally block
                // calls lock.f(null) even when poll throws.
                try {
                    while (!queue.isEmpty()) {
                        queue.poll()
                    }
                } finally {
                    lock.unlock()
                }
                return Unit
            }
        }
    }
}
