/*
 * Shows a terms-and-policies screen: onCreate inflates the layout, checks that every required view
 * is present, builds the binding, sets the header, back button and version label, and hands two
 * TermsLoader instances (modes 1 and 0) to a0_2.q. populateTerms is static and takes the activity
 * as an argument; it rebuilds the terms list from a list of TermsSummaryDto. addInfoRow and
 * addDivider build label/value rows and thin separators inside any LinearLayout, with sizes
 * converted by dpToPx. The only shared state is the binding field, which must be assigned by
 * onCreate before populateTerms runs.
 */
package app.sfin.sfinpay.activity;

import app.sfin.sfinpay.databinding.ActivityTermsPoliciesBinding;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.viewbinding.ViewBindings;

import app.sfin.common.network.dto.TermsSummaryDto;
import app.sfin.sfinpay.R;

import ui.MultiModeHandler;
import ui.TermsCallbackDispatcher;
import terms.TermsLoader;
import c8.ClickListener;
import util.ClickBinder;
import app.util.Comparators;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import base.BaseDialogActivity;

import util.ViewCleaner;

public final class TermsPoliciesActivity extends BaseDialogActivity {
    /**
     * Terms type keys left out of the list even when the entry has content; populateTerms checks
     * every entry against this set.
     */
    public static final Set hiddenTermsKeys = SetsKt.setOf("PORTAL_LOCATION_TERMS");
    /**
     * Set only in onCreate; every read below checks for null and ends in a throw, so a call to
     * populateTerms before onCreate fails rather than drawing anything.
     */
    public ActivityTermsPoliciesBinding binding;

