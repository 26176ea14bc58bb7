/*
 * Clears one reference on SearchResultActivity when invoked: activePopup for kind 0, and
 * activeSheet for any other kind. Both branches return the same kc.m_2.a value.
 */
package ui;

import app.sfin.sfinpay.activity.SearchResultActivity;

public final class SearchResultFieldClearer implements yc.a_2 {

    public final SearchResultActivity activity;

    /**
     * Chooses which field a() resets: 0 resets activePopup, and any other value resets
     * activeSheet.
     */
    public final int kind;

    public SearchResultFieldClearer(SearchResultActivity searchResultActivity, int i) {
        this.kind = i;
        this.activity = searchResultActivity;
    }

    @Override // yc.a_2
    public final Object a() {
        switch (this.kind) {
            case 0:
                ((SearchResultActivity) this.activity).activePopup = null;
                return kc.m_2.a;
            default:
                ((SearchResultActivity) this.activity).activeSheet = null;
                return kc.m_2.a;
        }
    }
}
