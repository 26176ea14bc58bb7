/*
 * Runs one of three payment-screen actions, chosen by mode, when a() is invoked. Mode 0 starts
 * ActivityScan through the fragment's authLauncher, mode 1 starts CardScanActivity through
 * cardKeyInLauncher, and any other mode cancels an SMS payment request. Because the work is
 * wrapped in an object, callers can run it at once or store it and run it later, as
 * CardInputClickListener does while camera permission is pending. a() always returns kc.m_2.a.
 */
package app.payment;

import android.content.Intent;

import app.sfin.sfinpay.R;
import app.sfin.sfinpay.activity.ActivityScan;
import app.sfin.sfinpay.activity.CardScanActivity;
import app.sfin.sfinpay.application.App;

import base.BaseDialogActivity;

public final class PaymentLaunchAction implements yc.a_2 {
    public final int mode;
    public final PaymentFragment fragment;

    public PaymentLaunchAction(final PaymentFragment fragment, final int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final Object a() {
        final int mode = this.mode;
        final kc.m_2 result = kc.m_2.a;
        final PaymentFragment fragment = this.fragment;
        switch (mode) {
            case 0: {
                final App app = App.instance;
                zc.i.b(app);
                // Guard against launching the scanner twice
                if (!app.isScanning) {
                    final App flaggedApp = App.instance;
                    zc.i.b(flaggedApp);
                    flaggedApp.isScanning = true;
                    final x2.n_2 authLauncher = fragment.authLauncher;
                    final App launchApp = App.instance;
                    zc.i.b(launchApp);
                    authLauncher.a(new Intent(launchApp, ActivityScan.class));
                }
                return result;
            }
            case 1: {
                fragment.cardKeyInLauncher.a(new Intent(fragment.K(), CardScanActivity.class));
                return result;
            }
            default: {
                final String pendingRequestKey = fragment.pendingRequestKey;
                final kd.l1_2 coroutineScope = fragment.coroutineScope;
                BaseDialogActivity baseActivity = null;
                if (coroutineScope != null) {
                    coroutineScope.f(null);
                }
                // With no pendingRequestKey there is nothing to check remotely: f0 is called and a
                // notice is shown, but only if the host is a BaseDialogActivity. With a key, a
                // loading overlay is shown and SmsRevokeCheck is started with that key in the
                // fragment's lifecycle scope.
                if (pendingRequestKey == null) {
                    fragment.f0();
                    final h.k_2 host = fragment.g();
                    if (host instanceof BaseDialogActivity) {
                        baseActivity = (BaseDialogActivity)host;
                    }
                    if (baseActivity != null) {
                        final String noticeTitle = fragment.m(R.string.notice);
                        zc.i.d(noticeTitle, "getString(...)");
                        final int dialogMode = BaseDialogActivity.dialogMode;
                        baseActivity.showAlert("SMS 결제 요청을 취소했습니다.", noticeTitle, true, false, null);
                    }
                }
                else {
                    PaymentFragment.showLoading(fragment, "\ucde8\uc18c \ucc98\ub9ac \ud655\uc778 \uc911\uc785\ub2c8\ub2e4...\n\uc7a0\uc2dc\ub9cc \uae30\ub2e4\ub824\uc8fc\uc138\uc694.", 2);
                    kd.a0_2.q(androidx.lifecycle.k0_2.d(fragment), null, null, new SmsRevokeCheck(pendingRequestKey, fragment, null), 3);
                }
                return result;
            }
        }
    }
}