    public static final void populateTerms(app.sfin.sfinpay.activity.TermsPoliciesActivity termsPoliciesActivity, List list) {
        ActivityTermsPoliciesBinding activityTermsPoliciesBinding = termsPoliciesActivity.binding;
        if (activityTermsPoliciesBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        ((LinearLayout) activityTermsPoliciesBinding.llTermsRows).removeAllViews();
        List list2 = list;
        ArrayList arrayList = new ArrayList();
        for (Object obj : list2) {
            TermsSummaryDto termsSummaryDto = (TermsSummaryDto) obj;
            // An entry is kept only if it has content and its key is not hidden; from three
            // entries where one is PORTAL_LOCATION_TERMS and one has no content, one row remains.
            if (termsSummaryDto.getHasContent() && !hiddenTermsKeys.contains(termsSummaryDto.getTermsTypeKey())) {
                arrayList.add(obj);
            }
        }
        // The list built by j.D, not the filtered list, supplies both the empty check and the
        // rows.
        List<TermsSummaryDto> listD = CollectionsKt.sortedWith(arrayList, new Comparators(6));
        // With nothing left to show, a single info row carries a muted message in place of terms
        // rows, and the method returns without adding dividers.
        if (listD.isEmpty()) {
            ActivityTermsPoliciesBinding activityTermsPoliciesBinding2 = termsPoliciesActivity.binding;
            if (activityTermsPoliciesBinding2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            ViewGroup viewGroup = (LinearLayout) activityTermsPoliciesBinding2.llTermsRows;
            View viewInflate = LayoutInflater.from(termsPoliciesActivity).inflate(R.layout.item_info_row, viewGroup, false);
            ((TextView) viewInflate.findViewById(R.id.tv_row_label)).setVisibility(8);
            TextView textView = (TextView) viewInflate.findViewById(R.id.tv_row_value);
            textView.setText("약관 정보를 불러올 수 없습니다.");
            textView.setTextColor(termsPoliciesActivity.getColor(R.color.text_muted));
            viewGroup.addView(viewInflate);
            return;
        }
        // i is the index of the current row; a divider goes before every row but the first, so
        // three terms give three rows and two dividers.
        int i = 0;
        for (TermsSummaryDto termsSummaryDto2 : listD) {
            int i2 = i + 1;
            if (i < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            TermsSummaryDto termsSummaryDto3 = termsSummaryDto2;
            if (i > 0) {
                ActivityTermsPoliciesBinding activityTermsPoliciesBinding3 = termsPoliciesActivity.binding;
                if (activityTermsPoliciesBinding3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // Passing false makes addDivider add the separator without checking whether the
                // container is empty.
                termsPoliciesActivity.addDivider((LinearLayout) activityTermsPoliciesBinding3.llTermsRows, false);
            }
            LayoutInflater layoutInflaterFrom = LayoutInflater.from(termsPoliciesActivity);
            ActivityTermsPoliciesBinding activityTermsPoliciesBinding4 = termsPoliciesActivity.binding;
            if (activityTermsPoliciesBinding4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            View viewInflate2 = layoutInflaterFrom.inflate(R.layout.item_terms_row, (LinearLayout) activityTermsPoliciesBinding4.llTermsRows, false);
            ((TextView) viewInflate2.findViewById(R.id.tv_terms_title)).setText(termsSummaryDto3.getTitle());
            // Each row gets its own dispatcher holding this activity, mode 1 and the entry it was
            // built for, so a click acts on that entry.
            ClickBinder.bind(viewInflate2, new TermsCallbackDispatcher(termsPoliciesActivity, 1, termsSummaryDto3));
            ActivityTermsPoliciesBinding activityTermsPoliciesBinding5 = termsPoliciesActivity.binding;
            if (activityTermsPoliciesBinding5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            ((LinearLayout) activityTermsPoliciesBinding5.llTermsRows).addView(viewInflate2);
            i = i2;
        }
    }

    /**
     * Adds a divider and then a label/value row to the given container; the divider is skipped
     * when the container is still empty, so the first row has none above it.
     */
    public final void addInfoRow(LinearLayout linearLayout, String str, String str2) {
        boolean z = false;
        addDivider(linearLayout, true);
        View viewInflate = LayoutInflater.from(this).inflate(R.layout.item_info_row, (ViewGroup) linearLayout, false);
        TextView textView = (TextView) viewInflate.findViewById(R.id.tv_row_label);
        TextView textView2 = (TextView) viewInflate.findViewById(R.id.tv_row_value);
        textView.setText(str);
        ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
        // The label width is fixed at 64dp, so the values line up in one column.
        layoutParams.width = dpToPx(64);
        textView.setLayoutParams(layoutParams);
        // When the value is null or hd.j.u accepts it, a placeholder is shown in the chevron
        // colour instead of the primary text colour.
        if (str2 == null || StringsKt.isBlank(str2)) {
            str2 = "미등록";
            z = true;
        }
        textView2.setText(str2);
        textView2.setTextColor(getColor(z ? R.color.chevron : R.color.text_primary));
        linearLayout.addView(viewInflate);
    }

    /**
     * The product is truncated, not rounded: at density 2.75, 16dp gives 44px and 1dp gives 2px;
     * at density 0.75, 1dp gives 0px.
     */
    public final int dpToPx(int i) {
        return (int) (i * getResources().getDisplayMetrics().density);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        EdgeToEdge.enable(this);
        View viewInflate = getLayoutInflater().inflate(R.layout.activity_terms_policies, (ViewGroup) null, false);
        // i always holds the ID being checked, so the exception at the end names the first view
        // that was missing.
        int i = R.id.ll_company_rows;
        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(viewInflate, R.id.ll_company_rows);
        if (linearLayout != null) {
            i = R.id.ll_customer_center;
            LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(viewInflate, R.id.ll_customer_center);
            if (linearLayout2 != null) {
                i = R.id.ll_terms_rows;
                LinearLayout linearLayout3 = (LinearLayout) ViewBindings.findChildViewById(viewInflate, R.id.ll_terms_rows);
                if (linearLayout3 != null) {
                    i = R.id.scrollContent;
                    // scrollContent and tv_cs_call are only checked for presence; neither is
                    // passed to the binding.
                    if ((ScrollView) ViewBindings.findChildViewById(viewInflate, R.id.scrollContent) != null) {
                        ConstraintLayout constraintLayout = (ConstraintLayout) viewInflate;
                        i = R.id.tv_app_version;
                        TextView textView = (TextView) ViewBindings.findChildViewById(viewInflate, R.id.tv_app_version);
                        if (textView != null) {
                            i = R.id.tv_copyright;
                            TextView textView2 = (TextView) ViewBindings.findChildViewById(viewInflate, R.id.tv_copyright);
                            if (textView2 != null) {
                                i = R.id.tv_cs_call;
                                if ((TextView) ViewBindings.findChildViewById(viewInflate, R.id.tv_cs_call) != null) {
                                    i = R.id.tv_cs_hours;
                                    TextView textView4 = (TextView) ViewBindings.findChildViewById(viewInflate, R.id.tv_cs_hours);
                                    if (textView4 != null) {
                                        i = R.id.tv_cs_phone;
                                        TextView textView5 = (TextView) ViewBindings.findChildViewById(viewInflate, R.id.tv_cs_phone);
                                        if (textView5 != null) {
                                            // The root ConstraintLayout is passed twice, once as
                                            // the root and once as rootLayout.
                                            this.binding = new ActivityTermsPoliciesBinding(constraintLayout, linearLayout, linearLayout2, linearLayout3, constraintLayout, textView, textView2, textView4, textView5);
                                            setContentView(constraintLayout);
                                            ActivityTermsPoliciesBinding activityTermsPoliciesBinding = this.binding;
                                            if (activityTermsPoliciesBinding == null) {
                                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                throw null;
                                            }
                                            ViewCompat.setOnApplyWindowInsetsListener((ConstraintLayout) activityTermsPoliciesBinding.rootLayout, new MultiModeHandler(8));
                                            ((TextView) findViewById(R.id.tv_header_title)).setText(getString(R.string.terms_policies));
                                            ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(new ClickListener(6, this));
                                            ActivityTermsPoliciesBinding activityTermsPoliciesBinding2 = this.binding;
                                            if (activityTermsPoliciesBinding2 == null) {
                                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                throw null;
                                            }
                                            String versionName;
                                            try {
                                                versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                                            } catch (PackageManager.NameNotFoundException e) {
                                                versionName = "";
                                            }
                                            ((TextView) activityTermsPoliciesBinding2.tvAppVersion).setText("버전 " + versionName);
                                            // Two loaders start against the activity's lifecycle
                                            // owner, mode 1 before mode 0; nothing here orders
                                            // their completion.
                                            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new TermsLoader(this, 1).load(continuation));
                                            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new TermsLoader(this, 0).load(continuation));
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the nested lookups returned null, which aborts onCreate before
        // setContentView.
        String resourceName = viewInflate.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroy() {
        // Any exception from ViewCleaner is discarded, so teardown always reaches super.onDestroy.
        try {
            ViewCleaner.clean(getWindow().getDecorView());
        } catch (Exception unused) {
        }
        // System.gc only asks the runtime to collect and does not wait for it.
        System.gc();
        super.onDestroy();
    }

    public final void addDivider(LinearLayout linearLayout, boolean z) {
        // With z true, an empty container gets no divider; with z false, a divider is always
        // added.
        if (z && linearLayout.getChildCount() == 0) {
            return;
        }
        View view = new View(this);
        view.setBackgroundColor(getColor(R.color.divider_light));
        // -1 is MATCH_PARENT, so the divider spans the container's width at 1dp high, inset by
        // 16dp on each side.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, dpToPx(1));
        layoutParams.setMarginStart(dpToPx(16));
        layoutParams.setMarginEnd(dpToPx(16));
        linearLayout.addView(view, layoutParams);
    }
}
