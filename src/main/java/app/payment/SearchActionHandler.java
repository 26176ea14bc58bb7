/*
 * Runs one of three SalesCalendarFragment actions, chosen by actionId and fixed at construction. 0
 * opens SearchPopupActivity, 1 opens SearchResultActivity for the selected date, and any other
 * value applies a Franchise selection. Every branch reads the fragment's selectedMerchant and
 * passes its id as "merchantId" when one is set, and each branch returns Unit.
 */
package app.payment;

import android.content.Intent;
import android.widget.TextView;

import java.util.Objects;

import app.sfin.sfinpay.activity.SearchPopupActivity;
import app.sfin.sfinpay.activity.SearchResultActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import app.model.Franchise;

/**
 * SalesCalendarFragment의 검색 관련 동작.
 * <ul>
 *   <li>0: 검색 팝업 열기</li>
 *   <li>1: 선택한 날짜의 검색 결과 열기</li>
 *   <li>그 외: 가맹점 선택 반영</li>
 * </ul>
 */
public final class SearchActionHandler implements Function1 {

    public final int actionId;
    public final SalesCalendarFragment fragment;

    public SearchActionHandler(SalesCalendarFragment fragment, int actionId) {

        this.actionId = actionId;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object o) {
        switch (this.actionId) {

            case 0:
                SalesCalendarFragment salesCalendarFragment = this.fragment;
                Intent intent0 = new Intent(salesCalendarFragment.requireContext(), SearchPopupActivity.class);
                Franchise merchant0 = salesCalendarFragment.selectedMerchant;
                if (merchant0 != null) {
                    // Without a selected merchant, no merchantId extra is sent, so the popup
                    // receives no merchant filter.
                    intent0.putExtra("merchantId", merchant0.id);
                }

                salesCalendarFragment.startActivity(intent0);
                return Unit.INSTANCE;


            case 1:
                SalesCalendarFragment salesCalendarFragment1 = this.fragment;
                // With no selected date, nothing is opened. When a date is set, it is sent as both
                // startDate and endDate, so the search covers that single day.
                String date = salesCalendarFragment1.selectedDate;
                if (date != null) {
                    Intent intent1 = new Intent(salesCalendarFragment1.requireContext(), SearchResultActivity.class);
                    intent1.putExtra("startDate", date);
                    intent1.putExtra("endDate", date);
                    Franchise merchant1 = salesCalendarFragment1.selectedMerchant;

                    if (merchant1 != null) {
                        intent1.putExtra("merchantId", merchant1.id);
                    }
                    salesCalendarFragment1.startActivity(intent1);
                }
                return Unit.INSTANCE;

            default:
                // The argument is only read in this branch and may be null, which means no
                // specific merchant.
                Franchise it2 = (Franchise) o;
                Integer selectedId = it2 != null ? Integer.valueOf(it2.id) : null;
                SalesCalendarFragment salesCalendarFragment2 = this.fragment;
                Franchise merchant2 = salesCalendarFragment2.selectedMerchant;
                // Selections are compared by id, with null meaning none. Choosing the same
                // merchant again, or null while none is selected, changes nothing and skips
                // refreshMonth.
                if (!Objects.equals(selectedId, merchant2 != null ? Integer.valueOf(merchant2.id) : null)) {
                    salesCalendarFragment2.selectedMerchant = it2;
                    TextView tvUser = salesCalendarFragment2.tvUser;
                    String text = it2 != null ? it2.name : null;
                    // Clearing the selection shows the fixed 전체 가맹점 label instead of a merchant
                    // name.
                    if (text == null) {
                        text = "전체 가맹점";
                    }
                    tvUser.setText(text);
                    salesCalendarFragment2.refreshMonth();
                }
                return Unit.INSTANCE;
        }

    }


}
