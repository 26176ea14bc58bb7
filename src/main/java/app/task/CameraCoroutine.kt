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
 */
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

import java.io.File
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

import u6.e7_2
import u6.f7_2
import u6.j8_2
import u6.l8_2
import u6.o7
import u6.r7_2

import v6.za_2

class CameraCoroutine(
    arg0: Any?,
    arg1: Any?,
    arg2: Any?,
    completion: oc.c_2?,
    val caseId: Int,
) : qc.h_2(2, completion), yc.p_2 {
    /**
     * Suspension point to resume from: 0 on the first call, and set before every call that may
     * return COROUTINE_SUSPENDED so that the next n(result) continues just after that call; any
     * label a case does not handle throws IllegalStateException.
     */
    var resumeLabel = 0
    /**
     * Holds a captured input or the invocation value, and is then reused by several cases to keep
     * a local (iterator, job holder, state, lock) across a suspension; cases 0, 6 and 8 set it
     * back to null before their final suspension so the finished routine keeps no reference.
     */
    var arg0: Any? = arg0
    /**
     * Same reuse as arg0: input at start, then a saved local such as the current camera, scope,
     * collector, channel or lock owner.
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
    constructor(arg1: Any?, arg2: Any?, completion: oc.c_2?, caseId: Int) :
        this(null, arg1, arg2, completion, caseId)

    /**
     * Only arg2 is captured; cases 3, 6 and 8 receive their scope, collector or channel as arg1
     * from i, and an unknown caseId ends up here as 19.
     */
    constructor(arg2: Any?, completion: oc.c_2?, caseId: Int) :
        this(null, null, arg2, completion, caseId)

    /**
     * Builds the DataStore update routine as case 7; the transform is cast to qc.h_2 here, so a
     * transform of another class throws ClassCastException at construction, and i later puts the
     * scope into arg0.
     */
    constructor(store: n2.z_2, transform: yc.p_2, completion: oc.c_2?) :
        this(null, store, transform as qc.h_2, completion, 7)

    /**
     * Case 17 keeps the camera in arg0, the metadata map in arg1 and the extra value in arg2, the
     * order the case reads them back in.
     */
    constructor(camera: w.x_2, completion: oc.c_2?, params: Map<*, *>, extra: m0.s0_2) :
        this(camera, params, extra, completion, 17)

    /**
     * Case 18 keeps camera, source and metadata map in arg0, arg1 and arg2.
     */
    constructor(camera: w.x_2, completion: oc.c_2?, source: w.a_2, params: Map<*, *>) :
        this(camera, source, params, completion, 18)

    /**
     * Builds a new instance per invocation so each run starts at resumeLabel 0 with its own saved
     * locals. Example: for caseId 3, the copy keeps arg2 and takes value as arg1, which becomes
     * the scope of the processing loop. Cases 1, 2, 4, 9, 10, 12, 13, 14, 17 and 18 ignore value
     * entirely.
     */
    override fun i(value: Any?, completion: oc.c_2): oc.c_2 = when (caseId) {
        0 -> CameraCoroutine(arg2, completion, 0)
        1, 2, 4, 9, 10, 12, 13, 14 -> CameraCoroutine(this.arg0, this.arg1, this.arg2, completion, caseId)
        3, 6, 8 -> CameraCoroutine(arg2, completion, caseId).also { it.arg1 = value }
        5, 11, 15, 16 -> CameraCoroutine(this.arg1, this.arg2, completion, caseId).also { it.arg0 = value }
        7 -> CameraCoroutine(this.arg1 as n2.z_2, this.arg2 as yc.p_2, completion).also { it.arg0 = value }
        17 -> CameraCoroutine(this.arg0 as w.x_2, completion, this.arg1 as Map<*, *>, this.arg2 as m0.s0_2)
        18 -> CameraCoroutine(this.arg0 as w.x_2, completion, this.arg1 as w.a_2, this.arg2 as Map<*, *>)
        else -> CameraCoroutine(arg2, completion, 19)
    }

    /**
     * Entry point: creates the fresh instance through i and runs it at once with Unit as the first
     * result; the return is the routine's value or COROUTINE_SUSPENDED.
     */
    override fun g(value: Any?, completion: Any?): Any? =
        (i(value, completion as oc.c_2) as CameraCoroutine).n(Unit)

    /**
     * Every branch first passes the incoming result to r7_2.b on each entry and resumption, then
     * either finishes or saves its locals, sets resumeLabel and returns COROUTINE_SUSPENDED when a
     * called suspend function does.
     */
    @Suppress("UNCHECKED_CAST")
    override fun n(result: Any?): Any? {
        val COROUTINE_SUSPENDED = pc.a_2.COROUTINE_SUSPENDED
        when (caseId) {
            // Camera2Backend shutdown: await closure of every camera, then close all of them
            0 -> {
                // Assigned by both the first entry and the label-1 resumption so the shared loop
                // below can continue with the next camera.
                val cameras: Iterator<*>
                when (resumeLabel) {
                    0 -> {
                        r7_2.b(result)
                        val backend = arg2 as h0_2
                        // Reads backend.g while holding backend.f; the iteration and the awaiting
                        // happen outside that lock.
                        val active = synchronized(backend.f) { backend.g }
                        cameras = active.iterator()
                    }
                    // Restores the iterator and camera saved before the suspended c call, and
                    // checks the awaited Boolean exactly as the non-suspending path does.
                    1 -> {
                        val pending = arg1 as s0_2
                        cameras = arg0 as Iterator<*>
                        r7_2.b(result)
                        if (!(result as Boolean)) {
                            Log.w("CXCP", "Failed to await closure from $pending!")
                        }
                    }
                    2 -> {
                        r7_2.b(result)
                        return Unit
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // Cameras are awaited one after another; when c answers without suspending, its
                // Boolean is checked right away and the loop moves on.
                while (cameras.hasNext()) {
                    val camera = cameras.next() as s0_2
                    Log.d("CXCP", "Camera2Backend#shutdownAsync: Awaiting closure from $camera")
                    // Saved before calling c because a suspension drops the locals, and label 1
                    // reads them back from these fields.
                    arg0 = cameras
                    arg1 = camera
                    resumeLabel = 1
                    val closed = camera.c(this)
                    if (closed == COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    if (!(closed as Boolean)) {
                        Log.w("CXCP", "Failed to await closure from $camera!")
                    }
                }
                Log.d("CXCP", "Camera2Backend#shutdownAsync: Closing all cameras (if any)")
                // Runs only after every camera has been awaited, whether or not each await
                // reported success.
                val controller = (arg2 as h0_2).d
                (controller.a.a.h as kd.p_2).R(Unit)
                // The object in request.a is the one awaited at the end of this case.
                val request = u3()
                val done = request.a
                // When offering the request returns md.m_2, the error is logged and done.R(Unit)
                // is called directly on that same object whose p is awaited next.
                if ((controller.e.a0_3 as md.g_2).g(request) is md.m_2) {
                    Log.e("CXCP", "Camera close all request failed!")
                    done.R(Unit)
                }
                // References to the iterator and camera are dropped before the last suspension.
                arg0 = null
                arg1 = null
                resumeLabel = 2
                if (done.p(this) == COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                return Unit
            }
            1 -> {
                when (resumeLabel) {
                    0 -> {
                        r7_2.b(result)
                        // Collects the flow held in the arg0 object's a0_3 field with a k0_2
                        // collector built from the arg1 string and arg2; the routine returns Unit
                        // once that collection returns.
                        val flow = (arg0 as ea.x_2).a0_3 as nd.c_2
                        val collector = k0_2(arg1 as String, 0, arg2 as m0_2)
                        resumeLabel = 1
                        if (flow.g(collector, this) == COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }
                    1 -> r7_2.b(result)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            // Opens a camera; failures are reported to the listener with their error code
            2 -> {
                val listener = arg2 as m_2
                val cameraId = arg1 as String
                val error: Exception
                when (resumeLabel) {
                    0 -> {
                        r7_2.b(result)
                        // The open call sits inside try so an exception it throws right away takes
                        // the same failure path as one delivered on resumption.
                        try {
                            val opener = (arg0 as g2_2).a as x0_2
                            resumeLabel = 1
                            opener.I(cameraId, listener)
                            return null
                        } catch (e: Exception) {
                            error = e
                        }
                    }
                    1 -> {
                        try {
                            r7_2.b(result)
                            return null
                        } catch (e: Exception) {
                            error = e
                        }
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // Reached from either label with the caught exception; the listener only hears of
                // it when za_2.a yields a nonzero code, which is passed through z.i inside an l_2
                // tagged CAMERA2_EXCEPTION.
                Log.w("CXCP", "Failed to open " + z.o_2.b(cameraId), error)
                val code = za_2.a(error)
                if (code != 0) {
                    listener.b(null, l_2(u2_2.CAMERA2_EXCEPTION, z.i(code), error, 2))
                }
                za_2.a(error)
                return null
            }
            // PruningProcessingQueue: processes queued items one at a time until the scope ends
            3 -> {
                val queue = arg2 as n8.p_2
                // Items waiting to be processed; one item is taken from the front at a time.
                val pending = queue.b0 as lc.g_2
                // Stays null on normal end and on scope cancellation; any other throwable is
                // stored so n8.p_2.B sees it before it is rethrown.
                var error: Throwable? = null
                // Every exit from the loop returns to this label so the final B call always runs.
                run processing@{
                    val scope: kd.x_2
                    val activeJob: zc.r_2
                    var resumed: Boolean
                    if (resumeLabel != 0) {
                        if (resumeLabel != 1) {
                            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                        }
                        // Resumption restores the job holder and scope saved just before the
                        // select suspended.
                        activeJob = arg0 as zc.r_2
                        scope = arg1 as kd.x_2
                        try {
                            r7_2.b(result)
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
                        r7_2.b(result)
                        scope = arg1 as kd.x_2
                        // Holder whose W field refers to the job currently processing an item, or
                        // is null when none has been launched.
                        activeJob = zc.r_2()
                        resumed = false
                    }
                    while (true) {
                        // An item is launched only on a resumed pass, when items are waiting and
                        // no job is in W. Example: on first entry with pending [a, b] nothing is
                        // launched and the loop goes straight to the select; after that resumes
                        // with W null, a is launched, removed and stored in W, and b waits.
                        if (resumed && !pending.isEmpty() && activeJob.W == null) {
                            val item = pending.first()
                            val job = kd.a0_2.d(scope, null, j0_2(queue, item, null), 3)
                            // When N() is true on the just-launched job, the item is left in the
                            // queue and processing stops.
                            if (job.N()) {
                                Log.i("CXCP", "Unable to process $item due to Job cancellation")
                                return@processing
                            }
                            // The item is removed only after a launch that passed the N() check,
                            // so an item whose job failed that check stays at the front.
                            pending.removeFirst()
                            activeJob.W = job
                        }
                        resumed = true
                        // Processing ends when kd.a0_2.o(scope) returns false.
                        if (!kd.a0_2.o(scope)) return@processing
                        // The select waits on the queue's o() clause with a d0_2 handler and, when
                        // a job is running, also on that job's o() clause with a p2_2 handler on
                        // the holder; scope and holder are stored first because the select may
                        // suspend.
                        val selected: Any? = try {
                            val context = X!!
                            val select = sd.c_2<Any?>(context)
                            select.f((queue.a0_3 as md.g_2).o(), d0_2(queue, null, 5))
                            val running = activeJob.W as kd.d0_2?
                            if (running != null) {
                                select.f(running.o(), p2_2(activeJob, null, 1))
                            }
                            arg1 = scope
                            arg0 = activeJob
                            resumeLabel = 1
                            if (sd.c_2.b0.get(select) is sd.a_2) select.c(this) else select.d(this)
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
                n8.p_2.B(queue, error)
                error?.let { throw it }
                return null
            }
            // Login request and handling of its outcome
            4 -> {
                val loginId = arg0 as String
                val activity = arg2 as LoginActivity
                val response: Any?
                when (resumeLabel) {
                    0 -> {
                        r7_2.b(result)
                        val repository = w3.o_2.a
                        resumeLabel = 1
                        // Sends the login id and the second string to repository.b; label 1 takes
                        // the reply from the resumed result instead.
                        response = repository.b(loginId, arg1 as String, this)
                        if (response == COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }
                    1 -> {
                        r7_2.b(result)
                        response = result
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                val apiResult = response as w3.d_2
                // Only w3.c_2 and w3.b_2 are handled; any other reply type throws a5.a_2.
                if (apiResult is w3.c_2) {
                    // Both outcomes first call q3.e_2.v(), clear activity.z0 and call C() before
                    // acting on the reply.
                    q3.e_2.v()
                    activity.z0 = false
                    activity.C()
                    val data = apiResult.a as LoginData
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
                            activity.x()
                            kd.a0_2.q(
                                androidx.lifecycle.k0_2.d(activity), null, null,
                                androidx.lifecycle.d0_2(loginId, "EX_PASSWORD_CHANGE", activity, phoneNumber, null, 3), 3
                            )
                        }
                    } else if (data.requiresSmsAuth) {
                        // Same launch as the password-expired path, but with purpose "LOGIN".
                        val phoneNumber = data.phoneNumber
                        activity.x()
                        kd.a0_2.q(
                            androidx.lifecycle.k0_2.d(activity), null, null,
                            androidx.lifecycle.d0_2(loginId, "LOGIN", activity, phoneNumber, null, 3), 3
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
                        v6.c2_2.b(accessToken, refreshToken, sessionId, user)
                        y3.d_2.c(data.fcmTokenUpdateSuccess, data.fcmTokenUpdateReason)
                        val intent = Intent(activity, MainActivity::class.java)
                        // Flags are set on the intent, and finish ends the login activity after
                        // the start.
                        intent.setFlags(268468224)
                        activity.startActivity(intent)
                        activity.finish()
                    }
                } else {
                    if (apiResult !is w3.b_2) {
                        throw a5.a_2()
                    }
                    q3.e_2.v()
                    activity.z0 = false
                    activity.C()
                    // The failure code and the problem detail, which may be null, are logged
                    // before the screen is updated.
                    val code: AuthErrorCode = apiResult.a()
                    val problem: ApiProblem? = apiResult.b
                    se.a_2.a.c(e_2.l("\ub85c\uadf8\uc778 \uc2e4\ud328: ", code, " ", problem?.detail))
                    // Each code picks its own reaction: AUTH_LOGIN_FAILED shows an error banner
                    // and focuses binding.e, AUTH_ACCOUNT_LOCKED shows both a banner and a dialog,
                    // AUTH_ACCOUNT_INACTIVE shows only a dialog, and any other code shows a
                    // generic error banner.
                    when (apiResult.a()) {
                        AuthErrorCode.AUTH_LOGIN_FAILED -> {
                            activity.A(
                                R.drawable.bg_login_notice_error, R.color.error,
                                "\uc544\uc774\ub514 \ub610\ub294 \ube44\ubc00\ubc88\ud638\uac00 \uc62c\ubc14\ub974\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4."
                            )
                            (activity.binding.e as EditText).requestFocus()
                        }
                        AuthErrorCode.AUTH_ACCOUNT_LOCKED -> {
                            activity.A(
                                R.drawable.bg_login_notice_error, R.color.error,
                                "5\ud68c \uc774\uc0c1 \ub85c\uadf8\uc778\uc5d0 \uc2e4\ud328\ud558\uc5ec \uacc4\uc815\uc774 \uc7a0\uacbc\uc2b5\ub2c8\ub2e4."
                            )
                            activity.u(
                                "5\ud68c \uc774\uc0c1 \ub85c\uadf8\uc778\uc5d0 \uc2e4\ud328\ud558\uc5ec \uacc4\uc815\uc774 \uc7a0\uacbc\uc2b5\ub2c8\ub2e4.",
                                "\uc54c\ub9bc", true, false, null
                            )
                        }
                        AuthErrorCode.AUTH_ACCOUNT_INACTIVE -> activity.u(
                            "\ube44\ud65c\uc131\ud654\ub41c \uacc4\uc815\uc785\ub2c8\ub2e4.",
                            "\uc54c\ub9bc", true, false, null
                        )
                        else -> activity.A(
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
                        r7_2.b(result)
                        val channel = arg1 as md.w_2
                        val element = arg2
                        try {
                            resumeLabel = 1
                            if (channel.h(element, this) == COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                            Unit
                        } catch (e: Throwable) {
                            r7_2.a(e)
                        }
                    }
                    1 -> try {
                        r7_2.b(result)
                        Unit
                    } catch (e: Throwable) {
                        r7_2.a(e)
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // Example: a send that throws gives a kc.g_2 value, so outcome becomes md.l_2 over
                // kc.h_2.a(sent); a successful send leaves Unit. Either way the result is wrapped
                // in md.n_2.
                if (sent is kc.g_2) {
                    outcome = md.l_2(kc.h_2.a(sent))
                }
                return md.n_2(outcome)
            }
            // DataStore: emits the current data, then follows later updates
            6 -> {
                val store = arg2 as n2.z_2
                val collector: nd.i
                val state: n2.c1_2
                // Label 2 is checked first because that resumption skips the initial read and goes
                // straight to building the update flow.
                if (resumeLabel == 2) {
                    state = arg0 as n2.c_2
                    collector = arg1 as nd.i
                    r7_2.b(result)
                } else {
                    val read: Any?
                    when (resumeLabel) {
                        0 -> {
                            r7_2.b(result)
                            collector = arg1 as nd.i
                            arg1 = collector
                            resumeLabel = 1
                            // Label 1: the current state is read through kd.a0_2.A on the
                            // store.c.a() context with an n2.k_2 block.
                            read = kd.a0_2.A(store.c.a(), n2.k_2(store, null, 2), this)
                            if (read == COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                        }
                        1 -> {
                            collector = arg1 as nd.i
                            r7_2.b(result)
                            read = result
                        }
                        3 -> {
                            r7_2.b(result)
                            return Unit
                        }
                        else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    state = read as n2.c1_2
                    // Only an n2.c_2 state is emitted, as its b value. n2.d1_2 throws, n2.u0_2
                    // rethrows its stored b, n2.j0_2 ends the routine, and any other type falls
                    // through to following updates without emitting.
                    if (state is n2.c_2) {
                        arg1 = collector
                        arg0 = state
                        resumeLabel = 2
                        if (collector.j(state.b, this) == COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    } else {
                        if (state is n2.d1_2) {
                            throw IllegalStateException("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                        }
                        if (state is n2.u0_2) {
                            throw state.b
                        }
                        if (state is n2.j0_2) {
                            return Unit
                        }
                    }
                }
                // The update flow starts from store.h.X, is chained with two h.s_2 steps, filtered
                // by d0_2 built with the state just handled, passed through y4.d_2 and mapped with
                // n2.l_2.
                val updates = store.h.X as nd.s0_2
                val first = h.s_2(n2.k_2(store, null, 0), updates, 9, false)
                val second = h.s_2(first, b_2(2, null, 4), 10, false)
                val filtered = nd.p_2(second, d0_2(state, null, 7))
                val mapped = y4.d_2(25, filtered)
                val flow = nd.m_2(mapped, n2.l_2(store, null))
                arg1 = null
                arg0 = null
                resumeLabel = 3
                // A collector of type nd.u0_2 has its W thrown instead of being collected into.
                if (collector is nd.u0_2) {
                    throw collector.W
                }
                if (flow.g(collector, this) == COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                return Unit
            }
            // DataStore: queues an update message and awaits its completion
            7 -> {
                val store = arg1 as n2.z_2
                when (resumeLabel) {
                    0 -> {
                        r7_2.b(result)
                        val scope = arg0 as kd.x_2
                        // ack is the deferred the routine finally awaits; it travels inside the
                        // message together with the transform, the store's current state and the
                        // scope's context.
                        val ack = kd.p_2()
                        val state = store.h.y()
                        val transform = arg2 as qc.h_2
                        val context = scope.a()
                        val message = n2.l0_2(transform as yc.p_2, ack, state, context)
                        val actor = store.l
                        // The message is offered without suspending. md.l_2 rethrows its cause, or
                        // throws b7.b_2 when the cause is null, and md.m_2 throws "Check failed.".
                        val offered = (actor.Z as md.g_2).g(message)
                        if (offered is md.l_2) {
                            val cause = offered.a
                            throw cause ?: b7.b_2("Channel was closed normally")
                        }
                        if (offered is md.m_2) {
                            throw IllegalStateException("Check failed.")
                        }
                        // Only the message that finds the counter at 0 launches the j0_2 consumer
                        // on actor.X. Example: counter 0 leads to a launch and becomes 1; the next
                        // message sees 1 and only increments.
                        if (((actor.a0_3 as y4.c_2).X as AtomicInteger).getAndIncrement() == 0) {
                            kd.a0_2.q(actor.X as kd.x_2, null, null, j0_2(actor, null, 19), 3)
                        }
                        resumeLabel = 1
                        // Returns ack.p directly, which is either its value or
                        // COROUTINE_SUSPENDED; label 1 returns the resumed result unchanged.
                        return ack.p(this)
                    }
                    1 -> {
                        r7_2.b(result)
                        return result
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
            }
            // Watches the parent directory of a file and signals changes until the channel closes
            8 -> {
                val channel: md.u_2
                val dispose: ld.c_2
                when (resumeLabel) {
                    0 -> {
                        r7_2.b(result)
                        channel = arg1 as md.u_2
                        val file = arg2 as File
                        val observer = n2.s0_2(file, channel, 0)
                        // A file with no parent directory throws NullPointerException here.
                        val parentFile = file.parentFile!!
                        // The canonical path is the map key, so differently spelled paths to one
                        // directory share a single watcher.
                        val path = parentFile.canonicalFile.path
                        // The lock on n2.t0_2.b guards both the shared path map and each watcher's
                        // observer list; startWatching is called only when the first observer is
                        // added.
                        synchronized(n2.t0_2.b) {
                            val watchers = n2.t0_2.c
                            var existing = watchers.get(path)
                            if (existing == null) {
                                existing = n2.t0_2(path)
                                watchers.put(path, existing)
                            }
                            val watcher = existing as n2.t0_2
                            watcher.a.add(observer)
                            if (watcher.a.size == 1) {
                                watcher.startWatching()
                            }
                        }
                        // Built from the same path and observer, and used when the channel closes.
                        dispose = ld.c_2(path, 1, observer)
                        arg1 = channel
                        arg0 = dispose
                        resumeLabel = 1
                        // One Unit is sent into the channel before any file change, as the first
                        // signal.
                        if ((channel as md.t_2).Z.h(Unit, this) == COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }
                    1 -> {
                        dispose = arg0 as ld.c_2
                        channel = arg1 as md.u_2
                        r7_2.b(result)
                    }
                    2 -> {
                        r7_2.b(result)
                        return Unit
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // Wraps dispose and hands it to l8_2.a with the channel; when that call returns,
                // the routine ends at label 2.
                val onClose = androidx.lifecycle.l0_2(8, dispose)
                arg1 = null
                arg0 = null
                resumeLabel = 2
                if (l8_2.a(channel, onClose, this) == COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                return Unit
            }
            // Sales summary for a period
            9 -> {
                val fragment = arg2 as n4.i
                val response: Any?
                when (resumeLabel) {
                    0 -> {
                        r7_2.b(result)
                        val repository = w3.s0_2.a
                        // terminalId is null when fragment.x1 is null, and is passed on as null.
                        val terminalId: Int? = fragment.x1?.a
                        resumeLabel = 1
                        response = repository.n(arg0 as String, arg1 as String, terminalId, this)
                        if (response == COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }
                    1 -> {
                        r7_2.b(result)
                        response = result
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                val apiResult = response as w3.d_2
                if (apiResult is w3.c_2) {
                    val summary = apiResult.a as SalesSummaryData
                    c4.a_2.e(fragment.tvTranAmount, summary.approvalAmount)
                    val countView = fragment.tvTranCount
                    val transactionCount: Int = summary.transactionCount
                    val format: NumberFormat = DecimalFormat("#,##0")
                    val countText = try {
                        // Example: a count of 12345 becomes "12345", commas are removed by
                        // hd.r_2.h, it is parsed as 12345.0 and formatted as "12,345"; a parse
                        // error prints the stack trace and formats 0.
                        format.format(hd.r_2.h(transactionCount.toString(), ",", "").toDouble())
                    } catch (e: Exception) {
                        e.printStackTrace()
                        format.format(0L)
                    }
                    countView.text = "(\uac70\ub798 ${countText}\uac74)"
                    c4.a_2.e(fragment.tvFeeAmount, summary.feeAmount)
                    c4.a_2.e(fragment.tvInAmount, summary.settlementAmount)
                    c4.a_2.e(fragment.tvCancAmount, summary.cancelAmount)
                    // The cancel label includes the count only when cancelCount is above 0.
                    fragment.tvCancLabel.text = if (summary.cancelCount > 0) {
                        n1.e_2.f(summary.cancelCount, "\ucde8\uc18c ", "\uac74")
                    } else {
                        "\ucde8\uc18c"
                    }
                    // Any positive cancelled amount switches that amount's text to the warning
                    // color.
                    val colorRes = if (summary.cancelAmount > 0.0) R.color.on_blue_warn else R.color.white
                    fragment.tvCancAmount.setTextColor(fragment.K().getColor(colorRes))
                } else {
                    if (apiResult !is w3.b_2) {
                        throw a5.a_2()
                    }
                    if (apiResult.b()) {
                        // Network error toast, shown at most once every 3 seconds
                        val elapsedRealtime = SystemClock.elapsedRealtime()
                        // n6.a_2.c is a global timestamp of the last toast. Example: a toast shown
                        // at 10000 ms blocks a failure at 12000 ms, since 2000 is under 3000,
                        // while one at 13000 ms shows and stores 13000.
                        if (elapsedRealtime - n6.a_2.c >= 3000L) {
                            n6.a_2.c = elapsedRealtime
                            Toast.makeText(
                                o7.a(),
                                "\ub124\ud2b8\uc6cc\ud06c\uc5d0 \uc5f0\uacb0\ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4. \uc5f0\uacb0 \uc0c1\ud0dc\ub97c \ud655\uc778\ud574 \uc8fc\uc138\uc694.",
                                0
                            ).show()
                        }
                    }
                    // Logged for every failure, whether or not a toast was shown.
                    val code: AuthErrorCode = apiResult.a()
                    val problem: ApiProblem? = apiResult.b
                    se.a_2.a.c(e_2.l("\uae30\uac04 \ub9e4\ucd9c \uc694\uc57d \uc870\ud68c \uc2e4\ud328: ", code, " ", problem?.detail))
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
                        r7_2.b(result)
                        val repository = w3.s0_2.a
                        resumeLabel = 1
                        // Fetches the terms stored under the fixed key "PORTAL_PRIVACY_POLICY".
                        response = repository.p("PORTAL_PRIVACY_POLICY", this)
                        if (response == COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }
                    1 -> {
                        r7_2.b(result)
                        response = result
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                val apiResult = response as w3.d_2
                if (apiResult is w3.c_2) {
                    // The content is parsed into b, the paragraphs, and c, the sections; the empty
                    // message is shown only when both lists are empty.
                    val parsed = d4.h_2.a((apiResult.a as TermsDetailData).content)
                    val paragraphs = parsed.b
                    val sections = parsed.c
                    if ((paragraphs as List<*>).isEmpty() && (sections as List<*>).isEmpty()) {
                        emptyText.text = "\ub4f1\ub85d\ub41c \uac1c\uc778\uc815\ubcf4 \ucc98\ub9ac\ubc29\uce68 \ub0b4\uc6a9\uc774 \uc5c6\uc2b5\ub2c8\ub2e4."
                    } else {
                        val context: Context = (arg1 as n4.k1_2).K()
                        val renderer = d4.f_2(context)
                        // Paragraphs are rendered first. Each section then gets a title joined
                        // with spaces from section.a() and section.a, and is rendered as a d4.c_2
                        // title item followed by the section's c items.
                        renderer.a(container, parsed.b as List<*>, 10)
                        for (item in sections as Iterable<*>) {
                            val section = item as d4.i
                            val parts = arrayOf(section.a(), section.a)
                            val title = lc.j.v(lc.h_2.l(parts), " ", null, null, null, 62)
                            renderer.a(container, lc.j.z(lc.k_2.c(d4.c_2(title)), section.c), 8)
                        }
                        // Visibility changes only on this success path; on failure the container
                        // is left as it was and only the message text is set.
                        emptyText.visibility = 8
                        container.visibility = 0
                    }
                } else {
                    if (apiResult !is w3.b_2) {
                        throw a5.a_2()
                    }
                    val code: AuthErrorCode = apiResult.a()
                    val problem: ApiProblem? = apiResult.b
                    se.a_2.a.c(e_2.l("\uac1c\uc778\uc815\ubcf4 \ucc98\ub9ac\ubc29\uce68 \uc870\ud68c \uc2e4\ud328: ", code, " ", problem?.detail))
                    emptyText.text = "\uac1c\uc778\uc815\ubcf4 \ucc98\ub9ac\ubc29\uce68 \ub0b4\uc6a9\uc744 \ubd88\ub7ec\uc62c \uc218 \uc5c6\uc2b5\ub2c8\ub2e4."
                }
                return Unit
            }
            // Applies one sharing command to the shared flow
            11 -> {
                val shared = arg2 as nd.i0_2
                when (resumeLabel) {
                    0 -> {
                        r7_2.b(result)
                        // The command's ordinal chooses the action: 0 collects upstream into
                        // shared and may suspend, 1 does nothing, and 2 calls shared.u while
                        // holding shared's lock.
                        when ((arg0 as nd.l0_2).ordinal) {
                            0 -> {
                                val upstream = arg1 as nd.h_2
                                resumeLabel = 1
                                if (upstream.g(shared, this) == COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                            }
                            1 -> {}
                            2 -> synchronized(shared) {
                                // Example: with o() at 5, g0 at 2 and h0 at 3, the call is u(7,
                                // f0, 7, 10).
                                shared.u(
                                    shared.o() + shared.g0,
                                    shared.f0,
                                    shared.o() + shared.g0,
                                    shared.o() + shared.g0 + shared.h0
                                )
                            }
                            else -> throw a5.a_2()
                        }
                    }
                    1 -> r7_2.b(result)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            // Starts sharing the upstream according to the sharing strategy
            12 -> {
                val upstream = arg1 as nd.h_2
                val shared = arg2 as nd.i0_2
                when (resumeLabel) {
                    0 -> {
                        r7_2.b(result)
                        val started = arg0 as nd.p0_2
                        // nd.m0_2.a collects upstream at once (label 1); nd.m0_2.b first waits on
                        // the subscription count with e2_2 (label 2) and then collects (label 3);
                        // any other strategy is driven by its command flow (label 4).
                        if (started == nd.m0_2.a) {
                            resumeLabel = 1
                            if (upstream.g(shared, this) == COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                            return Unit
                        }
                        if (started != nd.m0_2.b) {
                            val subscriptionCount = shared.e()
                            // Commands from nd.o0_2 are combined with the subscription count,
                            // deduplicated after the b_2 mapping, and each one is applied by a new
                            // case-11 routine through ia.t0_2.
                            val commands = nd.o0_2(started, null)
                            val context = oc.i.W
                            val overflow = md.a_2.SUSPEND
                            val commandFlow = od.k_2(commands, subscriptionCount, context, -2, overflow)
                            val distinct = nd.j0_2.g(nd.j0_2.g(nd.p_2(commandFlow, b_2(2, null, 5))))
                            val applyCommand = CameraCoroutine(upstream, shared, null, 11)
                            resumeLabel = 4
                            val latest = ia.t0_2(applyCommand, null, 1)
                            val collected = nd.j0_2.e(od.k_2(latest, distinct, context, -2, overflow), 0).g(od.p_2.W, this)
                            if (collected == COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                            return Unit
                        }
                        resumeLabel = 2
                        if (nd.j0_2.j(shared.e(), e2_2(2, null, 8), this) == COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }
                    1 -> {
                        r7_2.b(result)
                        return Unit
                    }
                    2 -> r7_2.b(result)
                    3, 4 -> {
                        r7_2.b(result)
                        return Unit
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                resumeLabel = 3
                if (upstream.g(shared, this) == COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                return Unit
            }
            // Reads a preference value, falling back to the default
            13 -> {
                val response: Any?
                when (resumeLabel) {
                    0 -> {
                        r7_2.b(result)
                        // Waits for the first value of the store's data flow; a null preferences
                        // object returns the default in arg2.
                        val data = (arg0 as o9.b_2).c.a()
                        resumeLabel = 1
                        response = nd.j0_2.k(data, this)
                        if (response == COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }
                    1 -> {
                        r7_2.b(result)
                        response = result
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                val preferences = response as r2.b_2?
                if (preferences != null) {
                    val key = arg1 as r2.e_2
                    var value: Any? = preferences.a.get(key)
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
                        r7_2.b(result)
                        val store = (arg0 as o9.b_2).c
                        val key = arg1 as r2.e_2
                        // The value may be null and is passed to b2_2 as it is; the store's result
                        // is returned directly, or COROUTINE_SUSPENDED.
                        val value = arg2 as Long?
                        val edit = b2_2(key, value, null, 2)
                        resumeLabel = 1
                        return store.b(r2.c_2(edit, null, 1), this)
                    }
                    1 -> {
                        r7_2.b(result)
                        return result
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
            }
            15 -> {
                when (resumeLabel) {
                    0 -> {
                        r7_2.b(result)
                        val scope = arg0 as kd.x_2
                        val flow = arg1 as nd.i
                        val op = arg2 as od.e_2
                        // op supplies the context W, capacity X and overflow Y; a capacity of -3
                        // is turned into -2 before the channel is created.
                        var context = op.W
                        var capacity = op.X
                        if (capacity == -3) capacity = -2

                        val onBufferOverflow = op.Y
                        val start = kd.y_2.ATOMIC
                        val block: yc.p_2 = j0_2(op, null, 23)
                        val channel = j8_2.a(capacity, onBufferOverflow, null, 4)
                        // A coroutine over the new channel is built in the scope's context and
                        // started ATOMIC with the j0_2 block, and then flow is passed to nd.j0_2.h
                        // with that coroutine.
                        context = kd.a0_2.r(scope, context)
                        val coroutine = md.t_2(context, channel)
                        coroutine.g0(start, coroutine, block)

                        resumeLabel = 1
                        if (nd.j0_2.h(flow, coroutine, true, this) != COROUTINE_SUSPENDED) return Unit
                        return COROUTINE_SUSPENDED
                    }
                    1 -> {
                        r7_2.b(result)
                        return Unit
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
            }
            16 -> {
                val thisRef = arg2 as zc.o_2
                val presenceSource = arg1 as fc.n_2
                when (resumeLabel) {
                    0 -> {
                        r7_2.b(result)
                        val cameras = arg0 as List<*>
                        Log.d("PipePresenceSrc", "Flow emitted new camera set: ${lc.j.v(cameras, null, null, null, null, 63)}")
                        // Updates are ignored while the d0 flag is false.
                        if (!(presenceSource.d0 as AtomicBoolean).get()) {
                            Log.d("PipePresenceSrc", "Ignoring camera update because monitoring is stopped.")
                            return Unit
                        }
                        // For the first camera set, W is true and a fresh query is awaited instead
                        // of passing the set on; W is cleared only after that await returns, on
                        // the direct and the resumed path alike, and later sets go to
                        // presenceSource.d.
                        if (thisRef.W) {
                            Log.i("PipePresenceSrc", "Handling first camera set, triggering fresh query.")
                            val l = e7_2.a(q3.a_2(2, presenceSource))
                            resumeLabel = 1
                            if (f7_2.a(l, this) == COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                            thisRef.W = false
                        } else {
                            presenceSource.d(cameras, null)
                        }
                        return Unit
                    }
                    1 -> {
                        r7_2.b(result)
                        thisRef.W = false
                        return Unit
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
            }
            17 -> {
                when (resumeLabel) {
                    0 -> {
                        r7_2.b(result)
                        // The configuration comes from w.x_2.k on the camera; the deferred from d
                        // is awaited and its value returned unchanged.
                        val config = w.x_2.k(arg0 as w.x_2)
                        val meta = arg1 as Map<String, String>
                        val deferred = config.d(meta, arg2 as m0.s0_2)
                        resumeLabel = 1
                        val res = (deferred as kd.p_2).p(this)
                        return if (res == COROUTINE_SUSPENDED) COROUTINE_SUSPENDED else res
                    }
                    1 -> {
                        r7_2.b(result)
                        return result
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
            }
            18 -> {
                when (resumeLabel) {
                    0 -> {
                        r7_2.b(result)
                        val config = w.x_2.k(arg0 as w.x_2)
                        val source = arg1 as w.a_2
                        val meta = arg2 as Map<String, String>
                        // Same pattern as case 17, using c with the source and metadata.
                        val sessionStartDeferred = config.c(source, meta)
                        resumeLabel = 1
                        val res = (sessionStartDeferred as kd.p_2).p(this)
                        return if (res == COROUTINE_SUSPENDED) COROUTINE_SUSPENDED else res
                    }
                    1 -> {
                        r7_2.b(result)
                        return result
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
            }
            // Drains the pending queue while holding the lock
            else -> {
                val lock: td.c_2
                val owner: w.q0_2
                when (resumeLabel) {
                    0 -> {
                        r7_2.b(result)
                        // The owner and its lock c are saved before calling lock.d, because that
                        // call may suspend and label 1 restores both from these fields.
                        owner = arg2 as w.q0_2
                        lock = owner.c
                        arg0 = lock
                        arg1 = owner
                        resumeLabel = 1
                        if (lock.d(this) == COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }
                    1 -> {
                        owner = arg1 as w.q0_2
                        lock = arg0 as td.c_2
                        r7_2.b(result)
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // Polls owner.e until it is empty and discards every element; the finally block
                // calls lock.f(null) even when poll throws.
                try {
                    while (!owner.e.isEmpty()) {
                        owner.e.poll()
                    }
                } finally {
                    lock.f(null)
                }
                return Unit
            }
        }
    }
}
