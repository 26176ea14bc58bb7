/*
 * Scrolls the terms detail screen to one article when its section chip is clicked, then highlights
 * that chip. Each listener holds the activity and a fixed index into the activity's articleViews
 * list. On click it logs the click, looks up the article view, turns its position into a scroll
 * offset, scrolls there and asks the activity to highlight the chip at the same index.
 */
package ui;

import android.view.View;

import androidx.core.widget.NestedScrollView;

import app.sfin.sfinpay.activity.TermsDetailActivity;

import app.sfin.sfinpay.databinding.ActivityTermsDetailBinding;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

import kotlin.jvm.internal.Intrinsics;

import app.log.AppLog;

public final class TermsSectionClickListener implements View.OnClickListener {
    public final TermsDetailActivity activity;
    public final int index;

    public TermsSectionClickListener(TermsDetailActivity termsDetailActivity, int index) {
        this.activity = termsDetailActivity;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        int currentIndex = TermsDetailActivity.DEFAULT_INDEX;
        ExecutorService executor = AppLog.executor;
        Intrinsics.checkNotNull(view);
        AppLog.logClick(view);
        ArrayList articleViews = this.activity.sectionViews;
        Intrinsics.checkNotNullParameter(articleViews, "<this>");
        // Out-of-range indexes yield no view
        View articleView = (View) (this.index >= 0 && this.index < articleViews.size() ? articleViews.get(this.index) : null);
        // An index outside the list, such as 5 when only 3 articles exist, skips both the scroll
        // and the highlight.
        if (articleView == null) {
            return;
        }
        ActivityTermsDetailBinding termsDetailBinding = this.activity.binding;
        // A missing binding ends the click with an exception instead of doing nothing.
        if (termsDetailBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        NestedScrollView nestedScrollView = termsDetailBinding.scrollContent;
        int top = articleView.getTop();
        ActivityTermsDetailBinding termsDetailBinding2 = this.activity.binding;
        if (termsDetailBinding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // The article's top is measured inside articleContainer, so the container's own top is
        // added to get the offset within the scroll view; a container at 200 with an article at
        // 340 gives 540.
        int top2 = termsDetailBinding2.llBody.getTop() + top;
        // The call takes distances from the current scroll position, not targets: scrolled to 100
        // with a target of 540, it receives 440, and the x distance brings horizontal scroll back
        // to 0.
        nestedScrollView.smoothScrollBy(0 - nestedScrollView.getScrollX(), top2 - nestedScrollView.getScrollY());
        this.activity.selectTocChip(this.index);
    }
}
