/*
 * A single function object whose mode picks one of nine unrelated callbacks, each using the two
 * captured objects first and second together with the invocation argument. Modes 0 and 1 handle
 * taps on the terms-and-policies screen, and mode 3 forwards a dialog choice. Mode 7 merges camera
 * configs and is the only branch that returns something other than the shared unit kc.m_2.a. The
 * remaining modes react to a completion Throwable, where null means success, by completing waiters
 * or removing registrations. Each branch casts first, second and input without checks, so their
 * types must match the mode.
 */
package ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.sfin.common.network.dto.TermsSummaryDto;
import app.sfin.sfinpay.activity.TermsDetailActivity;
import app.sfin.sfinpay.activity.TermsPoliciesActivity;

import g0.z1_2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CancellationException;

import kd.l1_2;

import m0.s2_2;

import model.DialogOption;

import option.OptionSelector;

import w.p1_2;

public final class TermsCallbackDispatcher implements yc.l_2 {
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
    public final Object h(Object input) {
        switch (this.mode) {
            case 0: {
                Context context = (TermsPoliciesActivity) this.first;
                String phoneNumber = (String) this.second;
                View view = (View) input;
                Set hiddenTermsKeys = TermsPoliciesActivity.hiddenTermsKeys;
                zc.i.e(view, "it");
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
                return kc.m_2.a;
            }
            case 1: {
                Context context = (TermsPoliciesActivity) this.first;
                TermsSummaryDto dto = (TermsSummaryDto) this.second;
                View view = (View) input;
                Set hiddenTermsKeys = TermsPoliciesActivity.hiddenTermsKeys;
                zc.i.e(view, "it");
                // The detail screen gets the terms type key and the title under these exact extra
                // names, which it must read back with the same strings.
                Intent intent = new Intent(context, TermsDetailActivity.class);
                intent.putExtra("EXTRA_TERMS_TYPE", dto.getTermsTypeKey());
                intent.putExtra("EXTRA_TERMS_TITLE", dto.getTitle());
                context.startActivity(intent);
                return kc.m_2.a;
            }
            case 2: {
                ld.d_2 handlerContext = (ld.d_2) this.first;
                r0.f_2 callback = (r0.f_2) this.second;
                Throwable error = (Throwable) input;
                // Runs whatever the outcome, removing the pending callback from handlerContext.Y
                // so it no longer fires.
                handlerContext.Y.removeCallbacks(callback);
                return kc.m_2.a;
            }
            case 3: {
                OptionSelector selector = (OptionSelector) this.first;
                Dialog dialog = (Dialog) this.second;
                // The choice is forwarded before the dialog is dismissed.
                selector.onOptionSelected((DialogOption) input);
                dialog.dismiss();
                return kc.m_2.a;
            }
            case 4: {
                kd.d0_2 deferred = (kd.d0_2) this.first;
                kd.o_2 destination = (kd.o_2) this.second;
                Throwable error = (Throwable) input;
                zc.i.e(deferred, "<this>");
                zc.i.e(destination, "destination");
                // Copies the outcome of deferred into destination. Cancellation is tested before
                // other errors and goes to r, any other error goes to e0, and success passes
                // deferred.j() to R.
                if (error != null) {
                    if (error instanceof CancellationException) {
                        CancellationException cancellation = (CancellationException) error;
                        ((l1_2) destination).r(cancellation);
                    } else {
                        ((kd.p_2) destination).e0(error);
                    }
                } else {
                    Object result = deferred.j();
                    ((kd.p_2) destination).R(result);
                }
                return kc.m_2.a;
            }
            case 5: {
                j1.i completer = (j1.i) this.first;
                l1_2 job = (kd.p_2) this.second;
                Throwable error = (Throwable) input;
                // The same three-way split applies to completer: b() for cancellation, c(error)
                // for other failures, and a() with job.D() on success.
                if (error != null) {
                    if (error instanceof CancellationException) {
                        completer.b();
                    } else {
                        completer.c(error);
                    }
                } else {
                    completer.a(job.D());
                }
                return kc.m_2.a;
            }
            case 6: {
                s.g_2 owner = (s.g_2) this.first;
                s.f_2 entry = (s.f_2) this.second;
                Throwable error = (Throwable) input;
                // The entry is removed from owner.b whether the work succeeded or failed.
                owner.b.c(entry);
                return kc.m_2.a;
            }
            case 7: {
                HashMap map = (HashMap) this.first;
                m0.b0_2 cameraConfig = (m0.b0_2) this.second;
                z1_2 useCase = (z1_2) input;
                zc.i.e(useCase, "it");
                // The map must hold an entry for every use case passed in, and a missing one
                // throws IllegalArgumentException. The pair's two parts and cameraConfig are
                // merged by the use case, and that result is returned.
                Object value = map.get(useCase);
                if (value == null) {
                    throw new IllegalArgumentException("Required value was null.");
                }
                s0.e_2 pair = (s0.e_2) value;
                s2_2 merged = useCase.p(cameraConfig, pair.a, pair.b);
                zc.i.d(merged, "mergeConfigs(...)");
                return merged;
            }
            case 8: {
                List list = (List) this.first;
                w.n0_2 owner = (w.n0_2) this.second;
                Throwable error = (Throwable) input;
                // Every waiter in the list gets the same error, or gets unit on success. Only
                // after that are they removed from owner.f, while holding owner.d's monitor.
                if (error != null) {
                    Iterator iterator = list.iterator();
                    while (iterator.hasNext()) {
                        ((kd.p_2) (kd.o_2) iterator.next()).e0(error);
                    }
                } else {
                    for (kd.o_2 waiter : (List<kd.o_2>) list) {
                        kc.m_2 unit = kc.m_2.a;
                        ((kd.p_2) waiter).R(unit);
                    }
                }
                synchronized (owner.d) {
                    owner.f.removeAll(list);
                }
                return kc.m_2.a;
            }
            default: {
                p1_2 owner = (p1_2) this.first;
                l1_2 job = (l1_2) this.second;
                Throwable error = (Throwable) input;
                // Whatever the outcome, job is removed from owner.w_3 while holding owner.k's
                // monitor.
                synchronized (owner.k) {
                    owner.w_3.remove(job);
                }
                return kc.m_2.a;
            }
        }
    }
}
