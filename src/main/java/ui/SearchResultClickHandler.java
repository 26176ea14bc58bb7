/*
 * Click callback for the search result screen; it returns unit after acting.
 */
package ui;

import android.view.View;

import app.sfin.sfinpay.activity.SearchResultActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class SearchResultClickHandler implements Function1 {
    public final int action;
    public final SearchResultActivity activity;

    public SearchResultClickHandler(SearchResultActivity searchResultActivity, int action) {
        this.action = action;
        this.activity = searchResultActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        SearchResultActivity searchResultActivity = this.activity;
        View view = (View) obj;
        // Both action values lead to the same call, so any view routed here opens the search
        // popup. Before that, the view is passed to Intrinsics.checkNotNullParameter with the name "it".
        switch (this.action) {
            case 0:
                int defaultValue = SearchResultActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(view, "it");
                searchResultActivity.openSearchPopup();
                return unit;
            default:
                int defaultValue2 = SearchResultActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(view, "it");
                searchResultActivity.openSearchPopup();
                return unit;
        }
    }
}
