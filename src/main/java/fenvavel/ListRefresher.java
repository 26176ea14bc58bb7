/*
 * Shows or hides the merchant picker's empty label after the list was filled or filtered. The
 * label appears only when no merchant row is left (the "all merchants" row does not count): it
 * says that there are no merchants at all when the full list is empty, and that the search found
 * nothing otherwise.
 */
package fenvavel;

import android.view.View;
import android.widget.TextView;

import java.util.List;

public final class ListRefresher {
    private ListRefresher() {}

    public static void refresh(FenvaVelAdapter adapter, TextView emptyLabel, List merchants) {
        boolean hasMerchantRow = false;
        for (Object row : adapter.filtered) {
            if (row != null) {
                hasMerchantRow = true;
                break;
            }
        }
        if (hasMerchantRow) {
            emptyLabel.setVisibility(View.GONE);
            return;
        }
        emptyLabel.setText(merchants.isEmpty() ? "등록된 가맹점이 없습니다" : "검색 결과가 없습니다");
        emptyLabel.setVisibility(View.VISIBLE);
    }
}
