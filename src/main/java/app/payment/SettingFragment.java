/*
 * Drives a settings screen. w inflates fragment_setting and binds its required children into a
 * BadgeView held in binding. F fills the version label, wires eight menu rows to
 * SettingClickHandler codes, and starts a code-0 SettingsCoroutine. A and B then keep two things
 * current: the badge job and the payment-history row, which only franchise users see and which
 * counts today's uncancelled records. Every method that touches binding needs it set, which holds
 * from the end of w until x.
 */
package app.payment;

import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.viewbinding.ViewBindings;

import app.payment.history.PaymentHistoryStore;
import app.sfin.common.history.PaymentRecord;
import app.sfin.sfinpay.R;
import app.sfin.sfinpay.application.App;
import app.sfin.sfinpay.databinding.FragmentSettingBinding;
import logging.AppLogger;
import model.UserType;
import util.ClickBinder;
import refresh.RefreshTracker;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

public final class SettingFragment extends Fragment {
    /**
     * Assigned only once w has found every required child, and set to null in x; any access
     * outside that window fails a checkNotNull with a NullPointerException.
     */
    public FragmentSettingBinding binding;
    /**
     * Last job launched by refreshBadges, kept so that refreshBadges can skip launching another
     * while this one's b() returns true.
     */
    public Job badgeJob;
    public boolean loaded;
    /** Set while a version check (SettingClickHandler 6) is pending; its reply clears it. */
    public boolean isLoading;

    /**
     * The four strings go, in order, to tvProfileName, tvProfileCode, tvFranchiseSection and
     * tvFranchiseMenuLabel, and name also feeds the initial. binding must be set, or the first
     * checkNotNull throws before any text changes.
     */
    public static final void showProfile(SettingFragment fragment, String name, String phone, String birthDate, String role) {
        FragmentSettingBinding binding = fragment.binding;
        Intrinsics.checkNotNull(binding);
        ((TextView) binding.tvProfileName).setText(name);
        FragmentSettingBinding binding2 = fragment.binding;
        Intrinsics.checkNotNull(binding2);
        binding2.tvProfileCode.setText(phone);
        FragmentSettingBinding binding3 = fragment.binding;
        Intrinsics.checkNotNull(binding3);
        binding3.tvFranchiseSection.setText(birthDate);
        FragmentSettingBinding binding4 = fragment.binding;
        Intrinsics.checkNotNull(binding4);
        binding4.tvFranchiseMenuLabel.setText(role);

        FragmentSettingBinding binding5 = fragment.binding;
        Intrinsics.checkNotNull(binding5);
        // initial letter of the trimmed name
        binding5.tvProfileInitial.setText(StringsKt.take(StringsKt.trim((CharSequence) name).toString(), 1));
    }

    /**
     * Does nothing when hidden is true. Otherwise it restarts the badge job only when
     * RefreshTracker reports the "setting_badges" key stale, but it recomputes the franchise row
     * and count on every call whatever the staleness.
     */
    @Override
    public final void onHiddenChanged(boolean hidden) {
        if (hidden) {
            return;
        }
        if (RefreshTracker.INSTANCE.isStale("setting_badges")) {
            refreshBadges();
        }
        updateVanHistory();
    }

    /**
     * Sets y0 and stops if q() returns true. Otherwise it stamps "setting_badges", the same key A
     * checks, and then refreshes badges and the history row without any staleness test.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (isHidden()) {
            return;
        }
        // remember when the badges were last refreshed
        synchronized (RefreshTracker.INSTANCE) {
            // elapsedRealtime is monotonic and keeps counting through deep sleep, so the stamp is
            // unaffected by wall-clock changes. The lock on RefreshTracker.INSTANCE only orders
            // this write against other code that locks the same object.
            RefreshTracker.lastRefreshTimes.put("setting_badges", SystemClock.elapsedRealtime());
        }
        refreshBadges();
        updateVanHistory();
    }

    /**
     * Needs binding from w. Rows are bound in layout order with codes 1 (llFranchiseMange) through
     * 8 (llLogout); keep each code paired with its row when adding or reordering entries.
     */
    @Override
    public final void onViewCreated(View view, android.os.Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        FragmentSettingBinding badgeView = this.binding;
        Intrinsics.checkNotNull(badgeView);
        badgeView.tvAppVersion.setText("v" + appVersion());

        FragmentSettingBinding badgeView2 = this.binding;
        Intrinsics.checkNotNull(badgeView2);
        badgeView2.tvAppVersion.setOnLongClickListener(new CopyLongClickListener(1, this));

        FragmentSettingBinding badgeView3 = this.binding;
        Intrinsics.checkNotNull(badgeView3);
        ClickBinder.bind((LinearLayout) badgeView3.llFranchiseMange, new SettingClickHandler(this, 1));

        FragmentSettingBinding badgeView4 = this.binding;
        Intrinsics.checkNotNull(badgeView4);
        ClickBinder.bind((LinearLayout) badgeView4.llVanHistory, new SettingClickHandler(this, 2));

        FragmentSettingBinding badgeView5 = this.binding;
        Intrinsics.checkNotNull(badgeView5);
        ClickBinder.bind((LinearLayout) badgeView5.llNotice, new SettingClickHandler(this, 3));

        FragmentSettingBinding badgeView6 = this.binding;
        Intrinsics.checkNotNull(badgeView6);
        ClickBinder.bind((LinearLayout) badgeView6.llQna, new SettingClickHandler(this, 4));

        FragmentSettingBinding badgeView7 = this.binding;
        Intrinsics.checkNotNull(badgeView7);
        ClickBinder.bind((LinearLayout) badgeView7.llTermsPolicies, new SettingClickHandler(this, 5));

        FragmentSettingBinding badgeView8 = this.binding;
        Intrinsics.checkNotNull(badgeView8);
        ClickBinder.bind(badgeView8.llAppInfo, new SettingClickHandler(this, 6));

        FragmentSettingBinding badgeView9 = this.binding;
        Intrinsics.checkNotNull(badgeView9);
        ClickBinder.bind((LinearLayout) badgeView9.llLogUpload, new SettingClickHandler(this, 7));

        FragmentSettingBinding badgeView10 = this.binding;
        Intrinsics.checkNotNull(badgeView10);
        ClickBinder.bind((LinearLayout) badgeView10.llLogout, new SettingClickHandler(this, 8));

        // This code-0 job runs in the scope from k0_2.d(this) and is not stored in badgeJob, so
        // refreshBadges neither sees it nor skips because of it.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> SettingsCoroutineKt.loadProfile(this, continuation));
        // Sets the history row's visibility and count once here, before A or B run.
        updateVanHistory();
    }

