/*
 * On a click, stores eight edit fields on the payment fragment and then runs a mode-1
 * PaymentLaunchAction, which opens CardScanActivity. If the permission check returns 0 the action
 * runs at once. Otherwise the action is kept in fragment.timerJob and a camera permission request
 * is started, leaving the action for whatever handles that request's result.
 */
package app.payment;

import android.view.View;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import app.log.AppLog;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.ExecutorService;

public final class CardInputClickListener implements View.OnClickListener {
    public final PaymentFragment fragment;
    public final EditText cardNumberPart1;
    public final EditText cardNumberPart2;
    public final EditText cardNumberPart3;
    public final EditText cardNumberPart4;
    public final EditText expiryDate;
    public final EditText birthDate;
    public final EditText businessNumber;
    public final EditText password;

    public CardInputClickListener(final PaymentFragment fragment, final EditText cardNumberPart1, final EditText cardNumberPart2, final EditText cardNumberPart3, final EditText cardNumberPart4, final EditText expiryDate, final EditText birthDate, final EditText businessNumber, final EditText password) {
        this.fragment = fragment;
        this.cardNumberPart1 = cardNumberPart1;
        this.cardNumberPart2 = cardNumberPart2;
        this.cardNumberPart3 = cardNumberPart3;
        this.cardNumberPart4 = cardNumberPart4;
        this.expiryDate = expiryDate;
        this.birthDate = birthDate;
        this.businessNumber = businessNumber;
        this.password = password;
    }

    @Override
    public final void onClick(final View view) {
        final ExecutorService executor = AppLog.executor;
        Intrinsics.checkNotNull(view);
        AppLog.logClick(view);
        // The pairing is by position, not by meaning: cardNumberPart2 goes into installmentInput,
        // expiryDate into phoneInput, and so on. Callers must therefore pass the constructor
        // arguments in the order that readers of these fragment members expect.
        this.fragment.cardInput = this.cardNumberPart1;
        this.fragment.installmentInput = this.cardNumberPart2;
        this.fragment.idInput = this.cardNumberPart3;
        this.fragment.birthInput = this.cardNumberPart4;
        this.fragment.phoneInput = this.expiryDate;
        this.fragment.passwordInput = this.birthDate;
        this.fragment.amountInput = this.businessNumber;
        this.fragment.memoInput = this.password;
        final PaymentLaunchAction paymentLaunchAction = new PaymentLaunchAction(this.fragment, 1);
        // Only a result of exactly 0 runs the action directly; any other value takes the request
        // path below.
        if (ContextCompat.checkSelfPermission(this.fragment.requireContext(), "android.permission.CAMERA") == 0) {
            paymentLaunchAction.invoke();
            return;
        }
        // Camera permission missing: remember the action and request it first
        this.fragment.featureName = "\uce74\ub4dc \uc778\uc2dd";
        // The pending action is stored before the request is started, so it is already in place
        // when the request is answered.
        this.fragment.timerJob = paymentLaunchAction;
        this.fragment.smsPermissionLauncher.launch("android.permission.CAMERA");
    }
}
