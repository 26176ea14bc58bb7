/*
 * The franchise tab against the stand-in portal (J12): the agent's merchants are listed with the
 * total count, the search narrows by name, CEO name or business number with the "'q' 검색 결과 N개"
 * count, a search without hits shows the no-result texts and the reset button, and a row opens
 * MerchantInfoActivity with its merchant id.
 */
package app.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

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
import org.robolectric.Robolectric;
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
        PortalSession.signIn("agent01", "Agent1234!", "A");
        // A merchant list cached by an earlier test in this process is stale from here on.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(10));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FranchiseFragment fragment = new FranchiseFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        PortalSession.waitFor(() -> fragment.hasLoaded);

        FranchiseAdapter adapter = fragment.franchiseAdapter;
        assertEquals(List.of("에스핀 카페 강남점", "에스핀 베이커리 역삼점", "에스핀 분식 서초점"), names(adapter));
        assertEquals("전체 3개", fragment.tvResultCount.getText().toString());
        assertEquals(View.GONE, fragment.emptyBox.getVisibility());
        assertEquals(View.GONE, fragment.progress.getVisibility());

        fragment.searchInput.setText("베이커리");
        assertEquals(List.of("에스핀 베이커리 역삼점"), names(adapter));
        assertEquals("'베이커리' 검색 결과 1개", fragment.tvResultCount.getText().toString());
        assertEquals(View.VISIBLE, fragment.btnSearchClear.getVisibility());

        fragment.searchInput.setText("정분식");
        assertEquals(List.of("에스핀 분식 서초점"), names(adapter));

        fragment.searchInput.setText("220-12");
        assertEquals(List.of("에스핀 카페 강남점"), names(adapter));
        fragment.searchInput.setText(" 220 ");
        assertEquals("'220' 검색 결과 2개", fragment.tvResultCount.getText().toString());

        fragment.searchInput.setText("해운대");
        assertEquals(0, adapter.items.size());
        assertEquals(View.VISIBLE, fragment.emptyBox.getVisibility());
        assertEquals("검색 결과가 없습니다", fragment.emptyView.getText().toString());
        assertEquals("가맹점명, 대표자명, 사업자번호로 다시 검색해 보세요", fragment.emptySubView.getText().toString());
        assertEquals(View.VISIBLE, fragment.btnResetSearch.getVisibility());

        fragment.btnResetSearch.performClick();
        assertEquals("", fragment.searchInput.getText().toString());
        assertEquals("전체 3개", fragment.tvResultCount.getText().toString());
        assertEquals(View.GONE, fragment.emptyBox.getVisibility());

        // A tap on a row opens the merchant's info screen.
        FranchiseViewHolder row = (FranchiseViewHolder) adapter.onCreateViewHolder(new FrameLayout(host), 0);
        adapter.onBindViewHolder(row, 1);
        assertEquals("에스핀 베이커리 역삼점", row.nameView.getText().toString());
        row.itemView.performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(MerchantInfoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(102, started.getIntExtra("EXTRA_MERCHANT_ID", 0));
        assertFalse(fragment.franchiseRecyclerView.getAdapter() == null);
    }
}