    /**
     * Reads userType from App.preferences and falls back to "F" when the key is absent. The user
     * counts as franchise only if UserTypeParser.fromCode yields FRANCHISE. App.preferences must
     * be initialised, or checkNotNull throws.
     */
    public final void updateVanHistory() {
        UserType.Companion parser = UserType.Companion;
        SharedPreferences sharedPreferences = App.prefs;
        Intrinsics.checkNotNull(sharedPreferences);
        String string = sharedPreferences.getString("userType", "F");
        Intrinsics.checkNotNull(string);
        parser.getClass();
        boolean z = parser.fromName(string) == UserType.FRANCHISE;
        // 0 and 8 are View.VISIBLE and View.GONE. GONE also removes the row from layout, and the
        // divider is switched with it so no stray line remains.
        FragmentSettingBinding badgeView = this.binding;
        Intrinsics.checkNotNull(badgeView);
        ((LinearLayout) badgeView.llVanHistory).setVisibility(z ? 0 : 8);
        FragmentSettingBinding badgeView2 = this.binding;
        Intrinsics.checkNotNull(badgeView2);
        badgeView2.dividerVanHistory.setVisibility(z ? 0 : 8);
        // Non-franchise users return here, before the count, so tvVanHistoryCount keeps whatever
        // text it last held.
        if (!z) {
            return;
        }
        // count today's records that were not cancelled
        ArrayList list = PaymentHistoryStore.INSTANCE.filterTodayRecords(PaymentHistoryStore.INSTANCE.loadSortedRecords());
        // The ++count < 0 test only trips if the count wraps past Integer.MAX_VALUE. Example:
        // today's list holds three records and one is cancelled, so count ends at 2.
        int count = 0;
        if (!list.isEmpty()) {
            int size = list.size();
            int index = 0;
            while (index < size) {
                Object next = list.get(index);
                index++;
                if (!((PaymentRecord) next).isCancelled() && ++count < 0) {
                    CollectionsKt.throwCountOverflow();
                    throw null;
                }
            }
        }
        // A zero count, which includes an empty list, clears the label rather than showing zero. A
        // positive count is passed to MessageFormatter.concat with the two string pieces.
        FragmentSettingBinding badgeView3 = this.binding;
        Intrinsics.checkNotNull(badgeView3);
        ((TextView) badgeView3.tvVanHistoryCount).setText(count > 0 ? "오늘 " + count + "건" : "");
    }

