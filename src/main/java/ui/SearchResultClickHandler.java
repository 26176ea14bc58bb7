/*
 * Click callback for the search result screen; it returns unit after acting.
 */
package ui;

import android.view.View;

import app.sfin.sfinpay.activity.SearchResultActivity;

public final class SearchResultClickHandler implements yc.l_2 {
    public final int action;
    public final SearchResultActivity activity;

    public SearchResultClickHandler(SearchResultActivity searchResultActivity, int action) {
        this.action = action;
        this.activity = searchResultActivity;
    }

    @Override
    public final Object h(Object obj) {
        kc.m_2 unit = kc.m_2.a;
        SearchResultActivity searchResultActivity = this.activity;
        View view = (View) obj;
        // Both action values lead to the same call, so any view routed here opens the search
        // popup. Before that, the view is passed to zc.i.e with the name "it".
        switch (this.action) {
            case 0:
                int defaultValue = SearchResultActivity.DEFAULT_VALUE;
                zc.i.e(view, "it");
                searchResultActivity.openSearchPopup();
                return unit;
            default:
                int defaultValue2 = SearchResultActivity.DEFAULT_VALUE;
                zc.i.e(view, "it");
                searchResultActivity.openSearchPopup();
                return unit;
        }
    }
}
