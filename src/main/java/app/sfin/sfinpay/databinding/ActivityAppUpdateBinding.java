/*
 * View binding for activity_app_update.xml (the update offer), written as the Android build
 * generates it: fields for the views AppUpdateActivity uses, and bind, which finds each by id and
 * throws NullPointerException naming the first one that is missing.
 */
package app.sfin.sfinpay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
 * Both inflate overloads end in bind, which is the one method here that checks the layout; the
 * public constructor takes views as given and checks nothing. bind tries the six ids in a fixed
 * order inside one labelled block, so the lookup order decides which absent view is reported. All
 * fields are final and set once.
 */
public final class ActivityAppUpdateBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnClose;

    @NonNull
    public final Button btnUpdate;

    @NonNull
    public final ProgressBar pbUpdateDownload;

    @NonNull
    public final TextView tvUpdateMsg;

    @NonNull
    public final TextView tvUpdateStatus;

    @NonNull
    public final TextView tvVersion;

    /**
     * Nothing is looked up or null-checked here; a caller building the binding directly must pass
     * views from one activity_app_update layout.
     */
    public ActivityAppUpdateBinding(@NonNull LinearLayout rootView, @NonNull Button btnClose,
            @NonNull Button btnUpdate, @NonNull ProgressBar pbUpdateDownload,
            @NonNull TextView tvUpdateMsg, @NonNull TextView tvUpdateStatus,
            @NonNull TextView tvVersion) {
        this.rootView = rootView;
        this.btnClose = btnClose;
        this.btnUpdate = btnUpdate;
        this.pbUpdateDownload = pbUpdateDownload;
        this.tvUpdateMsg = tvUpdateMsg;
        this.tvUpdateStatus = tvUpdateStatus;
        this.tvVersion = tvVersion;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAppUpdateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAppUpdateBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach stays false so that inflate returns the inflated root, which bind needs; with
        // attach true the inflater would return the parent. Passing the parent still lets layout
        // params of its type be built for the root.
        View root = inflater.inflate(R.layout.activity_app_update, parent, false);
        // parent must be non-null when this is true, or addView throws; the root is added before
        // bind, so if bind then throws, the root stays in the parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAppUpdateBinding bind(@NonNull View rootView) {
        int id;
        // Each step sets id before its lookup, so a break leaves id on the view not found; if
        // btnClose and tvVersion are both absent, only btnClose is named.
        missingId: {
            id = R.id.btnClose;
            Button btnClose = ViewBindings.findChildViewById(rootView, id);
            if (btnClose == null) {
                break missingId;
            }
            id = R.id.btnUpdate;
            Button btnUpdate = ViewBindings.findChildViewById(rootView, id);
            if (btnUpdate == null) {
                break missingId;
            }
            id = R.id.pbUpdateDownload;
            ProgressBar pbUpdateDownload = ViewBindings.findChildViewById(rootView, id);
            if (pbUpdateDownload == null) {
                break missingId;
            }
            id = R.id.tvUpdateMsg;
            TextView tvUpdateMsg = ViewBindings.findChildViewById(rootView, id);
            if (tvUpdateMsg == null) {
                break missingId;
            }
            id = R.id.tvUpdateStatus;
            TextView tvUpdateStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvUpdateStatus == null) {
                break missingId;
            }
            id = R.id.tvVersion;
            TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
            if (tvVersion == null) {
                break missingId;
            }
            return new ActivityAppUpdateBinding((LinearLayout) rootView, btnClose, btnUpdate,
                    pbUpdateDownload, tvUpdateMsg, tvUpdateStatus, tvVersion);
        }
        // getResourceName gives the package:type/entry form, so a layout without tvUpdateStatus
        // yields a message ending in id/tvUpdateStatus.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
