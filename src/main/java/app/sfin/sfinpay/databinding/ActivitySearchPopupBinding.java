/*
 * View binding for activity_search_popup.xml (transaction search conditions), written as the Android build
 * generates it. bind looks up each view by id in the order SearchPopupActivity does and throws
 * NullPointerException naming the first one that is missing; the labels, calendar icons, field rows and
 * card spinner are required but not kept. The root is passed twice, as the root and as rootWrapper.
 */
package app.sfin.sfinpay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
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
 * Both inflate overloads hand the new view to bind, the only method that checks the layout; the
 * public constructor stores whatever root and sixteen views it is given. bind walks twenty-five
 * ids in one labelled block and stops at the first one absent, so the lookup order decides which
 * missing view is reported. The root is cast partway through the pass rather than at the end. All
 * fields are final and set once, so a binding holds nothing that changes after construction.
 */
public final class ActivitySearchPopupBinding implements ViewBinding {
    /**
     * Private; getRoot returns it, and for a binding made by bind, rootWrapper refers to this same
     * FrameLayout.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView btnReset;

    @NonNull
    public final TextView btnSearch;

    @NonNull
    public final TextView chipCustom;

    @NonNull
    public final TextView chipLast7;

    @NonNull
    public final TextView chipLastMonth;

    @NonNull
    public final TextView chipThisMonth;

    @NonNull
    public final EditText etAmount;

    @NonNull
    public final EditText etApproval;

    @NonNull
    public final TextView etDateFrom;

    @NonNull
    public final TextView etDateTo;

    @NonNull
    public final ImageView ivClearAmount;

    @NonNull
    public final ImageView ivClearApproval;

    @NonNull
    public final ImageButton ivClose;

    @NonNull
    public final LinearLayout llDateFrom;

    @NonNull
    public final LinearLayout llDateTo;

    /**
     * bind fills this with the root cast to FrameLayout, so rootWrapper == getRoot() for any
     * binding bind returns; a direct constructor call may pass a different frame.
     */
    @NonNull
    public final FrameLayout rootWrapper;

