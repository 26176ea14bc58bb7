/*
 * Validates and submits the payment form when its button is clicked, choosing the flow from
 * paymentInfo.W. For "sms" it checks the phone digits and the customer name, then runs a
 * DispatchAction either at once or from a privacy bottom sheet. For any other value it checks, in
 * order, the card number parts, expiry, birth or business number, password, customer name and
 * phone. It then dismisses the form sheet, shows loading and starts KeyInPaymentFlow in the
 * fragment's lifecycle scope. Each failed check shows one notice dialog and stops, so a click
 * reports only the first problem.
 */
package app.payment;

import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.lifecycle.LifecycleOwnerKt;

import logging.AppLogger;
import app.ui.ActionDispatcher;
import app.sfin.sfinpay.R;
import app.sfin.sfinpay.application.App;
import app.task.CameraCoroutine;
import util.ClickBinder;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import java.util.List;

public final class PaymentSubmitClickListener implements Function1 {
    public final Ref.ObjectRef paymentInfo;
    public final PaymentFragment fragment;
    public final EditText birthOrBizNoInput;
    public final EditText passwordInput;
    public final EditText expiryMonthInput;
    public final EditText expiryYearInput;
    /**
     * Installment month values that line up with the spinner's rows. Each entry must be a Number,
     * because the selected one is cast to Number.
     */
    public final List installMonthOptions;
    public final Spinner installmentSpinner;
    public final EditText cardNumberPart1;
    public final EditText cardNumberPart2;
    public final EditText cardNumberPart3;
    public final EditText cardNumberPart4;
    /**
     * When W is true, birthOrBizNoInput must yield 10 characters; when W is false, it must yield
     * 6.
     */
    public final Ref.BooleanRef businessToggle;
    /**
     * The sheet that holds this form. In the card path it is dismissed only after every check has
     * passed; in the SMS path it is handed to DispatchAction.
     */
    public final BottomSheetDialog bottomSheet;
    public final EditText smsPhoneInput;
    public final EditText smsNameInput;
    public final EditText customerNameInput;
    public final EditText customerPhoneInput;

    public PaymentSubmitClickListener(final Ref.ObjectRef paymentInfo, final PaymentFragment fragment, final EditText birthOrBizNoInput, final EditText passwordInput, final EditText expiryMonthInput, final EditText expiryYearInput, final List installMonthOptions, final Spinner installmentSpinner, final EditText cardNumberPart1, final EditText cardNumberPart2, final EditText cardNumberPart3, final EditText cardNumberPart4, final Ref.BooleanRef businessToggle, final BottomSheetDialog bottomSheet, final EditText smsPhoneInput, final EditText smsNameInput, final EditText customerNameInput, final EditText customerPhoneInput) {
        this.paymentInfo = paymentInfo;
        this.fragment = fragment;
        this.birthOrBizNoInput = birthOrBizNoInput;
        this.passwordInput = passwordInput;
        this.expiryMonthInput = expiryMonthInput;
        this.expiryYearInput = expiryYearInput;
        this.installMonthOptions = installMonthOptions;
        this.installmentSpinner = installmentSpinner;
        this.cardNumberPart1 = cardNumberPart1;
        this.cardNumberPart2 = cardNumberPart2;
        this.cardNumberPart3 = cardNumberPart3;
        this.cardNumberPart4 = cardNumberPart4;
        this.businessToggle = businessToggle;
        this.bottomSheet = bottomSheet;
        this.smsPhoneInput = smsPhoneInput;
        this.smsNameInput = smsNameInput;
        this.customerNameInput = customerNameInput;
        this.customerPhoneInput = customerPhoneInput;
    }

