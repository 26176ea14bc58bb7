/*
 * Runs one of three deferred actions chosen by kind, reading four untyped slots whose meaning
 * depends on that kind. Kind 0 closes a dialog, records the digits of the entered text in a recent
 * list in App.prefs, shows a sending dialog and starts SmsPaymentRequestFlow on the
 * PaymentFragment. Kind 1 fills an n8.p_2 from a context, a config and parts of an l4.g_2, and
 * wraps it in a v.a_2. Kind 2, and any other value, builds a z.x_2 from a context, a config and a
 * listener. Both camera kinds are CameraX camera-pipe integration code, not on the class path: they throw.
 */
package app.payment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.os.Trace;
import android.util.Log;

import androidx.lifecycle.LifecycleOwnerKt;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.sfin.sfinpay.application.App;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.stream.Collectors;

public final class DispatchAction implements Function0 {
    /**
     * Selects the branch in a(): 0, 1, or 2 and any other value. It is fixed at construction, so
     * each instance always takes the same path.
     */
    public final int kind;
    /**
     * Each slot is cast in a() to the type its kind expects, so a slot of the wrong type fails
     * with ClassCastException only when a() runs.
     */
    public final Object first, second, third, fourth;

    /**
     * The parameter names fit kind 0. Kinds 1 and 2 pass their camera inputs through the same four
     * slots in order.
     */
    public DispatchAction(Object dialog, Object fragment, Object text, Object merchantId, int kind) {
        this.kind = kind;
        this.first = dialog;
        this.second = fragment;
        this.third = text;
        this.fourth = merchantId;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                ((BottomSheetDialog) first).dismiss();

                // Submit the payment
                PaymentFragment me = (PaymentFragment) second;
                // The raw text is stored on the fragment and passed unchanged to the request flow.
                // Only its digits feed the recent list.
                final String text = (String) third;
                String merchantAppId = (String) fourth;

                me.amountText = text;

                // ---- recent SMS phones 저장 (중복 제거 + 상위 3개) ----
                SharedPreferences prefs = App.prefs;
                Intrinsics.checkNotNull(prefs);

                // Keeps only digit characters, so "12-34 " becomes "1234". Text with no digits
                // gives an empty string and skips the recent-list update entirely.
                String digits = text.chars()
                        .filter(Character::isDigit)
                        .collect(StringBuilder::new, StringBuilder::appendCodePoint, StringBuilder::append)
                        .toString();

                if (!digits.isEmpty()) {
                    List<String> newRecent = CollectionsKt.listOf(digits);

                    // A missing key reads as the empty default, and a null result is replaced with
                    // "" before hd.j.C processes it with a comma separator.
                    String recentRaw = prefs.getString("recentSmsPhones", "");
                    List<String> oldRecent = StringsKt.split(recentRaw != null ? recentRaw : "", new String[]{","}, false, 0).stream().filter(it -> !StringsKt.isBlank(it)).collect(Collectors.toList());

                    List<String> filteredOld = new ArrayList<String>();

                    // Keeps only the old entries for which zc.i.a(it, digits) is false. newRecent
                    // is then passed to lc.j.z ahead of this filtered list.
                    Iterator iterator = oldRecent.iterator();

                    while(iterator.hasNext()) {
                        String it = (String)iterator.next();
                        if (!Intrinsics.areEqual(it, digits)) {
                            filteredOld.add(it);
                        }
                    }

                    List<String> unique = CollectionsKt.plus(newRecent, filteredOld);

                    List<String> limited= CollectionsKt.take(unique, 3);

                    // Written back under the same key with apply(). The new value is visible at
                    // once to later reads in this process, while the disk write happens in the
                    // background.
                    prefs.edit().putString("recentSmsPhones", CollectionsKt.joinToString(limited, ",", "", "", -1, "...", null)).apply();
                }

                // Parsed after the recent list is saved. If amountDigits is empty or not a whole
                // number, Long.parseLong throws NumberFormatException, and no dialog or flow is
                // started.
                long amount = Long.parseLong(me.amountDigits);

                // Both fields are cleared before the new flow is launched, so it starts without a
                // request key or merchant selection left from an earlier attempt.
                me.pendingRequestKey = null;
                me.selectedMerchantAppId = null;

                // The confirming dialog carries a PaymentLaunchAction of kind 2 and is shown
                // before the flow starts.
                me.showConfirmingDialog(
                        "SMS 발송 중입니다...\n잠시만 기다려주세요.",
                        new PaymentLaunchAction(me, 2)
                );

                // The flow receives the parsed amount, the merchant app id and the raw text. It is
                // handed to kd.a0_2.q with the fragment's lifecycle scope, and the returned value
                // replaces me.coroutineScope.
                me.coroutineScope = BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(me), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> SmsPaymentRequestFlowKt.smsPaymentRequestFlow(me, amount, merchantAppId, text, continuation));
                return Unit.INSTANCE;
            }
            case 1:
                // Kind 1 builds camera-pipe's CameraFactoryAdapter through its component builder,
                // from the main context, the pipe config, the camera core's lazy CameraPipe,
                // coordinator and executor, and the interop callbacks. What the library code does:
                // The start time is taken just after the trace section opens, so the logged
                // duration covers only the building of the adapter.
                // The z.x_2 is obtained through kc.j.getValue() on cameraCore.g. The coordinator
                // and executor come straight from other fields of cameraCore.
                // Collects the component inputs before building the adapter
                // Timing is logged only when g6_2.e(3, "CXCP") returns true. Nanoseconds are
                // divided by 1,000,000, so 2,500,000 ns prints as "2.500 ms".
                throw new UnsupportedOperationException("library-internal: CameraX camera-pipe integration's CameraFactoryAdapter component (camera-camera2-pipe-integration is not a dependency)");
            case 2:
            default:
                // Kind 2 creates the CameraPipe from the pipe component's lock and interop
                // callbacks, the application context and the config's executor. What the library
                // code does:
                // The slot order differs from kind 1: the component comes first and the context
                // second.
                // The finally block closes the trace section even when building the pipe throws.
                // The config's executor is wrapped in q0.g_2 and then in z.w_2, which becomes
                // the thread setup passed into z.u_2.
                // cameraPipeComponent.a is read twice. Its X field supplies the w.j and its Y
                // field the v2.a_2, both passed to z.t_2 along with the open listener.
                // The same gated timing log as kind 1, measured from just after the trace
                // section opened.
                throw new UnsupportedOperationException("library-internal: CameraX camera-pipe integration's CameraPipe creation from its component (camera-camera2-pipe-integration is not a dependency)");
        }
    }
}
