/*
 * Applies a terms filter when a filter chip is clicked. It logs the click, stores either no
 * article id (for the show-all chip) or the chosen section's article number on the activity, then
 * asks the activity to re-run its search filter.
 */
package ui;

import android.view.View;

import app.sfin.sfinpay.activity.TermsDetailActivity;

import java.util.concurrent.ExecutorService;

import kotlin.jvm.internal.Intrinsics;

import app.log.AppLog;

import app.terms.TermsSection;

public final class TermsFilterClickListener implements View.OnClickListener {
    public final TermsDetailActivity activity;
    public final boolean showAll;
    public final TermsSection filterItem;

    public TermsFilterClickListener(TermsDetailActivity termsDetailActivity, boolean showAll, TermsSection termsSection) {
        this.activity = termsDetailActivity;
        this.showAll = showAll;
        this.filterItem = termsSection;
    }

    @Override
    public final void onClick(View view) {
        int currentIndex = TermsDetailActivity.DEFAULT_INDEX;
        ExecutorService executor = AppLog.executor;
        Intrinsics.checkNotNull(view);
        AppLog.logClick(view);
        // When showAll is true, filterItem is never read, so the show-all chip's listener can
        // carry no section.
        this.activity.expandedArticle = this.showAll ? null : this.filterItem.articleNo;
        this.activity.renderSections();
    }
}
