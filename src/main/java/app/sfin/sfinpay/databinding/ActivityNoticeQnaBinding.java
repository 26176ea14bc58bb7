/*
 * View binding for activity_notice_qna.xml (notices and Q&A list), written as the Android build generates
 * it: one field per view with an id, and bind throws NullPointerException naming the first missing view.
 * The screen header (back button, title, action) is an include without an id, looked up by the activity.
 */
package app.sfin.sfinpay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.sfin.sfinpay.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/**
 * bind is the only place the layout is checked: both inflate overloads end there, while the public
 * constructor accepts eleven views plus the root without checks. The lookups run from
 * btn_clear_search to tv_empty_title in one labelled block. The first id not found stops the pass
 * and becomes the exception text. The binding keeps final references only, with the root private
 * behind getRoot, so it carries no state beyond the inflated views.
 */
public final class ActivityNoticeQnaBinding implements ViewBinding {
    /**
     * Private, so outside code reaches the root only through getRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView btnClearSearch;

    @NonNull
    public final TextView chipAll;

    @NonNull
    public final TextView chipImportant;

    @NonNull
    public final TextView chipUnread;

    @NonNull
    public final EditText etSearch;

    @NonNull
    public final LinearLayout llEmpty;

    @NonNull
    public final LinearLayout llFilters;

    @NonNull
    public final LinearLayout llSearch;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView tvEmptyDesc;

    @NonNull
    public final TextView tvEmptyTitle;

    /**
     * The arguments must come from one activity_notice_qna layout; nothing here verifies that or
     * rejects null.
     */
    public ActivityNoticeQnaBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnClearSearch,
            @NonNull TextView chipAll, @NonNull TextView chipImportant, @NonNull TextView chipUnread,
            @NonNull EditText etSearch, @NonNull LinearLayout llEmpty, @NonNull LinearLayout llFilters,
            @NonNull LinearLayout llSearch, @NonNull RecyclerView recyclerView,
            @NonNull TextView tvEmptyDesc, @NonNull TextView tvEmptyTitle) {
        this.rootView = rootView;
        this.btnClearSearch = btnClearSearch;
        this.chipAll = chipAll;
        this.chipImportant = chipImportant;
        this.chipUnread = chipUnread;
        this.etSearch = etSearch;
        this.llEmpty = llEmpty;
        this.llFilters = llFilters;
        this.llSearch = llSearch;
        this.recyclerView = recyclerView;
        this.tvEmptyDesc = tvEmptyDesc;
        this.tvEmptyTitle = tvEmptyTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityNoticeQnaBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater builds no layout params for the root at this point.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityNoticeQnaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with attach false lets the inflater build the root's params for that
        // parent while still returning the inflated root, which bind must receive; with attach
        // true it would return the parent instead.
        View root = inflater.inflate(R.layout.activity_notice_qna, parent, false);
        // parent must be non-null when this is true, or addView throws; since the root is attached
        // before bind, a failing bind leaves it in the parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityNoticeQnaBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Each lookup sets id first, so a break carries the missing view's id out of the block; if
        // chip_unread and recycler_view are both absent, chip_unread is reported because it is
        // looked up first.
        missingId: {
            id = R.id.btn_clear_search;
            ImageView btnClearSearch = ViewBindings.findChildViewById(rootView, id);
            if (btnClearSearch == null) {
                break missingId;
            }

            id = R.id.chip_all;
            TextView chipAll = ViewBindings.findChildViewById(rootView, id);
            if (chipAll == null) {
                break missingId;
            }

            id = R.id.chip_important;
            TextView chipImportant = ViewBindings.findChildViewById(rootView, id);
            if (chipImportant == null) {
                break missingId;
            }

            id = R.id.chip_unread;
            TextView chipUnread = ViewBindings.findChildViewById(rootView, id);
            if (chipUnread == null) {
                break missingId;
            }

            id = R.id.et_search;
            EditText etSearch = ViewBindings.findChildViewById(rootView, id);
            if (etSearch == null) {
                break missingId;
            }

            id = R.id.ll_empty;
            LinearLayout llEmpty = ViewBindings.findChildViewById(rootView, id);
            if (llEmpty == null) {
                break missingId;
            }

            id = R.id.ll_filters;
            LinearLayout llFilters = ViewBindings.findChildViewById(rootView, id);
            if (llFilters == null) {
                break missingId;
            }

            id = R.id.ll_search;
            LinearLayout llSearch = ViewBindings.findChildViewById(rootView, id);
            if (llSearch == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            // Returned as found, with no adapter or layout manager set here.
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.tv_empty_desc;
            TextView tvEmptyDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvEmptyDesc == null) {
                break missingId;
            }

            id = R.id.tv_empty_title;
            TextView tvEmptyTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvEmptyTitle == null) {
                break missingId;
            }

            // Reached only after all eleven lookups succeed; the cast throws ClassCastException
            // when the root of the layout is not a ConstraintLayout.
            return new ActivityNoticeQnaBinding((ConstraintLayout) rootView, btnClearSearch, chipAll,
                    chipImportant, chipUnread, etSearch, llEmpty, llFilters, llSearch, recyclerView,
                    tvEmptyDesc, tvEmptyTitle);
        }
        // getResourceName yields package:id/name, so a layout missing et_search produces a message
        // ending in id/et_search.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
