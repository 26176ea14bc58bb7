/*
 * Runs one of three payment-screen actions, chosen by mode, when invoke() is called. Mode 0 starts
 * ActivityScan through the fragment's authLauncher, mode 1 starts CardScanActivity through
 * cardKeyInLauncher, and any other mode cancels an SMS payment request. Because the work is
 * wrapped in an object, callers can run it at once or store it and run it later, as
 * CardInputClickListener does while camera permission is pending. invoke() always returns Unit.
 */
package app.payment;

import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwnerKt;

import app.sfin.sfinpay.R;
import app.sfin.sfinpay.activity.ActivityScan;
import app.sfin.sfinpay.activity.CardScanActivity;
import app.sfin.sfinpay.application.App;

import base.BaseDialogActivity;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

public final class PaymentLaunchAction implements Function0 {
    public final int mode;
    public final PaymentFragment fragment;

    public PaymentLaunchAction(final PaymentFragment fragment, final int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        final int mode = this.mode;
        final Unit result = Unit.INSTANCE;
        final PaymentFragment fragment = this.fragment;
        switch (mode) {
            case 0: {
                final App app = App.instance;
                Intrinsics.checkNotNull(app);
                // Guard against launching the scanner twice
                if (!app.isScanning) {
                    final App flaggedApp = App.instance;
                    Intrinsics.checkNotNull(flaggedApp);
                    flaggedApp.isScanning = true;
                    final ActivityResultLauncher authLauncher = fragment.authLauncher;
                    final App launchApp = App.instance;
                    Intrinsics.checkNotNull(launchApp);
                    authLauncher.launch(new Intent(launchApp, ActivityScan.class));
                }
                return result;
            }
            case 1: {
                fragment.cardKeyInLauncher.launch(new Intent(fragment.requireContext(), CardScanActivity.class));
                return result;
            }
            default: {
                final String pendingRequestKey = fragment.pendingRequestKey;
                final Job coroutineScope = fragment.coroutineScope;
                BaseDialogActivity baseActivity = null;
                if (coroutineScope != null) {
                    coroutineScope.cancel(null);
                }
                // With no pendingRequestKey there is nothing to check remotely: f0 is called and a
                // notice is shown, but only if the host is a BaseDialogActivity. With a key, a
                // loading overlay is shown and SmsRevokeCheck is started with that key in the
                // fragment's lifecycle scope.
                if (pendingRequestKey == null) {
                    fragment.dismissConfirmingDialog();
                    final FragmentActivity host = fragment.getActivity();
                    if (host instanceof BaseDialogActivity) {
                        baseActivity = (BaseDialogActivity)host;
                    }
                    if (baseActivity != null) {
                        final String noticeTitle = fragment.getString(R.string.notice);
                        Intrinsics.checkNotNullExpressionValue(noticeTitle, "getString(...)");
                        final int dialogMode = BaseDialogActivity.DEFAULT_CODE;
                        baseActivity.showPopup("SMS 결제 요청을 취소했습니다.", noticeTitle, true, false, null);
                    }
                }
                else {
                    fragment.showLoading("\ucde8\uc18c \ucc98\ub9ac \ud655\uc778 \uc911\uc785\ub2c8\ub2e4...\n\uc7a0\uc2dc\ub9cc \uae30\ub2e4\ub824\uc8fc\uc138\uc694.");
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> SmsRevokeCheckKt.smsRevokeCheck(pendingRequestKey, fragment, continuation));
                }
                return result;
            }
        }
    }
}
