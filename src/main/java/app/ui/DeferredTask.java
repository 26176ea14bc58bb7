/*
 * Packages one of fifteen deferred actions as a Runnable, with kind selecting the action and
 * target, first and second holding its arguments. Several branches report their outcome to a
 * completer or callback, passing failures through that same object instead of throwing, so a
 * waiting caller is answered for the exceptions those branches catch. Each branch casts the three
 * fields to the types it needs, so the constructor used and the kind given must match.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.util.Size;

import androidx.lifecycle.w_2;
import androidx.lifecycle.y_2;

import ui.AmountFormatWatcher;
import app.databinding.SearchBinding;
import app.payment.PinCompleteHandler;
import app.sfin.sfinpay.activity.ActivityScan;
import app.sfin.sfinpay.activity.SearchPopupActivity;
import app.task.DialogCallback;
import app.task.ResultListener;

import d1.t_2;
import d1.u_2;

import g0.x1_2;
import g0.z_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import m0.b0_2;
import m0.p_2;

import t2.j;
import t2.o_2;

import u6.g6_2;

import v6.t0_2;
import v6.u0_2;

import w0.k_2;

import z.f1_2;

import zc.Intrinsics;

public final class DeferredTask implements Runnable {
    // Selects which task runs in run()
    public final int kind;
    public final Object target;
    public final Object first;
    public final Object second;

    /**
     * Fixes kind to 11, the branch that applies config through controller.a and reports the
     * outcome to completer.
     */
    public DeferredTask(w0.c_2 controller, z_2 config, j1.i completer) {
        this.kind = 11;
        Map map = Collections.EMPTY_MAP;
        this.target = controller;
        this.first = config;
        this.second = completer;
    }

    /**
     * Same as the w0.c_2 constructor but for an x0.e_2 controller, selecting kind 13.
     */
    public DeferredTask(x0.e_2 controller, z_2 config, j1.i completer) {
        this.kind = 13;
        Map map = Collections.EMPTY_MAP;
        this.target = controller;
        this.first = config;
        this.second = completer;
    }

    /**
     * Stores the registry as target and the request as first, while kind comes from the last
     * argument and must be 8 or 9 to reach the branches that use these types.
     */
    public DeferredTask(p_2 registry, w.g_2 requestKeys, f1_2 request, Object obj, int i) {
        this.kind = i;
        this.target = registry;
        this.first = request;
        this.second = obj;
    }

    public DeferredTask(Object obj, Object obj2, Object obj3, int i) {
        this.kind = i;
        this.target = obj;
        this.first = obj2;
        this.second = obj3;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        int i2 = 0;
        Object obj = null;
        switch (i) {
            case 0:
                PinCompleteHandler pinCompleteHandler = (PinCompleteHandler) this.target;
                // The string is read before dismiss is called, because a dismiss listener that
                // clears the same builder, as DismissListener kind 0 does, would otherwise leave
                // an empty string for onPinComplete.
                String sb = ((StringBuilder) this.first).toString();
                Intrinsics.d(sb, "toString(...)");
                pinCompleteHandler.onPinComplete(sb);
                ((h.d0_2) (j7.e_2) this.second).dismiss();
                return;
            case 1:
                u_2 previewView = (u_2) this.target;
                x1_2 surfaceRequest = (x1_2) this.first;
                d1.h_2 surfaceCallback = (d1.h_2) this.second;
                t_2 previewImpl = previewView.f;
                previewImpl.a();
                // When g is set, the request is not kept: g is reset, c() is called on the
                // request, i.a(null) is called, and the branch ends.
                if (previewImpl.g) {
                    previewImpl.g = false;
                    surfaceRequest.c();
                    surfaceRequest.i.a(null);
                    return;
                } else {
                    // Otherwise the request, the callback and the request's size are kept on
                    // previewImpl and f is cleared. If b() then returns false, the holder's fixed
                    // size is set to the requested width and height, and the log notes that it
                    // waits for a new surface.
                    previewImpl.b = surfaceRequest;
                    previewImpl.d = surfaceCallback;
                    Size size = surfaceRequest.b;
                    previewImpl.a = size;
                    previewImpl.f = false;
                    if (!previewImpl.b()) {
                        g6_2.a("SurfaceViewImpl", "Wait for new Surface creation.");
                        previewImpl.h.e.getHolder().setFixedSize(size.getWidth(), size.getHeight());
                        return;
                    }
                    return;
                }
            case 2:
                ea.g_2 intentHandler = (ea.g_2) this.target;
                Intent intent = (Intent) this.first;
                b7.i completer = (b7.i) this.second;
                // The finally block calls completer.b(null) whether or not intentHandler.b throws,
                // and an exception still propagates afterwards.
                try {
                    intentHandler.b(intent);
                    return;
                } finally {
                    completer.b(null);
                }
            case 3:
                ActivityScan activityScan = (ActivityScan) this.target;
                String str = (String) this.first;
                String str2 = (String) this.second;
                int i3 = ActivityScan.DEFAULT_VALUE;
                Intent intent2 = new Intent();
                intent2.putExtra("result", str);
                intent2.putExtra("format", str2);
                // -1 is Activity.RESULT_OK; the scanned text and its format are returned in the
                // "result" and "format" extras before the activity finishes.
                activityScan.setResult(-1, intent2);
                activityScan.finish();
                return;
            case 4:
                SearchPopupActivity searchPopupActivity = (SearchPopupActivity) this.target;
                String str3 = (String) this.first;
                AmountFormatWatcher amountFormatWatcher = (AmountFormatWatcher) this.second;
                SearchBinding searchBinding = searchPopupActivity.binding;
                // binding is checked before each use; when it is null, Intrinsics.j is given the
                // name "binding" and the branch throws instead of continuing.
                if (searchBinding == null) {
                    Intrinsics.j("binding");
                    throw null;
                }
                searchBinding.input.setText(str3);
                SearchBinding searchBinding2 = searchPopupActivity.binding;
                if (searchBinding2 == null) {
                    Intrinsics.j("binding");
                    throw null;
                }
                searchBinding2.input.setSelection(searchBinding2.input.getText().length());
                // formatting is cleared only after setText and setSelection, so any text-change
                // callbacks those calls trigger still see it set.
                amountFormatWatcher.formatting = false;
                return;
            case 5:
                Throwable th = (Throwable) this.target;
                m0.a_2 resultHandler = (m0.a_2) this.first;
                List list = (List) this.second;
                // A non-null throwable takes priority: onError is called and the list is ignored,
                // so callers pass null for whichever side does not apply.
                if (th != null) {
                    resultHandler.b.onError(th);
                    return;
                } else {
                    resultHandler.b.a(list);
                    return;
                }
            case 6:
                ArrayList arrayList = (ArrayList) this.target;
                y_2 observer = (y_2) this.first;
                String str4 = (String) this.second;
                try {
                    // Linear scan for the first subscription whose i() matches str4; later matches
                    // are ignored, and finding none ends the branch without action.
                    int size2 = arrayList.size();
                    while (i2 < size2) {
                        Object obj2 = arrayList.get(i2);
                        i2++;
                        if (Intrinsics.a(((b0_2) obj2).i(), str4)) {
                            obj = obj2;
                            break;
                        }
                    }
                    b0_2 subscription = (b0_2) obj;
                    if (subscription == null) {
                        return;
                    }
                    // A null from b() also ends the branch; otherwise the observer is passed to
                    // liveData.e.
                    w_2 liveData = subscription.b();
                    if (liveData == null) {
                        return;
                    }
                    liveData.e(observer);
                    return;
                } catch (IllegalArgumentException e) {
                    return;
                }
            case 7:
                DialogCallback dialogCallback = (DialogCallback) this.target;
                u0_2 initCallback = (u0_2) this.first;
                ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) this.second;
                try {
                    f3.d0_2 result = t0_2.a((Context) dialogCallback.context);
                    // The RuntimeException thrown on a null result is caught by this same try, so
                    // it reaches initCallback.a and the executor is shut down like any other
                    // failure.
                    if (result == null) {
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }
                    o_2 fontProviderImpl = (o_2) (t2.g_2) result.b;
                    // b0 is assigned while holding the lock on fontProviderImpl.Z, and only then
                    // is a called with a j wrapping the callback and the executor.
                    synchronized (fontProviderImpl.Z) {
                        fontProviderImpl.b0 = threadPoolExecutor;
                    }
                    ((t2.g_2) result.b).a(new j(initCallback, threadPoolExecutor));
                    return;
                } catch (Throwable th2) {
                    initCallback.a(th2);
                    threadPoolExecutor.shutdown();
                    return;
                }
            case 8:
                ((p_2) this.target).b(w.g_2.d((f1_2) this.first), (ResultListener) this.second);
                return;
            case 9:
                ((p_2) this.target).c(w.g_2.d((f1_2) this.first), (z7.f_2) this.second);
                return;
            case 10:
                w0.c_2 controller = (w0.c_2) this.target;
                Runnable runnable = (Runnable) this.first;
                Runnable runnable2 = (Runnable) this.second;
                // Exactly one of the two runnables runs, chosen by controller.j; the default
                // branch does the same using x0.e_2 and its f flag.
                if (controller.j) {
                    runnable.run();
                    return;
                } else {
                    runnable2.run();
                    return;
                }
            case 11:
                w0.c_2 controller2 = (w0.c_2) this.target;
                z_2 config = (z_2) this.first;
                Map map = Collections.EMPTY_MAP;
                j1.i completer2 = (j1.i) this.second;
                try {
                    // Success calls completer2.a(null) and a RuntimeException goes to
                    // completer2.c; any other Throwable leaves the completer untouched and
                    // propagates.
                    controller2.a.e(config);
                    completer2.a(null);
                    return;
                } catch (RuntimeException e2) {
                    completer2.c(e2);
                    return;
                }
            case 12:
                ((o8.c_2) this.target).f((k_2) this.first, (Map.Entry) this.second);
                return;
            case 13:
                x0.e_2 controller3 = (x0.e_2) this.target;
                z_2 config2 = (z_2) this.first;
                Map map2 = Collections.EMPTY_MAP;
                j1.i completer3 = (j1.i) this.second;
                try {
                    // Same reporting as kind 11, applied to an x0.e_2 controller.
                    controller3.a.e(config2);
                    completer3.a(null);
                    return;
                } catch (RuntimeException e3) {
                    completer3.c(e3);
                    return;
                }
            default:
                x0.e_2 controller4 = (x0.e_2) this.target;
                Runnable runnable3 = (Runnable) this.first;
                Runnable runnable4 = (Runnable) this.second;
                if (controller4.f) {
                    runnable3.run();
                    return;
                } else {
                    runnable4.run();
                    return;
                }
        }
    }
}
