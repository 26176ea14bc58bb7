/*
 * Click listener for TermsDetailActivity, chosen by kind, that logs each click. Kind 0 closes the
 * screen, and any other kind empties the input field.
 */
package ui;

import android.view.View;

import app.sfin.sfinpay.activity.TermsDetailActivity;

import app.sfin.sfinpay.databinding.ActivityTermsDetailBinding;
import app.log.AppLog;

import java.util.concurrent.ExecutorService;

import kotlin.jvm.internal.Intrinsics;

public final class TermsClickListener implements View.OnClickListener {

    public final int kind;

    public final TermsDetailActivity activity;

    public TermsClickListener(TermsDetailActivity termsDetailActivity, int i) {
        this.kind = i;
        this.activity = termsDetailActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                int i = TermsDetailActivity.DEFAULT_INDEX;
                ExecutorService executorService = AppLog.executor;
                Intrinsics.checkNotNull(view);
                AppLog.logClick(view);
                TermsDetailActivity termsDetailActivity = (TermsDetailActivity) this.activity;
                termsDetailActivity.finish();
                return;
            default:
                int i2 = TermsDetailActivity.DEFAULT_INDEX;
                ExecutorService executorService2 = AppLog.executor;
                Intrinsics.checkNotNull(view);
                AppLog.logClick(view);
                TermsDetailActivity termsDetailActivity2 = (TermsDetailActivity) this.activity;
                ActivityTermsDetailBinding termsDetailBinding = termsDetailActivity2.binding;
                if (termsDetailBinding != null) {
                    // Clears the existing Editable in place rather than replacing it. A null
                    // binding ends in zc.i.j("binding") followed by throw null.
                    termsDetailBinding.etSearch.getText().clear();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
        }
    }
}
