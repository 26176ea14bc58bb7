/*
 * View binding for activity_terms_policies.xml (terms list, company and customer-centre info), written as
 * the Android build generates it. bind looks up each view by id in the order TermsPoliciesActivity does and
 * throws NullPointerException naming the first one that is missing; scrollContent and tv_cs_call are
 * required but not kept. The root is passed twice, as the root and as rootLayout.
 */
package app.sfin.sfinpay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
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
 * Holder of the terms-policies views with final fields; bind builds it only after all nine id
 * lookups succeed.
 */
public final class ActivityTermsPoliciesBinding implements ViewBinding {
    /**
     * getRoot returns this; bind passes the same object again as rootLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout llCompanyRows;

    @NonNull
    public final LinearLayout llCustomerCenter;

    @NonNull
    public final LinearLayout llTermsRows;

    /**
     * Filled from the root view itself rather than a lookup, so when built by bind it is the
     * object getRoot returns.
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final TextView tvAppVersion;

    @NonNull
    public final TextView tvCopyright;

    @NonNull
    public final TextView tvCsHours;

    @NonNull
    public final TextView tvCsPhone;

    /**
     * Stores each argument as given, without checks; the first and fifth are the same object when
     * bind is the caller.
     */
    public ActivityTermsPoliciesBinding(@NonNull ConstraintLayout rootView,
            @NonNull LinearLayout llCompanyRows, @NonNull LinearLayout llCustomerCenter,
            @NonNull LinearLayout llTermsRows, @NonNull ConstraintLayout rootLayout,
            @NonNull TextView tvAppVersion, @NonNull TextView tvCopyright, @NonNull TextView tvCsHours,
            @NonNull TextView tvCsPhone) {
        this.rootView = rootView;
        this.llCompanyRows = llCompanyRows;
        this.llCustomerCenter = llCustomerCenter;
        this.llTermsRows = llTermsRows;
        this.rootLayout = rootLayout;
        this.tvAppVersion = tvAppVersion;
        this.tvCopyright = tvCopyright;
        this.tvCsHours = tvCsHours;
        this.tvCsPhone = tvCsPhone;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityTermsPoliciesBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the root keeps only XML layout parameters and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityTermsPoliciesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false, so the parent only supplies layout parameters and the view is
        // attached by hand below; attachToParent true with a null parent fails at addView.
        View root = inflater.inflate(R.layout.activity_terms_policies, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // A missing child makes bind throw, so this call throws that NullPointerException too.
        return bind(root);
    }

    @NonNull
    public static ActivityTermsPoliciesBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // id is set before each search, so a break leaves it naming the missing view; for example,
        // if tv_copyright is absent, tv_cs_call, tv_cs_hours and tv_cs_phone are never searched
        // and the message names tv_copyright.
        missingId: {
            id = R.id.ll_company_rows;
            LinearLayout llCompanyRows = ViewBindings.findChildViewById(rootView, id);
            if (llCompanyRows == null) {
                break missingId;
            }

            id = R.id.ll_customer_center;
            LinearLayout llCustomerCenter = ViewBindings.findChildViewById(rootView, id);
            if (llCustomerCenter == null) {
                break missingId;
            }

            id = R.id.ll_terms_rows;
            LinearLayout llTermsRows = ViewBindings.findChildViewById(rootView, id);
            if (llTermsRows == null) {
                break missingId;
            }

            id = R.id.scrollContent;
            // Here the id resolves to a ScrollView; if the view with this id had another type,
            // this assignment would throw ClassCastException instead of breaking to the
            // missing-view message.
            ScrollView scrollContent = ViewBindings.findChildViewById(rootView, id);
            if (scrollContent == null) {
                break missingId;
            }

            // A root that is not a ConstraintLayout throws ClassCastException here, before
            // tv_app_version and the later views are checked.
            ConstraintLayout rootLayout = (ConstraintLayout) rootView;

            id = R.id.tv_app_version;
            TextView tvAppVersion = ViewBindings.findChildViewById(rootView, id);
            if (tvAppVersion == null) {
                break missingId;
            }

            id = R.id.tv_copyright;
            TextView tvCopyright = ViewBindings.findChildViewById(rootView, id);
            if (tvCopyright == null) {
                break missingId;
            }

            id = R.id.tv_cs_call;
            TextView tvCsCall = ViewBindings.findChildViewById(rootView, id);
            if (tvCsCall == null) {
                break missingId;
            }

            id = R.id.tv_cs_hours;
            TextView tvCsHours = ViewBindings.findChildViewById(rootView, id);
            if (tvCsHours == null) {
                break missingId;
            }

            id = R.id.tv_cs_phone;
            TextView tvCsPhone = ViewBindings.findChildViewById(rootView, id);
            if (tvCsPhone == null) {
                break missingId;
            }

            // This second cast of the root cannot fail, since the one after scrollContent
            // succeeded.
            return new ActivityTermsPoliciesBinding((ConstraintLayout) rootView, llCompanyRows,
                    llCustomerCenter, llTermsRows, rootLayout, tvAppVersion, tvCopyright, tvCsHours,
                    tvCsPhone);
        }
        // Reached only through a break; the resource name of the failed id goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
