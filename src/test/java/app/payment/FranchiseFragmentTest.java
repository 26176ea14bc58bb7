/*
 * The franchise tab of the main screen against the stand-in portal: the seller's merchants
 * are listed with the total count, the search finds by name, CEO name or business number with the
 * "'q' 검색 결과 N개" count, clear empties it, a search without hits shows the no-result texts and
 * the reset button, and a row opens MerchantInfoActivity with its merchant id. (The matching rule
 * itself: app.model.FranchiseTest.)
 */
package app.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import app.model.Franchise;
import app.sfin.sfinpay.activity.MerchantInfoActivity;
import app.ui.list.FranchiseAdapter;
import app.ui.list.FranchiseViewHolder;

import auth.AuthStore;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class FranchiseFragmentTest {
    @ClassRule
    public static final PortalSession.OwnServer portal = new PortalSession.OwnServer();

    @After
    public void signOut() {
        AuthStore.accessToken = null;
    }

    private static List<String> names(FranchiseAdapter adapter) {
        List<String> names = new ArrayList<>();
        for (Object o : adapter.items) names.add(((Franchise) o).name);
        return names;
    }

    @Test
    public void listSearchAndOpenMerchant() throws Exception {
        // A seller has the franchise tab, listing the merchant it sells for.
        PortalSession.logIn("seller01", "Seller1234!");
        // A merchant list cached by an earlier test in this process is stale from here on.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(10));
        FranchiseFragment fragment = PortalSession.openTab("franchise");
        PortalSession.waitFor(() -> fragment.hasLoaded);

        FranchiseAdapter adapter = fragment.franchiseAdapter;
        assertEquals(List.of("에스핀 카페 강남점"), names(adapter));
        assertEquals("전체 1개", fragment.tvResultCount.getText().toString());
        assertEquals(View.GONE, fragment.emptyBox.getVisibility());
        assertEquals(View.GONE, fragment.progress.getVisibility());

        // By name, CEO name or business number.
        for (String query : List.of("카페", "홍길동", "220-12")) {
            fragment.searchInput.setText(query);
            assertEquals(List.of("에스핀 카페 강남점"), names(adapter));
            assertEquals("'" + query + "' 검색 결과 1개", fragment.tvResultCount.getText().toString());
        }
        assertEquals(View.VISIBLE, fragment.btnSearchClear.getVisibility());
        fragment.btnSearchClear.performClick();
        assertEquals("", fragment.searchInput.getText().toString());
        assertEquals("전체 1개", fragment.tvResultCount.getText().toString());

        fragment.searchInput.setText("해운대");
        assertEquals(0, adapter.items.size());
        assertEquals(View.VISIBLE, fragment.emptyBox.getVisibility());
        assertEquals("검색 결과가 없습니다", fragment.emptyView.getText().toString());
        assertEquals("가맹점명, 대표자명, 사업자번호로 다시 검색해 보세요", fragment.emptySubView.getText().toString());
        assertEquals(View.VISIBLE, fragment.btnResetSearch.getVisibility());

        fragment.btnResetSearch.performClick();
        assertEquals("", fragment.searchInput.getText().toString());
        assertEquals("전체 1개", fragment.tvResultCount.getText().toString());
        assertEquals(View.GONE, fragment.emptyBox.getVisibility());

        // A tap on the row opens the merchant's info screen.
        PortalSession.idle();
        View row = fragment.franchiseRecyclerView.getChildAt(0);
        assertEquals("에스핀 카페 강남점", ((FranchiseViewHolder) fragment.franchiseRecyclerView.getChildViewHolder(row)).nameView.getText().toString());
        row.performClick();
        Intent started = shadowOf(fragment.requireActivity()).getNextStartedActivity();
        assertEquals(MerchantInfoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(101, started.getIntExtra("EXTRA_MERCHANT_ID", 0));
    }
}
