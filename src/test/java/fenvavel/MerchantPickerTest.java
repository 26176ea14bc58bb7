/*
 * The sales calendar's merchant picker: the "all merchants" row leads the unfiltered list only,
 * rows show the merchant's texts and amounts, a tap hands the chosen merchant (null for all) to
 * the listener, and the empty label tells "no merchants" from "no search result".
 */
package fenvavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.model.Franchise;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Builds FenvaVelAdapter directly with the month label "3월" and drives its binding, filtering and
 * clicks without a host screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MerchantPickerTest {
    private final Franchise bakery = new Franchise(1, "SF01", "행복베이커리", "서울", "0212345678", "1234567890", "김대표", "ACTIVE");
    private final Franchise cafe = new Franchise(2, "SF02", "달빛카페", "부산", "", "2223344444", "이대표", "DORMANT");
    /**
     * Records each listener call in order; a null pick, meaning all merchants, is stored as "all".
     */
    private final List<Object> picked = new ArrayList<>();

    private FenvaVelAdapter adapter(List<Franchise> merchants, Integer selectedId) {
        // The listener is a Kotlin function type, so the Java lambda must return Unit.INSTANCE.
        return new FenvaVelAdapter(merchants, selectedId, "3월", f -> {
            picked.add(f == null ? "all" : f);
            return Unit.INSTANCE;
        });
    }

    private MerchantViewHolder bind(FenvaVelAdapter adapter, int position) {
        Context context = RuntimeEnvironment.getApplication();
        // The FrameLayout is only a parent for inflating the row.
        MerchantViewHolder holder = (MerchantViewHolder) adapter.onCreateViewHolder(new FrameLayout(context), 0);
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    @Test
    public void allRowLeadsOnlyTheUnfilteredList() {
        FenvaVelAdapter adapter = adapter(Arrays.asList(bakery, cafe), null);
        // filtered starts with a null placeholder for the all row, then the merchants in their
        // given order.
        assertEquals(Arrays.asList(null, bakery, cafe), adapter.filtered);
        adapter.query = "카페";
        // With a query, applyFilter returns only the matches and no null lead.
        assertEquals(Collections.singletonList(cafe), adapter.applyFilter());
    }

    @Test
    public void rowsShowTextsAndAmountsAndHandTheMerchantToTheListener() {
        FenvaVelAdapter adapter = adapter(Arrays.asList(bakery, cafe), 1);
        MerchantViewHolder all = bind(adapter, 0);
        assertEquals("전체 가맹점", all.name.getText().toString());
        // Before any summary arrives, the all row shows the merchant count, the month and "—" in
        // place of the amount.
        assertEquals("2개 · 3월 —", all.sub.getText().toString());

        Map<Integer, Double> amounts = new HashMap<>();
        amounts.put(1, 1234567.0);
        // The total 1,500,000 goes on the all row with " 원". Per-merchant amounts are keyed by id,
        // so bakery (id 1) shows 1,234,567 and cafe (id 2), absent from the map, shows "0".
        adapter.setMonthSummary(amounts, 1500000.0);
        assertEquals("2개 · 3월 1,500,000 원", bind(adapter, 0).sub.getText().toString());
        MerchantViewHolder row = bind(adapter, 1);
        // The avatar is the first character of the name, "행" from "행복베이커리".
        assertEquals("행", row.avatar.getText().toString());
        assertEquals("1,234,567", row.amount.getText().toString());
        // The business number 1234567890 is dashed 3-2-5, and the phone is shown as stored.
        assertEquals("123-45-67890 · 0212345678", row.sub.getText().toString());
        // An ACTIVE merchant hides the badge; DORMANT shows "휴면".
        assertEquals(View.GONE, row.badge.getVisibility());
        MerchantViewHolder dormant = bind(adapter, 2);
        assertEquals("휴면", dormant.badge.getText().toString());
        assertEquals("0", dormant.amount.getText().toString());

        // The clicks use holders bound earlier, so bakery is recorded first and then the all row's
        // null.
        row.itemView.performClick();
        all.itemView.performClick();
        assertSame(bakery, picked.get(0));
        assertEquals("all", picked.get(1));
    }

    @Test
    public void emptyLabelTellsNoMerchantsFromNoResult() {
        TextView label = new TextView(RuntimeEnvironment.getApplication());
        FenvaVelAdapter none = adapter(Collections.emptyList(), null);
        // An empty merchant list shows the label with the "no merchants" text.
        ListRefresher.refresh(none, label, Collections.emptyList());
        assertEquals(View.VISIBLE, label.getVisibility());
        assertEquals("등록된 가맹점이 없습니다", label.getText().toString());

        List<Franchise> merchants = Arrays.asList(bakery, cafe);
        FenvaVelAdapter adapter = adapter(merchants, null);
        ListRefresher.refresh(adapter, label, merchants);
        assertEquals(View.GONE, label.getVisibility());
        adapter.query = "없는가게";
        // filtered is reassigned by hand. refresh then sees no rows while the merchant list is not
        // empty, so it shows the "no search result" text instead.
        adapter.filtered = adapter.applyFilter();
        ListRefresher.refresh(adapter, label, merchants);
        assertEquals("검색 결과가 없습니다", label.getText().toString());
    }
}
