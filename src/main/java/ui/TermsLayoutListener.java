/*
 * Refreshes TermsDetailActivity's progress bar on each global layout pass. It never unregisters
 * itself, so it runs on every layout for as long as it stays attached to the view tree.
 */
package ui;

import android.view.ViewTreeObserver;

import app.sfin.sfinpay.activity.TermsDetailActivity;

public final class TermsLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final TermsDetailActivity activity;

    public TermsLayoutListener(TermsDetailActivity termsDetailActivity) {
        this.activity = termsDetailActivity;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        int i = TermsDetailActivity.DEFAULT_INDEX;
        TermsDetailActivity termsDetailActivity = (TermsDetailActivity) this.activity;
        termsDetailActivity.updateReadProgress();
    }
}
