/*
 * View binding for activity_van_history.xml (VAN payment history), written as the Android build generates
 * it: one field per view with an id, and bind throws NullPointerException naming the first missing view.
 * The screen header (back button, title) is an include without an id, looked up by the activity.
 */
package app.sfin.sfinpay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.sfin.sfinpay.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/**
 * Holds six looked-up views under a LinearLayout root; bind constructs it only when all six are
 * found.
 */
public final class ActivityVanHistoryBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView chipPending;

    @NonNull
    public final TextView chipRecent;

    @NonNull
    public final TextView chipToday;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SwipeRefreshLayout swipeRefresh;

    @NonNull
    public final TextView tvEmpty;

    /**
     * Assigns each argument to its field without checks; bind supplies them in the same order it
     * looks them up.
     */
    public ActivityVanHistoryBinding(@NonNull LinearLayout rootView, @NonNull TextView chipPending,
            @NonNull TextView chipRecent, @NonNull TextView chipToday, @NonNull RecyclerView recyclerView,
            @NonNull SwipeRefreshLayout swipeRefresh, @NonNull TextView tvEmpty) {
        this.rootView = rootView;
        this.chipPending = chipPending;
        this.chipRecent = chipRecent;
        this.chipToday = chipToday;
        this.recyclerView = recyclerView;
        this.swipeRefresh = swipeRefresh;
        this.tvEmpty = tvEmpty;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityVanHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the root keeps only XML layout parameters and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityVanHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false, so the parent only supplies layout parameters and the view is
        // added by hand below; attachToParent true with a null parent fails at addView.
        View root = inflater.inflate(R.layout.activity_van_history, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // If a child is missing, bind throws and so does this inflate.
        return bind(root);
    }

    @NonNull
    public static ActivityVanHistoryBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // id is written before each search, so a break leaves it naming the missing view; for
        // example, if chip_recent is absent, chip_today, recycler_view, swipe_refresh and tv_empty
        // are never searched and the message names chip_recent.
        missingId: {
            id = R.id.chip_pending;
            TextView chipPending = ViewBindings.findChildViewById(rootView, id);
            if (chipPending == null) {
                break missingId;
            }

            id = R.id.chip_recent;
            TextView chipRecent = ViewBindings.findChildViewById(rootView, id);
            if (chipRecent == null) {
                break missingId;
            }

            id = R.id.chip_today;
            TextView chipToday = ViewBindings.findChildViewById(rootView, id);
            if (chipToday == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            // The generic result is cast at this assignment, so a view with this id that is not a
            // RecyclerView throws ClassCastException rather than breaking out.
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.swipe_refresh;
            SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
            if (swipeRefresh == null) {
                break missingId;
            }

            id = R.id.tv_empty;
            TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
            if (tvEmpty == null) {
                break missingId;
            }

            // Throws ClassCastException if the layout's root is not a LinearLayout, after all six
            // lookups have passed.
            return new ActivityVanHistoryBinding((LinearLayout) rootView, chipPending, chipRecent, chipToday,
                    recyclerView, swipeRefresh, tvEmpty);
        }
        // Reached only through a break; converts the failed id to its resource name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