    /**
     * Keeps at most one stored badge job. If badgeJob exists and its b() returns true, the call
     * does nothing. Otherwise a code-1 SettingsCoroutine is launched and replaces the stored job.
     */
    public final void refreshBadges() {
        Job job = this.badgeJob;
        if (job != null && job.isActive()) {
            return;
        }
        this.badgeJob = BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> SettingsCoroutineKt.loadBadges(this, continuation));
    }

    /**
     * Narrows the package's long version code to int, which keeps only the low 32 bits:
     * 0x100000005 becomes 5. Any exception from the lookup is logged and the method returns 0.
     */
    public final int getVersionCode() {
        long longVersionCode;
        try {
            longVersionCode = androidx.core.content.pm.PackageInfoCompat.getLongVersionCode(requireContext().getPackageManager().getPackageInfo(requireContext().getPackageName(), 0));
        } catch (Exception e) {
            AppLogger.INSTANCE.error("[Setting] versionCode 조회 실패: " + e);
            return 0;
        }
        return (int) longVersionCode;
    }

    /** The installed app's version name, sent with the version check. */
    public final String appVersion() {
        try {
            return requireContext().getPackageManager().getPackageInfo(requireContext().getPackageName(), 0).versionName;
        } catch (Exception e) {
            AppLogger.INSTANCE.error("[Setting] versionName 조회 실패: " + e);
            return "";
        }
    }

    /**
     * Inflates fragment_setting without attaching it, then looks up each child in turn. i always
     * holds the id being looked up, so the exception names the first missing view. Example: if
     * tv_app_version is absent, every earlier lookup succeeds, i is R.id.tv_app_version, and the
     * message reports that resource name.
     */
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, android.os.Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        View inflate = layoutInflater.inflate(R.layout.fragment_setting, viewGroup, false);
        int i = R.id.badge_notice;
        TextView textView = (TextView) ViewBindings.findChildViewById(inflate, R.id.badge_notice);
        if (textView != null) {
            i = R.id.divider_van_history;
            View divider = ViewBindings.findChildViewById(inflate, R.id.divider_van_history);
            if (divider != null) {
                i = R.id.llAppInfo;
                LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.llAppInfo);
                if (linearLayout != null) {
                    i = R.id.llFranchiseMange;
                    LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.llFranchiseMange);
                    if (linearLayout2 != null) {
                        i = R.id.llLogUpload;
                        LinearLayout linearLayout3 = (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.llLogUpload);
                        if (linearLayout3 != null) {
                            i = R.id.llLogout;
                            LinearLayout linearLayout4 = (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.llLogout);
                            if (linearLayout4 != null) {
                                i = R.id.llNotice;
                                LinearLayout linearLayout5 = (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.llNotice);
                                if (linearLayout5 != null) {
                                    i = R.id.llProfileSummary;
                                    // llProfileSummary must exist, but it is only checked and is
                                    // not kept in the binding.
                                    if ((LinearLayout) ViewBindings.findChildViewById(inflate, R.id.llProfileSummary) != null) {
                                        i = R.id.llQna;
                                        LinearLayout linearLayout7 = (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.llQna);
                                        if (linearLayout7 != null) {
                                            i = R.id.llTermsPolicies;
                                            LinearLayout linearLayout8 = (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.llTermsPolicies);
                                            if (linearLayout8 != null) {
                                                i = R.id.llVanHistory;
                                                LinearLayout linearLayout9 = (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.llVanHistory);
                                                if (linearLayout9 != null) {
                                                    // The inflated root itself is cast, so a layout
                                                    // whose root is not a NestedScrollView throws
                                                    // ClassCastException here.
                                                    NestedScrollView nestedScrollView = (NestedScrollView) inflate;
                                                    i = R.id.tv_app_version;
                                                    TextView textView2 = (TextView) ViewBindings.findChildViewById(inflate, R.id.tv_app_version);
                                                    if (textView2 != null) {
                                                        i = R.id.tv_franchise_menu_label;
                                                        TextView textView3 = (TextView) ViewBindings.findChildViewById(inflate, R.id.tv_franchise_menu_label);
                                                        if (textView3 != null) {
                                                            i = R.id.tv_franchise_section;
                                                            TextView textView4 = (TextView) ViewBindings.findChildViewById(inflate, R.id.tv_franchise_section);
                                                            if (textView4 != null) {
                                                                i = R.id.tv_profile_code;
                                                                TextView textView5 = (TextView) ViewBindings.findChildViewById(inflate, R.id.tv_profile_code);
                                                                if (textView5 != null) {
                                                                    i = R.id.tv_profile_initial;
                                                                    TextView textView6 = (TextView) ViewBindings.findChildViewById(inflate, R.id.tv_profile_initial);
                                                                    if (textView6 != null) {
                                                                        i = R.id.tv_profile_name;
                                                                        TextView textView7 = (TextView) ViewBindings.findChildViewById(inflate, R.id.tv_profile_name);
                                                                        if (textView7 != null) {
                                                                            i = R.id.tv_van_history_count;
                                                                            TextView textView8 = (TextView) ViewBindings.findChildViewById(inflate, R.id.tv_van_history_count);
                                                                            if (textView8 != null) {
                                                                                // Reached only when all seventeen stored children
                                                                                // were found, so a failed lookup leaves the previous
                                                                                // binding untouched.
                                                                                this.binding = new FragmentSettingBinding(nestedScrollView, textView, divider, linearLayout, linearLayout2, linearLayout3, linearLayout4, linearLayout5, linearLayout7, linearLayout8, linearLayout9, textView2, textView3, textView4, textView5, textView6, textView7, textView8);
                                                                                Intrinsics.checkNotNullExpressionValue(nestedScrollView, "getRoot(...)");
                                                                                return nestedScrollView;
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    /**
     * Drops the view references and sets y0. From here until w runs again, every method that reads
     * binding throws NullPointerException.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        this.binding = null;
    }
}
