/*
 * View binding for fragment_setting.xml (the settings tab), written as the Android build generates it.
 * bind looks up each view by id in the order SettingFragment does and throws NullPointerException naming
 * the first one that is missing; llProfileSummary is required but not kept. The constructor takes the root
 * and then the kept views in id order, as SettingFragment calls it.
 */
package app.sfin.sfinpay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.sfin.sfinpay.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class FragmentSettingBinding implements ViewBinding {
    @NonNull
    private final NestedScrollView rootView;

    @NonNull
    public final TextView badgeNotice;

    /**
     * Typed plain View, so the view with id divider_van_history may be of any class, and its
     * lookup can fail only by being absent.
     */
    @NonNull
    public final View dividerVanHistory;

    @NonNull
    public final LinearLayout llAppInfo;

    @NonNull
    public final LinearLayout llFranchiseMange;

    @NonNull
    public final LinearLayout llLogUpload;

    @NonNull
    public final LinearLayout llLogout;

    @NonNull
    public final LinearLayout llNotice;

    @NonNull
    public final LinearLayout llQna;

    @NonNull
    public final LinearLayout llTermsPolicies;

    @NonNull
    public final LinearLayout llVanHistory;

    @NonNull
    public final TextView tvAppVersion;

    @NonNull
    public final TextView tvFranchiseMenuLabel;

    @NonNull
    public final TextView tvFranchiseSection;

    @NonNull
    public final TextView tvProfileCode;

    @NonNull
    public final TextView tvProfileInitial;

    @NonNull
    public final TextView tvProfileName;

    @NonNull
    public final TextView tvVanHistoryCount;

    /**
     * Seventeen views follow the root, including a run of eight LinearLayout parameters followed
     * by seven TextView ones. Passing two of the same type in the wrong order still compiles and
     * silently swaps the fields; bind's final call shows the expected order.
     */
    public FragmentSettingBinding(@NonNull NestedScrollView rootView, @NonNull TextView badgeNotice,
            @NonNull View dividerVanHistory, @NonNull LinearLayout llAppInfo,
            @NonNull LinearLayout llFranchiseMange, @NonNull LinearLayout llLogUpload,
            @NonNull LinearLayout llLogout, @NonNull LinearLayout llNotice, @NonNull LinearLayout llQna,
            @NonNull LinearLayout llTermsPolicies, @NonNull LinearLayout llVanHistory,
            @NonNull TextView tvAppVersion, @NonNull TextView tvFranchiseMenuLabel,
            @NonNull TextView tvFranchiseSection, @NonNull TextView tvProfileCode,
            @NonNull TextView tvProfileInitial, @NonNull TextView tvProfileName,
            @NonNull TextView tvVanHistoryCount) {
        this.rootView = rootView;
        this.badgeNotice = badgeNotice;
        this.dividerVanHistory = dividerVanHistory;
        this.llAppInfo = llAppInfo;
        this.llFranchiseMange = llFranchiseMange;
        this.llLogUpload = llLogUpload;
        this.llLogout = llLogout;
        this.llNotice = llNotice;
        this.llQna = llQna;
        this.llTermsPolicies = llTermsPolicies;
        this.llVanHistory = llVanHistory;
        this.tvAppVersion = tvAppVersion;
        this.tvFranchiseMenuLabel = tvFranchiseMenuLabel;
        this.tvFranchiseSection = tvFranchiseSection;
        this.tvProfileCode = tvProfileCode;
        this.tvProfileInitial = tvProfileInitial;
        this.tvProfileName = tvProfileName;
        this.tvVanHistoryCount = tvVanHistoryCount;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Always inflated unattached, since inflating with attachToRoot true would return the
        // parent, and bind would then cast the parent to NestedScrollView. Attachment happens
        // afterwards through addView.
        View root = inflater.inflate(R.layout.fragment_setting, parent, false);
        // With attachToParent true, parent must be non-null or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each step writes the id before the lookup and breaks out of the labeled block on the first
     * null, so the throw after the block reports exactly that id and skips every later lookup. For
     * example, with tv_profile_code absent, the fourteen lookups before it pass and the message
     * ends with its resource name.
     */
    @NonNull
    public static FragmentSettingBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        missingId: {
            id = R.id.badge_notice;
            // The result type comes from the variable, so a view with this id that is not a
            // TextView throws ClassCastException at the assignment instead of breaking out.
            TextView badgeNotice = ViewBindings.findChildViewById(rootView, id);
            if (badgeNotice == null) {
                break missingId;
            }

            id = R.id.divider_van_history;
            View dividerVanHistory = ViewBindings.findChildViewById(rootView, id);
            if (dividerVanHistory == null) {
                break missingId;
            }

            id = R.id.llAppInfo;
            LinearLayout llAppInfo = ViewBindings.findChildViewById(rootView, id);
            if (llAppInfo == null) {
                break missingId;
            }

            id = R.id.llFranchiseMange;
            LinearLayout llFranchiseMange = ViewBindings.findChildViewById(rootView, id);
            if (llFranchiseMange == null) {
                break missingId;
            }

            id = R.id.llLogUpload;
            LinearLayout llLogUpload = ViewBindings.findChildViewById(rootView, id);
            if (llLogUpload == null) {
                break missingId;
            }

            id = R.id.llLogout;
            LinearLayout llLogout = ViewBindings.findChildViewById(rootView, id);
            if (llLogout == null) {
                break missingId;
            }

            id = R.id.llNotice;
            LinearLayout llNotice = ViewBindings.findChildViewById(rootView, id);
            if (llNotice == null) {
                break missingId;
            }

            id = R.id.llProfileSummary;
            // Checked like the others, so a layout without it makes bind throw here, yet the found
            // view is dropped; code that needs it must look it up again from getRoot().
            LinearLayout llProfileSummary = ViewBindings.findChildViewById(rootView, id);
            if (llProfileSummary == null) {
                break missingId;
            }

            id = R.id.llQna;
            LinearLayout llQna = ViewBindings.findChildViewById(rootView, id);
            if (llQna == null) {
                break missingId;
            }

            id = R.id.llTermsPolicies;
            LinearLayout llTermsPolicies = ViewBindings.findChildViewById(rootView, id);
            if (llTermsPolicies == null) {
                break missingId;
            }

            id = R.id.llVanHistory;
            LinearLayout llVanHistory = ViewBindings.findChildViewById(rootView, id);
            if (llVanHistory == null) {
                break missingId;
            }

            id = R.id.tv_app_version;
            TextView tvAppVersion = ViewBindings.findChildViewById(rootView, id);
            if (tvAppVersion == null) {
                break missingId;
            }

            id = R.id.tv_franchise_menu_label;
            TextView tvFranchiseMenuLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvFranchiseMenuLabel == null) {
                break missingId;
            }

            id = R.id.tv_franchise_section;
            TextView tvFranchiseSection = ViewBindings.findChildViewById(rootView, id);
            if (tvFranchiseSection == null) {
                break missingId;
            }

            id = R.id.tv_profile_code;
            TextView tvProfileCode = ViewBindings.findChildViewById(rootView, id);
            if (tvProfileCode == null) {
                break missingId;
            }

            id = R.id.tv_profile_initial;
            TextView tvProfileInitial = ViewBindings.findChildViewById(rootView, id);
            if (tvProfileInitial == null) {
                break missingId;
            }

            id = R.id.tv_profile_name;
            TextView tvProfileName = ViewBindings.findChildViewById(rootView, id);
            if (tvProfileName == null) {
                break missingId;
            }

            id = R.id.tv_van_history_count;
            TextView tvVanHistoryCount = ViewBindings.findChildViewById(rootView, id);
            if (tvVanHistoryCount == null) {
                break missingId;
            }

            // The cast assumes a NestedScrollView root and throws ClassCastException for any other
            // type. llProfileSummary is absent from this argument list, which otherwise follows
            // the lookup order.
            return new FragmentSettingBinding((NestedScrollView) rootView, badgeNotice, dividerVanHistory,
                    llAppInfo, llFranchiseMange, llLogUpload, llLogout, llNotice, llQna, llTermsPolicies,
                    llVanHistory, tvAppVersion, tvFranchiseMenuLabel, tvFranchiseSection, tvProfileCode,
                    tvProfileInitial, tvProfileName, tvVanHistoryCount);
        }
        // Reached only by a break, with id still set to the lookup that returned null;
        // getResourceName renders it as package:type/entry.
        String missingId = rootView.getResources().getResourceName(id);
        // Unchecked, so callers are not forced to catch it, and a layout missing a required view
        // fails when the binding is created.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
