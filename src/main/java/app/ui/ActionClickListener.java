/*
 * Routes a single View click to one of eight actions chosen by kind, each reading its own pair of
 * objects from target and payload. The actions cover keypad shuffling, login field focus, search
 * refresh, payment cancellation prompts, list item clicks and text filling. Every branch except
 * the keypad shuffle first passes the view to Intrinsics.checkNotNull and AppLog.logClick before doing its
 * work. The casts in each branch fix which types a caller must supply for a given kind, and a
 * mismatch fails with ClassCastException only when the click happens.
 */
package app.ui;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.lifecycle.LifecycleOwnerKt;

import ui.PaymentHistoryAdapter;
import common.DispatchFunction;
import app.log.AppLog;
import app.model.Franchise;
import app.model.TransactionItem;
import app.payment.CalendarDayViewHolder;
import app.payment.FranchiseClickHandler;
import app.sfin.common.history.PaymentRecord;
import app.sfin.sfinpay.activity.LoginActivity;
import app.sfin.sfinpay.activity.SearchResultActivity;
import app.sfin.sfinpay.activity.VanHistoryActivity;
import app.task.CoroutineBlock;
import app.ui.list.FranchiseAdapter;


import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class ActionClickListener implements View.OnClickListener {
    // Selects which click action runs in onClick
    public final int kind;
    /**
     * Receiver of the action, whose type depends on kind, for example LoginActivity for kind 1 or
     * an adapter for kinds 4 and 5.
     */
    public final Object target;
    /**
     * Second argument of the action, such as the EditText to focus or the record to cancel; for
     * kind 0 it is the list of keypad buttons.
     */
    public final Object payload;

    /**
     * Argument order is target, kind, payload, which differs from the field order; swapping obj
     * and obj2 at a call site breaks the casts in onClick.
     */
    public ActionClickListener(Object obj, int i, Object obj2) {
        this.kind = i;
        this.target = obj;
        this.payload = obj2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.kind;
        Object obj = this.payload;
        Object obj2 = this.target;
        switch (i) {
            case 0:
                // Kind 0 reshuffles the keypad on every press and, unlike the other kinds, does
                // not log the click.
                PinPadHelper.shuffleKeypad((SecureRandom) obj2, (ArrayList) obj);
                return;
            case 1:
                LoginActivity loginActivity = (LoginActivity) obj2;
                EditText editText = (EditText) obj;
                int i2 = LoginActivity.DEFAULT_VALUE;
                ExecutorService executorService = AppLog.executor;
                Intrinsics.checkNotNull(view);
                AppLog.logClick(view);
                // Focus is requested and the cursor moved to the end of the existing text before
                // the keyboard is asked for, so typing continues after what is already there; flag
                // 1 is InputMethodManager.SHOW_IMPLICIT.
                editText.requestFocus();
                editText.setSelection(editText.getText().length());
                InputMethodManager inputMethodManager = (InputMethodManager) loginActivity.getSystemService(InputMethodManager.class);
                // getSystemService can return null, and then the keyboard is simply not shown.
                if (inputMethodManager != null) {
                    inputMethodManager.showSoftInput(editText, 1);
                    return;
                }
                return;
            case 2:
                Function0 grantCallback = (Function0) obj2;
                SearchResultActivity searchResultActivity = (SearchResultActivity) obj;
                int i3 = SearchResultActivity.DEFAULT_VALUE;
                ExecutorService executorService2 = AppLog.executor;
                Intrinsics.checkNotNull(view);
                AppLog.logClick(view);
                // The callback runs first, then the conditions are rendered and loading is shown,
                // all before the CoroutineBlock is started through launch.
                grantCallback.invoke();
                searchResultActivity.renderConditions();
                searchResultActivity.showLoading();
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(searchResultActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CoroutineBlock(searchResultActivity, null, 15));
                return;
            case 3:
                VanHistoryActivity vanHistoryActivity = (VanHistoryActivity) obj2;
                PaymentRecord paymentRecord = (PaymentRecord) obj;
                ExecutorService executorService3 = AppLog.executor;
                Intrinsics.checkNotNull(view);
                AppLog.logClick(view);
                int i4 = VanHistoryActivity.DEFAULT_VALUE;
                // When isCancelled reports true for the record, the click ends here and no popup
                // appears.
                if (vanHistoryActivity.isCancelled(paymentRecord)) {
                    return;
                }
                String methodLabel = paymentRecord.getMethodLabel();
                Double valueOf = Double.valueOf(paymentRecord.getTotalAmount());
                // Pattern #,##0 groups thousands and keeps no fraction digits, so a parsed value
                // of 1234567.0 is shown as 1,234,567.
                DecimalFormat decimalFormat = new DecimalFormat("#,##0");
                String str;
                try {
                    // The amount's text form has its "," removed before parsing;
                    // any exception in parsing or formatting is caught and the amount is shown as
                    // 0.
                    String digits = StringsKt.replace(valueOf.toString(), ",", "", false);
                    str = decimalFormat.format(Double.parseDouble(digits));
                } catch (Exception e) {
                    e.printStackTrace();
                    str = decimalFormat.format(0L);
                }
                // The prompt text combines the method label, the formatted amount and the approval
                // number, and the popup gets a new s_2 built from the activity and the record as
                // its callback.
                vanHistoryActivity.showPopup(methodLabel + " " + str + "원을 취소할까요?\n승인번호 " + paymentRecord.getAuthNo(), "결제 취소", true, true, new VanCancelConfirmCallback(vanHistoryActivity, paymentRecord));
                return;
            case 4:
                FranchiseAdapter franchiseAdapter = (FranchiseAdapter) obj2;
                Franchise franchise = (Franchise) obj;
                ExecutorService executorService4 = AppLog.executor;
                Intrinsics.checkNotNull(view);
                AppLog.logClick(view);
                // listener may be null; then the click is logged but nothing else happens.
                FranchiseClickHandler franchiseClickHandler = franchiseAdapter.listener;
                if (franchiseClickHandler != null) {
                    franchiseClickHandler.onFranchiseClick(franchise);
                    return;
                }
                return;
            case 5:
                PaymentHistoryAdapter paymentHistoryAdapter = (PaymentHistoryAdapter) obj2;
                TransactionItem transactionItem = (TransactionItem) obj;
                ExecutorService executorService5 = AppLog.executor;
                Intrinsics.checkNotNull(view);
                AppLog.logClick(view);
                // The owner is cast to TransactionClickListener; a null owner skips the call, while a
                // non-null owner of another type throws ClassCastException.
                TransactionClickListener requestSupport = (TransactionClickListener) paymentHistoryAdapter.owner;
                if (requestSupport != null) {
                    requestSupport.onTransactionClick(transactionItem);
                    return;
                }
                return;
            case 6:
                CalendarDayViewHolder calendarDayViewHolder = (CalendarDayViewHolder) obj2;
                PaymentHistoryAdapter paymentHistoryAdapter2 = (PaymentHistoryAdapter) obj;
                ExecutorService executorService6 = AppLog.executor;
                Intrinsics.checkNotNull(view);
                AppLog.logClick(view);
                // A result of -1 from getBindingAdapterPosition() skips dispatch; otherwise it is read again and used
                // both as the position given to invoke and as the index into the adapter's
                // items list.
                if (calendarDayViewHolder.getBindingAdapterPosition() != -1) {
                    ((DispatchFunction) paymentHistoryAdapter2.owner).invoke(calendarDayViewHolder.getBindingAdapterPosition(), ((List) paymentHistoryAdapter2.items).get(calendarDayViewHolder.getBindingAdapterPosition()));
                    return;
                }
                return;
            default:
                // The default branch covers every kind above 6 and replaces the EditText's content
                // with the payload string.
                EditText editText2 = (EditText) obj2;
                String str2 = (String) obj;
                ExecutorService executorService7 = AppLog.executor;
                Intrinsics.checkNotNull(view);
                AppLog.logClick(view);
                editText2.setText(str2);
                return;
        }
    }
}
