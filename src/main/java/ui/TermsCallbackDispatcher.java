/*
 * A single function object whose mode picks one of nine unrelated callbacks, each using the two
 * captured objects first and second together with the invocation argument. Modes 0 and 1 handle
 * taps on the terms-and-policies screen, and mode 3 forwards a dialog choice. Mode 7 merges camera
 * configs and is the only branch that returns something other than the shared unit kc.m_2.a. The
 * remaining modes react to a completion Throwable, where null means success, by completing waiters
 * or removing registrations. Each branch casts first, second and input without checks, so their
 * types must match the mode.
 * The library modes whose owners keep their state private (kotlinx
 * HandlerContext's handler, CameraX's ConfigPair, State3AControl's and UseCaseManager's locked
 * collections) take that state itself: the Handler, a Pair of configs, the collection to lock on.
 */
package ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;

import androidx.camera.core.UseCase;
import androidx.camera.core.impl.CameraInfoInternal;
import androidx.camera.core.impl.UseCaseConfig;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import model.DialogOption;
import option.OptionSelector;

import app.sfin.common.network.dto.TermsSummaryDto;
import app.sfin.sfinpay.activity.TermsDetailActivity;
import app.sfin.sfinpay.activity.TermsPoliciesActivity;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CancellationException;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.Job;

public final class TermsCallbackDispatcher implements Function1 {
    /**
     * Selects the branch in h. Any value other than 0 through 8 runs the default branch.
     */
    public final int mode;
    public final Object first;
    public final Object second;

    public TermsCallbackDispatcher(Object first, int mode, Object second) {
        this.mode = mode;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object input) {
        switch (this.mode) {
            case 0: {
                Context context = (TermsPoliciesActivity) this.first;
                String phoneNumber = (String) this.second;
                View view = (View) input;
                Set hiddenTermsKeys = TermsPoliciesActivity.hiddenTermsKeys;
                Intrinsics.checkNotNullParameter(view, "it");
                // Keep only the digits of the number for the dialer
                StringBuilder digits = new StringBuilder();
                int length = phoneNumber.length();
                for (int index = 0; index < length; index++) {
                    char ch = phoneNumber.charAt(index);
                    if (Character.isDigit(ch)) {
                        digits.append(ch);
                    }
                }
                // A number such as "(02) 123-4567" becomes "tel:021234567", and input with no
                // digits gives "tel:". ACTION_DIAL only opens the dialer with the number filled in
                // and does not place the call.
                Uri uri = Uri.parse("tel:" + digits.toString());
                context.startActivity(new Intent("android.intent.action.DIAL", uri));
                return Unit.INSTANCE;
            }
            case 1: {
                Context context = (TermsPoliciesActivity) this.first;
                TermsSummaryDto dto = (TermsSummaryDto) this.second;
                View view = (View) input;
                Set hiddenTermsKeys = TermsPoliciesActivity.hiddenTermsKeys;
                Intrinsics.checkNotNullParameter(view, "it");
                // The detail screen gets the terms type key and the title under these exact extra
                // names, which it must read back with the same strings.
                Intent intent = new Intent(context, TermsDetailActivity.class);
                intent.putExtra("EXTRA_TERMS_TYPE", dto.getTermsTypeKey());
                intent.putExtra("EXTRA_TERMS_TITLE", dto.getTitle());
                context.startActivity(intent);
                return Unit.INSTANCE;
            }
            case 2: {
                Handler handler = (Handler) this.first;
                Runnable callback = (Runnable) this.second;
                Throwable error = (Throwable) input;
                // Runs whatever the outcome, removing the pending callback from handlerContext.Y
                // so it no longer fires.
                handler.removeCallbacks(callback);
                return Unit.INSTANCE;
            }
            case 3: {
                OptionSelector selector = (OptionSelector) this.first;
                Dialog dialog = (Dialog) this.second;
                // The choice is forwarded before the dialog is dismissed.
                selector.onOptionSelected((DialogOption) input);
                dialog.dismiss();
                return Unit.INSTANCE;
            }
            case 4: {
                Deferred deferred = (Deferred) this.first;
                CompletableDeferred destination = (CompletableDeferred) this.second;
                Throwable error = (Throwable) input;
                Intrinsics.checkNotNullParameter(deferred, "<this>");
                Intrinsics.checkNotNullParameter(destination, "destination");
                // Copies the outcome of deferred into destination. Cancellation is tested before
                // other errors and goes to r, any other error goes to e0, and success passes
                // deferred.j() to R.
                if (error != null) {
                    if (error instanceof CancellationException) {
                        CancellationException cancellation = (CancellationException) error;
                        ((Job) destination).cancel(cancellation);
                    } else {
                        destination.completeExceptionally(error);
                    }
                } else {
                    Object result = deferred.getCompleted();
                    destination.complete(result);
                }
                return Unit.INSTANCE;
            }
            case 5: {
                CallbackToFutureAdapter.Completer completer = (CallbackToFutureAdapter.Completer) this.first;
                Deferred job = (Deferred) this.second;
                Throwable error = (Throwable) input;
                // The same three-way split applies to completer: b() for cancellation, c(error)
                // for other failures, and a() with job.D() on success.
                if (error != null) {
                    if (error instanceof CancellationException) {
                        completer.setCancelled();
                    } else {
                        completer.setException(error);
                    }
                } else {
                    completer.set(job.getCompleted());
                }
                return Unit.INSTANCE;
            }
            case 6: {
                Collection owner = (Collection) this.first;
                Object entry = this.second;
                Throwable error = (Throwable) input;
                // The entry is removed from owner.b whether the work succeeded or failed.
                owner.remove(entry);
                return Unit.INSTANCE;
            }
            case 7: {
                HashMap map = (HashMap) this.first;
                CameraInfoInternal cameraConfig = (CameraInfoInternal) this.second;
                UseCase useCase = (UseCase) input;
                Intrinsics.checkNotNullParameter(useCase, "it");
                // The map must hold an entry for every use case passed in, and a missing one
                // throws IllegalArgumentException. The pair's two parts and cameraConfig are
                // merged by the use case, and that result is returned.
                Object value = map.get(useCase);
                if (value == null) {
                    throw new IllegalArgumentException("Required value was null.");
                }
                Pair pair = (Pair) value;
                UseCaseConfig merged = useCase.mergeConfigs(cameraConfig, (UseCaseConfig) pair.getFirst(), (UseCaseConfig) pair.getSecond());
                Intrinsics.checkNotNullExpressionValue(merged, "mergeConfigs(...)");
                return merged;
            }
            case 8: {
                List list = (List) this.first;
                Collection owner = (Collection) this.second;
                Throwable error = (Throwable) input;
                // Every waiter in the list gets the same error, or gets unit on success. Only
                // after that are they removed from owner.f, while holding owner.d's monitor.
                if (error != null) {
                    Iterator iterator = list.iterator();
                    while (iterator.hasNext()) {
                        ((CompletableDeferred) iterator.next()).completeExceptionally(error);
                    }
                } else {
                    for (CompletableDeferred waiter : (List<CompletableDeferred>) list) {
                        Unit unit = Unit.INSTANCE;
                        waiter.complete(unit);
                    }
                }
                synchronized (owner) {
                    owner.removeAll(list);
                }
                return Unit.INSTANCE;
            }
            default: {
                Collection owner = (Collection) this.first;
                Job job = (Job) this.second;
                Throwable error = (Throwable) input;
                // Whatever the outcome, job is removed from owner.w_3 while holding owner.k's
                // monitor.
                synchronized (owner) {
                    owner.remove(job);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
