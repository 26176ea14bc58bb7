/*
 * View binding for fragment_payment.xml (the payment tab), written as the Android build generates it:
 * a field for each view with an id, the included PG check overlay as its own binding, and bind, which
 * finds each view by id and throws NullPointerException naming the first one that is missing.
 */
package app.sfin.sfinpay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.sfin.sfinpay.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/**
 * Instances come only from bind, since the constructor is private and both inflate overloads end
 * in bind. So each public field of a built binding refers to a view that bind found under the
 * root, and the root is the FrameLayout bind was given.
 */
public final class FragmentPaymentBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final TextView btnCancelLatest;
    @NonNull
    public final TextView btnClear;
    @NonNull
    public final TextView btnNum0;
    @NonNull
    public final TextView btnNum00;
    @NonNull
    public final TextView btnNum1;
    @NonNull
    public final TextView btnNum2;
    @NonNull
    public final TextView btnNum3;
    @NonNull
    public final TextView btnNum4;
    @NonNull
    public final TextView btnNum5;
    @NonNull
    public final TextView btnNum6;
    @NonNull
    public final TextView btnNum7;
    @NonNull
    public final TextView btnNum8;
    @NonNull
    public final TextView btnNum9;
    @NonNull
    public final Button btnPay;
    @NonNull
    public final FrameLayout fragmentCancel;
    /**
     * Holds a nested binding rather than a view: bind finds the included layout's root by id
     * pg_check and builds this from it with PgCheckBinding.bind.
     */
    @NonNull
    public final PgCheckBinding pgCheck;
    @NonNull
    public final TextView tabCard;
    @NonNull
    public final TextView tabCashReceipt;
    @NonNull
    public final TextView tabEasyPay;
    @NonNull
    public final TextView tabSmsKeyin;
    @NonNull
    public final TextView tvAmount;
    @NonNull
    public final TextView tvAmountDetail;
    /**
     * Parameters are positional and mirror the field order. bind passes 23 arguments, nineteen of
     * them TextView, so swapping two of them still compiles and silently swaps the fields. A
     * change to one view's position must therefore be made in the field, parameter, assignment and
     * bind's final call together.
     */
    private FragmentPaymentBinding(@NonNull FrameLayout rootView,
            @NonNull TextView btnCancelLatest,
            @NonNull TextView btnClear,
            @NonNull TextView btnNum0,
            @NonNull TextView btnNum00,
            @NonNull TextView btnNum1,
            @NonNull TextView btnNum2,
            @NonNull TextView btnNum3,
            @NonNull TextView btnNum4,
            @NonNull TextView btnNum5,
            @NonNull TextView btnNum6,
            @NonNull TextView btnNum7,
            @NonNull TextView btnNum8,
            @NonNull TextView btnNum9,
            @NonNull Button btnPay,
            @NonNull FrameLayout fragmentCancel,
            @NonNull PgCheckBinding pgCheck,
            @NonNull TextView tabCard,
            @NonNull TextView tabCashReceipt,
            @NonNull TextView tabEasyPay,
            @NonNull TextView tabSmsKeyin,
            @NonNull TextView tvAmount,
            @NonNull TextView tvAmountDetail) {
        this.rootView = rootView;
        this.btnCancelLatest = btnCancelLatest;
        this.btnClear = btnClear;
        this.btnNum0 = btnNum0;
        this.btnNum00 = btnNum00;
        this.btnNum1 = btnNum1;
        this.btnNum2 = btnNum2;
        this.btnNum3 = btnNum3;
        this.btnNum4 = btnNum4;
        this.btnNum5 = btnNum5;
        this.btnNum6 = btnNum6;
        this.btnNum7 = btnNum7;
        this.btnNum8 = btnNum8;
        this.btnNum9 = btnNum9;
        this.btnPay = btnPay;
        this.fragmentCancel = fragmentCancel;
        this.pgCheck = pgCheck;
        this.tabCard = tabCard;
        this.tabCashReceipt = tabCashReceipt;
        this.tabEasyPay = tabEasyPay;
        this.tabSmsKeyin = tabSmsKeyin;
        this.tvAmount = tvAmount;
        this.tvAmountDetail = tvAmountDetail;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPaymentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPaymentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates with attachToRoot false even when attaching, because inflating with true would
        // return the parent instead of the layout's root, and bind would then search and cast the
        // parent. Attaching is done separately by addView below.
        View root = inflater.inflate(R.layout.fragment_payment, parent, false);
        // When attachToParent is true the parent must be non-null, otherwise addView is called on
        // null and throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPaymentBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        missingId: {
            id = R.id.btn_cancel_latest;
            // Returns null when no view under rootView has this id. Its result type is taken from
            // the variable, so a view of another class with this id fails with ClassCastException
            // at the assignment instead of breaking out.
            TextView btnCancelLatest = ViewBindings.findChildViewById(rootView, id);
            if (btnCancelLatest == null) {
                break missingId;
            }

            id = R.id.btn_clear;
            TextView btnClear = ViewBindings.findChildViewById(rootView, id);
            if (btnClear == null) {
                break missingId;
            }

            id = R.id.btn_num_0;
            TextView btnNum0 = ViewBindings.findChildViewById(rootView, id);
            if (btnNum0 == null) {
                break missingId;
            }

            id = R.id.btn_num_00;
            TextView btnNum00 = ViewBindings.findChildViewById(rootView, id);
            if (btnNum00 == null) {
                break missingId;
            }

            id = R.id.btn_num_1;
            TextView btnNum1 = ViewBindings.findChildViewById(rootView, id);
            if (btnNum1 == null) {
                break missingId;
            }

            id = R.id.btn_num_2;
            TextView btnNum2 = ViewBindings.findChildViewById(rootView, id);
            if (btnNum2 == null) {
                break missingId;
            }

            id = R.id.btn_num_3;
            TextView btnNum3 = ViewBindings.findChildViewById(rootView, id);
            if (btnNum3 == null) {
                break missingId;
            }

            id = R.id.btn_num_4;
            TextView btnNum4 = ViewBindings.findChildViewById(rootView, id);
            if (btnNum4 == null) {
                break missingId;
            }

            id = R.id.btn_num_5;
            TextView btnNum5 = ViewBindings.findChildViewById(rootView, id);
            if (btnNum5 == null) {
                break missingId;
            }

            id = R.id.btn_num_6;
            TextView btnNum6 = ViewBindings.findChildViewById(rootView, id);
            if (btnNum6 == null) {
                break missingId;
            }

            id = R.id.btn_num_7;
            TextView btnNum7 = ViewBindings.findChildViewById(rootView, id);
            if (btnNum7 == null) {
                break missingId;
            }

            id = R.id.btn_num_8;
            TextView btnNum8 = ViewBindings.findChildViewById(rootView, id);
            if (btnNum8 == null) {
                break missingId;
            }

            id = R.id.btn_num_9;
            TextView btnNum9 = ViewBindings.findChildViewById(rootView, id);
            if (btnNum9 == null) {
                break missingId;
            }

            id = R.id.btn_pay;
            // The only lookup typed Button, so the view with id btn_pay must be a Button or a
            // subclass, while the other keys need only be TextView.
            Button btnPay = ViewBindings.findChildViewById(rootView, id);
            if (btnPay == null) {
                break missingId;
            }

            id = R.id.fragmentCancel;
            FrameLayout fragmentCancel = ViewBindings.findChildViewById(rootView, id);
            if (fragmentCancel == null) {
                break missingId;
            }

            id = R.id.pg_check;
            // The included layout's root is fetched as a plain View and handed to
            // PgCheckBinding.bind, which runs before the tab and amount lookups below, so anything
            // it throws stops bind before they are reached.
            View pgCheckView = ViewBindings.findChildViewById(rootView, id);
            if (pgCheckView == null) {
                break missingId;
            }
            PgCheckBinding pgCheck = PgCheckBinding.bind(pgCheckView);

            id = R.id.tab_card;
            TextView tabCard = ViewBindings.findChildViewById(rootView, id);
            if (tabCard == null) {
                break missingId;
            }

            id = R.id.tab_cash_receipt;
            TextView tabCashReceipt = ViewBindings.findChildViewById(rootView, id);
            if (tabCashReceipt == null) {
                break missingId;
            }

            id = R.id.tab_easy_pay;
            TextView tabEasyPay = ViewBindings.findChildViewById(rootView, id);
            if (tabEasyPay == null) {
                break missingId;
            }

            id = R.id.tab_sms_keyin;
            TextView tabSmsKeyin = ViewBindings.findChildViewById(rootView, id);
            if (tabSmsKeyin == null) {
                break missingId;
            }

            id = R.id.tv_amount;
            TextView tvAmount = ViewBindings.findChildViewById(rootView, id);
            if (tvAmount == null) {
                break missingId;
            }

            id = R.id.tv_amount_detail;
            TextView tvAmountDetail = ViewBindings.findChildViewById(rootView, id);
            if (tvAmountDetail == null) {
                break missingId;
            }

            // The cast assumes the layout's root is a FrameLayout; any other root type throws
            // ClassCastException here, after every lookup has succeeded.
            return new FragmentPaymentBinding((FrameLayout) rootView, btnCancelLatest, btnClear, btnNum0, btnNum00, btnNum1, btnNum2, btnNum3, btnNum4, btnNum5, btnNum6, btnNum7, btnNum8, btnNum9, btnPay, fragmentCancel, pgCheck, tabCard, tabCashReceipt, tabEasyPay, tabSmsKeyin, tvAmount, tvAmountDetail);
        }
        // Reached only through a break, so id still holds the lookup that returned null.
        // getResourceName gives the package:type/entry form, which makes the message readable in a
        // crash log.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown as an unchecked NullPointerException, so callers of bind or inflate are not
        // forced to catch it. A layout that lacks a required view fails when the binding is
        // created rather than at first use of a field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
