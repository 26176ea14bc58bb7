/*
 * Clears one search condition on SearchResultActivity when invoked: the approval number (authCd)
 * for kind 0, and the amount for any other kind. Both branches return Unit.
 */
package ui;

import app.sfin.sfinpay.activity.SearchResultActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SearchResultFieldClearer implements Function0 {

    public final SearchResultActivity activity;

    /**
     * Chooses which condition invoke() resets: 0 resets authCd, and any other value resets
     * amount.
     */
    public final int kind;

    public SearchResultFieldClearer(SearchResultActivity searchResultActivity, int i) {
        this.kind = i;
        this.activity = searchResultActivity;
    }

    @Override // Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                ((SearchResultActivity) this.activity).authCd = null;
                return Unit.INSTANCE;
            default:
                ((SearchResultActivity) this.activity).amount = null;
                return Unit.INSTANCE;
        }
    }
}