    /**
     * No checks: a caller building the binding directly must pass views from one
     * activity_search_popup layout, and nothing rejects null.
     */
    public ActivitySearchPopupBinding(@NonNull FrameLayout rootView, @NonNull TextView btnReset,
            @NonNull TextView btnSearch, @NonNull TextView chipCustom, @NonNull TextView chipLast7,
            @NonNull TextView chipLastMonth, @NonNull TextView chipThisMonth, @NonNull EditText etAmount,
            @NonNull EditText etApproval, @NonNull TextView etDateFrom, @NonNull TextView etDateTo,
            @NonNull ImageView ivClearAmount, @NonNull ImageView ivClearApproval,
            @NonNull ImageButton ivClose, @NonNull LinearLayout llDateFrom, @NonNull LinearLayout llDateTo,
            @NonNull FrameLayout rootWrapper) {
        this.rootView = rootView;
        this.btnReset = btnReset;
        this.btnSearch = btnSearch;
        this.chipCustom = chipCustom;
        this.chipLast7 = chipLast7;
        this.chipLastMonth = chipLastMonth;
        this.chipThisMonth = chipThisMonth;
        this.etAmount = etAmount;
        this.etApproval = etApproval;
        this.etDateFrom = etDateFrom;
        this.etDateTo = etDateTo;
        this.ivClearAmount = ivClearAmount;
        this.ivClearApproval = ivClearApproval;
        this.ivClose = ivClose;
        this.llDateFrom = llDateFrom;
        this.llDateTo = llDateTo;
        this.rootWrapper = rootWrapper;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySearchPopupBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent, so the inflater builds no layout params for the root here.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySearchPopupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attach stays false so inflate returns the inflated root for bind rather than the parent;
        // passing the parent still lets the root's params be built for that container.
        View root = inflater.inflate(R.layout.activity_search_popup, parent, false);
        // parent must be non-null when this is true; the root is attached before bind, so if bind
        // throws, it stays in the parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySearchPopupBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Each step sets id before its lookup, so a break leaves id on the first view not found;
        // with both et_amount and tv_won absent, et_amount is reported.
        missingId: {
            id = R.id.btn_reset;
            TextView btnReset = ViewBindings.findChildViewById(rootView, id);
            if (btnReset == null) {
                break missingId;
            }

            id = R.id.btn_search;
            TextView btnSearch = ViewBindings.findChildViewById(rootView, id);
            if (btnSearch == null) {
                break missingId;
            }

            id = R.id.chip_custom;
            TextView chipCustom = ViewBindings.findChildViewById(rootView, id);
            if (chipCustom == null) {
                break missingId;
            }

            id = R.id.chip_last7;
            TextView chipLast7 = ViewBindings.findChildViewById(rootView, id);
            if (chipLast7 == null) {
                break missingId;
            }

            id = R.id.chip_last_month;
            TextView chipLastMonth = ViewBindings.findChildViewById(rootView, id);
            if (chipLastMonth == null) {
                break missingId;
            }

            id = R.id.chip_this_month;
            TextView chipThisMonth = ViewBindings.findChildViewById(rootView, id);
            if (chipThisMonth == null) {
                break missingId;
            }

            id = R.id.et_amount;
            EditText etAmount = ViewBindings.findChildViewById(rootView, id);
            if (etAmount == null) {
                break missingId;
            }

            id = R.id.et_approval;
            EditText etApproval = ViewBindings.findChildViewById(rootView, id);
            if (etApproval == null) {
                break missingId;
            }

            id = R.id.et_date_from;
            TextView etDateFrom = ViewBindings.findChildViewById(rootView, id);
            if (etDateFrom == null) {
                break missingId;
            }

            id = R.id.et_date_to;
            TextView etDateTo = ViewBindings.findChildViewById(rootView, id);
            if (etDateTo == null) {
                break missingId;
            }

            // Found only as a check: the local never reaches the constructor, yet removing this id
            // from the layout still makes bind throw.
            id = R.id.iv_calendar_from;
            ImageView ivCalendarFrom = ViewBindings.findChildViewById(rootView, id);
            if (ivCalendarFrom == null) {
                break missingId;
            }

            id = R.id.iv_calendar_to;
            ImageView ivCalendarTo = ViewBindings.findChildViewById(rootView, id);
            if (ivCalendarTo == null) {
                break missingId;
            }

            id = R.id.iv_clear_amount;
            ImageView ivClearAmount = ViewBindings.findChildViewById(rootView, id);
            if (ivClearAmount == null) {
                break missingId;
            }

            id = R.id.iv_clear_approval;
            ImageView ivClearApproval = ViewBindings.findChildViewById(rootView, id);
            if (ivClearApproval == null) {
                break missingId;
            }

            // Assigning the result to ImageButton makes the lookup throw ClassCastException if the
            // view with this id is another type; a null result still takes the missing-view path.
            id = R.id.iv_close;
            ImageButton ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            // ll_amount and ll_approval must exist even though only the two date rows are kept as
            // fields.
            id = R.id.ll_amount;
            LinearLayout llAmount = ViewBindings.findChildViewById(rootView, id);
            if (llAmount == null) {
                break missingId;
            }

            id = R.id.ll_approval;
            LinearLayout llApproval = ViewBindings.findChildViewById(rootView, id);
            if (llApproval == null) {
                break missingId;
            }

            id = R.id.ll_date_from;
            LinearLayout llDateFrom = ViewBindings.findChildViewById(rootView, id);
            if (llDateFrom == null) {
                break missingId;
            }

            id = R.id.ll_date_to;
            LinearLayout llDateTo = ViewBindings.findChildViewById(rootView, id);
            if (llDateTo == null) {
                break missingId;
            }

            // A missing sp_card throws like any other required view, although the Spinner is not
            // passed to the constructor.
            id = R.id.sp_card;
            Spinner spCard = ViewBindings.findChildViewById(rootView, id);
            if (spCard == null) {
                break missingId;
            }

            // This cast runs before the last five lookups, so a root that is not a FrameLayout
            // throws ClassCastException even when tv_date_separator through tv_won are absent; the
            // missing-view message is not reached in that case.
            FrameLayout rootWrapper = (FrameLayout) rootView;

            id = R.id.tv_date_separator;
            TextView tvDateSeparator = ViewBindings.findChildViewById(rootView, id);
            if (tvDateSeparator == null) {
                break missingId;
            }

            id = R.id.tv_label_amount;
            TextView tvLabelAmount = ViewBindings.findChildViewById(rootView, id);
            if (tvLabelAmount == null) {
                break missingId;
            }

            id = R.id.tv_label_approval;
            TextView tvLabelApproval = ViewBindings.findChildViewById(rootView, id);
            if (tvLabelApproval == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.tv_won;
            TextView tvWon = ViewBindings.findChildViewById(rootView, id);
            if (tvWon == null) {
                break missingId;
            }

            // Reached only after all twenty-five lookups succeed; this cast repeats the one above,
            // so it cannot fail here.
            return new ActivitySearchPopupBinding((FrameLayout) rootView, btnReset, btnSearch, chipCustom,
                    chipLast7, chipLastMonth, chipThisMonth, etAmount, etApproval, etDateFrom, etDateTo,
                    ivClearAmount, ivClearApproval, ivClose, llDateFrom, llDateTo, rootWrapper);
        }
        // getResourceName gives package:id/name, so a layout missing iv_close yields a message
        // ending in id/iv_close.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
