/*
 * View binding for activity_search_result.xml (transaction search results), written as the Android build
 * generates it, except that SearchResultActivity builds it with the no-argument constructor and fills the
 * public fields itself, so the fields are not final. bind looks up each view by id in that activity's order
 * and throws NullPointerException naming the first one that is missing; hsv_conditions is required but not
 * kept.
 */
package app.sfin.sfinpay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.sfin.sfinpay.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/**
 * Holds the views of one search-result layout in public, mutable fields, so any holder can swap a
 * view after construction and every reader sees the swap.
 */
public final class ActivitySearchResultBinding implements ViewBinding {
    /**
     * getRoot hands this field back as is, so it stays null after the no-argument constructor
     * until something assigns it.
     */
    public ConstraintLayout root;

    public TextView btnEmptyEdit;

    public LinearLayout cardSummary;

    public LinearLayout llConditions;

    public LinearLayout llEmpty;

    public LinearLayout llGroups;

    public TextView tvPartialNotice;

    public TextView tvResultCount;

    public TextView tvTotalAmount;

    /**
     * Leaves all nine fields null, and nothing here checks them, so each field must be set before
     * the matching view is read.
     */
    public ActivitySearchResultBinding() {
    }

    /**
     * Stores each view bind found without checks; bind passes the root view, cast to
     * ConstraintLayout, as the first argument.
     */
    public ActivitySearchResultBinding(@NonNull ConstraintLayout root, @NonNull TextView btnEmptyEdit,
            @NonNull LinearLayout cardSummary, @NonNull LinearLayout llConditions,
            @NonNull LinearLayout llEmpty, @NonNull LinearLayout llGroups, @NonNull TextView tvPartialNotice,
            @NonNull TextView tvResultCount, @NonNull TextView tvTotalAmount) {
        this.root = root;
        this.btnEmptyEdit = btnEmptyEdit;
        this.cardSummary = cardSummary;
        this.llConditions = llConditions;
        this.llEmpty = llEmpty;
        this.llGroups = llGroups;
        this.tvPartialNotice = tvPartialNotice;
        this.tvResultCount = tvResultCount;
        this.tvTotalAmount = tvTotalAmount;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActivitySearchResultBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the root gets layout parameters only from the XML and stays
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySearchResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false even when attaching, so the parent only supplies layout parameters
        // here and the view is added by hand below; attachToParent true with a null parent fails
        // at addView.
        View root = inflater.inflate(R.layout.activity_search_result, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Any missing child makes bind throw, so both inflate methods throw the same
        // NullPointerException.
        return bind(root);
    }

    @NonNull
    public static ActivitySearchResultBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Each step stores its id in id before searching, so a break leaves id naming the view
        // that was not found; for example, if ll_empty is absent, the three views after it
        // (ll_groups, tv_partial_notice, tv_result_count and tv_total_amount) are never searched
        // and the message names ll_empty.
        missingId: {
            id = R.id.btn_empty_edit;
            TextView btnEmptyEdit = ViewBindings.findChildViewById(rootView, id);
            if (btnEmptyEdit == null) {
                break missingId;
            }

            id = R.id.card_summary;
            LinearLayout cardSummary = ViewBindings.findChildViewById(rootView, id);
            if (cardSummary == null) {
                break missingId;
            }

            id = R.id.hsv_conditions;
            HorizontalScrollView hsvConditions = ViewBindings.findChildViewById(rootView, id);
            if (hsvConditions == null) {
                break missingId;
            }

            id = R.id.ll_conditions;
            LinearLayout llConditions = ViewBindings.findChildViewById(rootView, id);
            if (llConditions == null) {
                break missingId;
            }

            id = R.id.ll_empty;
            LinearLayout llEmpty = ViewBindings.findChildViewById(rootView, id);
            if (llEmpty == null) {
                break missingId;
            }

            id = R.id.ll_groups;
            LinearLayout llGroups = ViewBindings.findChildViewById(rootView, id);
            if (llGroups == null) {
                break missingId;
            }

            id = R.id.tv_partial_notice;
            TextView tvPartialNotice = ViewBindings.findChildViewById(rootView, id);
            if (tvPartialNotice == null) {
                break missingId;
            }

            id = R.id.tv_result_count;
            TextView tvResultCount = ViewBindings.findChildViewById(rootView, id);
            if (tvResultCount == null) {
                break missingId;
            }

            id = R.id.tv_total_amount;
            TextView tvTotalAmount = ViewBindings.findChildViewById(rootView, id);
            if (tvTotalAmount == null) {
                break missingId;
            }

            // Throws ClassCastException if the layout's root is not a ConstraintLayout, even after
            // every child lookup succeeded.
            return new ActivitySearchResultBinding((ConstraintLayout) rootView, btnEmptyEdit, cardSummary,
                    llConditions, llEmpty, llGroups, tvPartialNotice, tvResultCount, tvTotalAmount);
        }
        // Reached only through a break; turns the numeric id into its resource name so the message
        // names a view rather than a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