    @Override
    public final Object invoke(final Object o) {
        Intrinsics.checkNotNullParameter((View)o, "it");
        final boolean isSms = Intrinsics.areEqual(this.paymentInfo.element, "sms");
        final PaymentFragment fragment = this.fragment;
        final AppCompatDialog bottomSheet = this.bottomSheet;
        // The two branches read separate sets of inputs, and each click checks only the set for
        // the current tab.
        if (isSms) {
            final String extractDigits = PaymentFragment.extractDigits(this.smsPhoneInput);
            if (extractDigits.length() == 0) {
                PaymentFragment.showNoticeDialog(fragment, "\ud734\ub300\ud3f0 \ubc88\ud638\ub97c \uc785\ub825\ud574\uc8fc\uc138\uc694");
            }
            else {
                final int length = extractDigits.length();
                // The phone digit string must be 10 or 11 characters long: a result of 11 goes on
                // to the name check, while 9 or 12 shows the check-number notice instead.
                if (10 <= length && length < 12) {
                    final String trimmedText = PaymentFragment.getTrimmedText(this.smsNameInput);
                    if (trimmedText.length() == 0) {
                        PaymentFragment.showNoticeDialog(fragment, "\uace0\uac1d \uc774\ub984\uc744 \uc785\ub825\ud574\uc8fc\uc138\uc694");
                    }
                    else {
                        // The amount is logged before any request is made.
                        AppLogger.INSTANCE.log("SMS 결제 진행: 금액=" + fragment.amountDigits);
                        // DispatchAction holds the sheet, digits and name, so one instance can run
                        // right away or be handed to either privacy-sheet button.
                        final DispatchAction dispatchAction = new DispatchAction(bottomSheet, fragment, extractDigits, trimmedText, 0);
                        final SharedPreferences prefs = App.prefs;
                        Intrinsics.checkNotNull(prefs);
                        // Show the privacy notice first unless the user dismissed it for good
                        if (prefs.getBoolean("smsPrivacyPopupDismissed", false)) {
                            dispatchAction.invoke();
                        }
                        else {
                            final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(fragment.requireContext());
                            // Outside touches and the back key cannot close the sheet, so the user
                            // must press one of its two buttons. Both buttons are bound with
                            // dispatchAction.
                            bottomSheetDialog.setCanceledOnTouchOutside(false);
                            bottomSheetDialog.setCancelable(false);
                            LayoutInflater layoutInflater;
                            // The inflater is created once and cached on fragment.F0, so later
                            // sheets reuse it.
                            layoutInflater = fragment.getLayoutInflater();
                            final View inflate = layoutInflater.inflate(R.layout.bottom_sheet_privacy_policy, null);
                            bottomSheetDialog.setContentView(inflate);
                            bottomSheetDialog.getBehavior().setDraggable(false);
                            final TextView textView = (TextView)inflate.findViewById(R.id.tv_privacy_content);
                            final LinearLayout linearLayout = (LinearLayout)inflate.findViewById(R.id.ll_privacy_content);
                            final Button button = (Button)inflate.findViewById(R.id.btn_dont_show_again);
                            final Button button2 = (Button)inflate.findViewById(R.id.btn_confirm);
                            // A coroutine that receives the content text view and layout is
                            // started in the fragment's lifecycle scope. show() below does not
                            // wait for it to finish.
                            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CameraCoroutine(textView, fragment, linearLayout, null, 10));
                            Intrinsics.checkNotNull(button);
                            ClickBinder.bind(button, new DismissClickHandler(bottomSheetDialog, dispatchAction, 0));
                            Intrinsics.checkNotNull(button2);
                            ClickBinder.bind(button2, new DismissClickHandler(bottomSheetDialog, dispatchAction, 1));
                            bottomSheetDialog.show();
                        }
                    }
                }
                else {
                    PaymentFragment.showNoticeDialog(fragment, "\ud734\ub300\ud3f0 \ubc88\ud638\ub97c \ud655\uc778\ud574\uc8fc\uc138\uc694");
                }
            }
        }
        else {
            // The four card-number fields are combined into v, which is later passed to
            // KeyInPaymentFlow.
            final EditText[] elements = { this.cardNumberPart1, this.cardNumberPart2, this.cardNumberPart3, this.cardNumberPart4 };
            final String v = CollectionsKt.joinToString(CollectionsKt.listOf(elements), "", "", "", -1, "...", new ActionDispatcher(18));
            final String string = StringsKt.trim(this.birthOrBizNoInput.getText().toString()).toString();
            final String string2 = StringsKt.trim(this.passwordInput.getText().toString()).toString();
            final String string3 = StringsKt.trim(this.expiryMonthInput.getText().toString()).toString();
            final String string4 = StringsKt.trim(this.expiryYearInput.getText().toString()).toString();
            final int selectedItemPosition = this.installmentSpinner.getSelectedItemPosition();
            final List installMonthOptions = this.installMonthOptions;
            Object value;
            // An out-of-range position, such as -1 (Spinner.INVALID_POSITION) when nothing is
            // selected, falls back to 0 months.
            if (selectedItemPosition >= 0 && selectedItemPosition < installMonthOptions.size()) {
                value = installMonthOptions.get(selectedItemPosition);
            }
            else {
                value = 0;
            }
            final int i = ((Number)value).intValue();
            // The first three parts must be exactly 4 characters and the last at least 3, so both
            // 15-character (4+4+4+3) and 16-character numbers pass. These lengths are taken from
            // the raw field text.
            if (this.cardNumberPart1.getText().length() == 4 && this.cardNumberPart2.getText().length() == 4 && this.cardNumberPart3.getText().length() == 4 && this.cardNumberPart4.getText().length() >= 3) {
                // Both expiry fields must produce exactly 2 characters. A failure in either gives
                // the same notice.
                if (string4.length() == 2 && string3.length() == 2) {
                    if (!this.businessToggle.element && string.length() != 6) {
                        PaymentFragment.showNoticeDialog(fragment, "\uc0dd\ub144\uc6d4\uc77c\uc744 \ud655\uc778\ud574\uc8fc\uc138\uc694");
                    }
                    else if (this.businessToggle.element && string.length() != 10) {
                        PaymentFragment.showNoticeDialog(fragment, "\uc0ac\uc5c5\uc790\ubc88\ud638\ub97c \ud655\uc778\ud574\uc8fc\uc138\uc694");
                    }
                    else if (string2.length() != 2) {
                        PaymentFragment.showNoticeDialog(fragment, "\ube44\ubc00\ubc88\ud638\ub97c \ud655\uc778\ud574\uc8fc\uc138\uc694");
                    }
                    else {
                        final String string5 = StringsKt.trim(this.customerNameInput.getText().toString()).toString();
                        // The customer phone uses getDigits, not the SMS path's extractDigits, but
                        // it must meet the same 10-to-11-character rule.
                        final String digits = PaymentFragment.getDigits(this.customerPhoneInput);
                        if (string5.length() == 0) {
                            PaymentFragment.showNoticeDialog(fragment, "\uace0\uac1d \uc774\ub984\uc744 \uc785\ub825\ud574\uc8fc\uc138\uc694");
                        }
                        else if (digits.length() == 0) {
                            PaymentFragment.showNoticeDialog(fragment, "\uace0\uac1d \ud734\ub300\ud3f0 \ubc88\ud638\ub97c \uc785\ub825\ud574\uc8fc\uc138\uc694");
                        }
                        else {
                            final int length2 = digits.length();
                            if (10 <= length2 && length2 < 12) {
                                final AppLogger logger = AppLogger.INSTANCE;
                                final StringBuilder s = new StringBuilder("수기결제 진행: 유효기간=").append(string4).append("/").append(string3).append(", 금액=");
                                s.append(fragment.amountDigits);
                                logger.log(s.toString());
                                // The form sheet closes only after every check has passed, so a
                                // failed check leaves the entered values on screen.
                                bottomSheet.dismiss();
                                // amountDigits must be a non-empty digit string within long range,
                                // or Long.parseLong throws NumberFormatException.
                                final long long1 = Long.parseLong(fragment.amountDigits);
                                // The expiry is passed as year followed by month: a year field of
                                // "29" and a month field of "11" become "2911".
                                final String string6 = string4.concat(string3);
                                fragment.showLoading();
                                // KeyInPaymentFlow receives, in this order: the amount, customer
                                // name, phone digits, combined card string, expiry, birth or
                                // business number, password and installment months.
                                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> KeyInPaymentFlowKt.keyInPaymentFlow(fragment, long1, string5, digits, v, string6, string, string2, i, continuation));
                            }
                            else {
                                PaymentFragment.showNoticeDialog(fragment, "\uace0\uac1d \ud734\ub300\ud3f0 \ubc88\ud638\ub97c \ud655\uc778\ud574\uc8fc\uc138\uc694");
                            }
                        }
                    }
                }
                else {
                    PaymentFragment.showNoticeDialog(fragment, "\uc720\ud6a8\uae30\uac04\uc744 \ud655\uc778\ud574\uc8fc\uc138\uc694");
                }
            }
            else {
                PaymentFragment.showNoticeDialog(fragment, "\uce74\ub4dc \ubc88\ud638\ub97c \ud655\uc778\ud574\uc8fc\uc138\uc694");
            }
        }
        // Every path returns kc.m_2.a, so validation failures show up only as dialogs.
        return Unit.INSTANCE;
    }
}
