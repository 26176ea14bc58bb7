/*
 * View binding for fragment_cancel_payment.xml (cancel of the latest payment), written as the Android
 * build generates it. bind looks up each view by id in the order CancelPaymentFragment does and throws
 * NullPointerException naming the first one that is missing; the four value labels are required but not
 * kept. The constructor order is the one CancelPaymentFragment calls.
 */
package app.sfin.sfinpay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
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
 * Holder of the cancel-payment views with final fields, under a ScrollView root; bind searches
 * twenty ids and stores sixteen of them.
 */
public final class FragmentCancelPaymentBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final TextView btnVanHistory;

    /**
     * Declared as plain View, so only View methods are available on it without a cast.
     */
    @NonNull
    public final View dividerInstall;

    @NonNull
    public final LinearLayout rowInstall;

    @NonNull
    public final TextView tvApprovalNumber;

    @NonNull
    public final TextView tvCancelAmount;

    @NonNull
    public final TextView tvCancelTimeLimit;

    @NonNull
    public final TextView tvPaymentCardno;

    /**
     * Together with tvTotalLabel, the only label views stored as fields; the other labels are
     * checked in bind but not kept.
     */
    @NonNull
    public final TextView tvPaymentCardnoLabel;

    @NonNull
    public final TextView tvPaymentInstall;

    @NonNull
    public final TextView tvPaymentMethod;

    @NonNull
    public final TextView tvPaymentTime;

    @NonNull
    public final TextView tvSupplyAmount;

    @NonNull
    public final TextView tvTotalLabel;

    @NonNull
    public final TextView tvVatAmount;

    /**
     * Declared as plain View; viewGaugeTrack beside it is typed as a FrameLayout.
     */
    @NonNull
    public final View viewGaugeFill;

    @NonNull
    public final FrameLayout viewGaugeTrack;

    /**
     * Parameters follow the order of bind's lookups, with the four unkept labels left out; many of
     * them share the TextView type, so an argument put in the wrong position still compiles and
     * binds the wrong view, and any change must edit this list and the call in bind together.
     */
    public FragmentCancelPaymentBinding(@NonNull ScrollView rootView, @NonNull TextView btnVanHistory,
            @NonNull View dividerInstall, @NonNull LinearLayout rowInstall,
            @NonNull TextView tvApprovalNumber, @NonNull TextView tvCancelAmount,
            @NonNull TextView tvCancelTimeLimit, @NonNull TextView tvPaymentCardno,
            @NonNull TextView tvPaymentCardnoLabel, @NonNull TextView tvPaymentInstall,
            @NonNull TextView tvPaymentMethod, @NonNull TextView tvPaymentTime,
            @NonNull TextView tvSupplyAmount, @NonNull TextView tvTotalLabel, @NonNull TextView tvVatAmount,
            @NonNull View viewGaugeFill, @NonNull FrameLayout viewGaugeTrack) {
        this.rootView = rootView;
        this.btnVanHistory = btnVanHistory;
        this.dividerInstall = dividerInstall;
        this.rowInstall = rowInstall;
        this.tvApprovalNumber = tvApprovalNumber;
        this.tvCancelAmount = tvCancelAmount;
        this.tvCancelTimeLimit = tvCancelTimeLimit;
        this.tvPaymentCardno = tvPaymentCardno;
        this.tvPaymentCardnoLabel = tvPaymentCardnoLabel;
        this.tvPaymentInstall = tvPaymentInstall;
        this.tvPaymentMethod = tvPaymentMethod;
        this.tvPaymentTime = tvPaymentTime;
        this.tvSupplyAmount = tvSupplyAmount;
        this.tvTotalLabel = tvTotalLabel;
        this.tvVatAmount = tvVatAmount;
        this.viewGaugeFill = viewGaugeFill;
        this.viewGaugeTrack = viewGaugeTrack;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentCancelPaymentBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the root keeps only XML layout parameters and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCancelPaymentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false, so the parent only supplies layout parameters and the view is
        // added by hand below; attachToParent true with a null parent fails at addView.
        View root = inflater.inflate(R.layout.fragment_cancel_payment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // A missing child makes bind throw, so this inflate throws the same NullPointerException.
        return bind(root);
    }

    @NonNull
    public static FragmentCancelPaymentBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // id is written before each search, so a break leaves it naming the missing view; for
        // example, if tv_supply_label is absent, the fourteen views before it were found,
        // tv_total_label and the four after it are never searched, and the message names
        // tv_supply_label.
        missingId: {
            id = R.id.btn_van_history;
            // The generic result is cast at this assignment, so a view with this id that is not a
            // TextView throws ClassCastException instead of reaching the missing-view message.
            TextView btnVanHistory = ViewBindings.findChildViewById(rootView, id);
            if (btnVanHistory == null) {
                break missingId;
            }

            id = R.id.divider_install;
            View dividerInstall = ViewBindings.findChildViewById(rootView, id);
            if (dividerInstall == null) {
                break missingId;
            }

            id = R.id.row_install;
            LinearLayout rowInstall = ViewBindings.findChildViewById(rootView, id);
            if (rowInstall == null) {
                break missingId;
            }

            id = R.id.tv_approval_number;
            TextView tvApprovalNumber = ViewBindings.findChildViewById(rootView, id);
            if (tvApprovalNumber == null) {
                break missingId;
            }

            id = R.id.tv_approval_number_label;
            TextView tvApprovalNumberLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvApprovalNumberLabel == null) {
                break missingId;
            }

            id = R.id.tv_cancel_amount;
            TextView tvCancelAmount = ViewBindings.findChildViewById(rootView, id);
            if (tvCancelAmount == null) {
                break missingId;
            }

            id = R.id.tv_cancel_time_limit;
            TextView tvCancelTimeLimit = ViewBindings.findChildViewById(rootView, id);
            if (tvCancelTimeLimit == null) {
                break missingId;
            }

            id = R.id.tv_payment_cardno;
            TextView tvPaymentCardno = ViewBindings.findChildViewById(rootView, id);
            if (tvPaymentCardno == null) {
                break missingId;
            }

            id = R.id.tv_payment_cardno_label;
            TextView tvPaymentCardnoLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvPaymentCardnoLabel == null) {
                break missingId;
            }

            id = R.id.tv_payment_install;
            TextView tvPaymentInstall = ViewBindings.findChildViewById(rootView, id);
            if (tvPaymentInstall == null) {
                break missingId;
            }

            id = R.id.tv_payment_install_label;
            TextView tvPaymentInstallLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvPaymentInstallLabel == null) {
                break missingId;
            }

            id = R.id.tv_payment_method;
            TextView tvPaymentMethod = ViewBindings.findChildViewById(rootView, id);
            if (tvPaymentMethod == null) {
                break missingId;
            }

            id = R.id.tv_payment_time;
            TextView tvPaymentTime = ViewBindings.findChildViewById(rootView, id);
            if (tvPaymentTime == null) {
                break missingId;
            }

            id = R.id.tv_supply_amount;
            TextView tvSupplyAmount = ViewBindings.findChildViewById(rootView, id);
            if (tvSupplyAmount == null) {
                break missingId;
            }

            id = R.id.tv_supply_label;
            TextView tvSupplyLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvSupplyLabel == null) {
                break missingId;
            }

            id = R.id.tv_total_label;
            TextView tvTotalLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvTotalLabel == null) {
                break missingId;
            }

            id = R.id.tv_vat_amount;
            TextView tvVatAmount = ViewBindings.findChildViewById(rootView, id);
            if (tvVatAmount == null) {
                break missingId;
            }

            id = R.id.tv_vat_label;
            TextView tvVatLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvVatLabel == null) {
                break missingId;
            }

            id = R.id.view_gauge_fill;
            View viewGaugeFill = ViewBindings.findChildViewById(rootView, id);
            if (viewGaugeFill == null) {
                break missingId;
            }

            id = R.id.view_gauge_track;
            FrameLayout viewGaugeTrack = ViewBindings.findChildViewById(rootView, id);
            if (viewGaugeTrack == null) {
                break missingId;
            }

            // Throws ClassCastException if the layout's root is not a ScrollView, even though all
            // twenty lookups succeeded.
            return new FragmentCancelPaymentBinding((ScrollView) rootView, btnVanHistory, dividerInstall,
                    rowInstall, tvApprovalNumber, tvCancelAmount, tvCancelTimeLimit, tvPaymentCardno,
                    tvPaymentCardnoLabel, tvPaymentInstall, tvPaymentMethod, tvPaymentTime, tvSupplyAmount,
                    tvTotalLabel, tvVatAmount, viewGaugeFill, viewGaugeTrack);
        }
        // Reached only through a break; id holds the failed lookup's id, which is turned into a
        // resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
