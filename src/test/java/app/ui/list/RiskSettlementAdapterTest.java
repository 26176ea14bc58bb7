/*
 * Row rules of the risk tab's adapter: level badges match the raw level ignoring case while the
 * decision label is matched exactly, the score bar is clamped to 0..100, HIGH and CRITICAL rows get
 * the alert card; settlement rows from 2090-01-01 on read "입금일 미정", and submitList diffs and
 * replaces the rows.
 */
package app.ui.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.sfin.common.network.dto.RiskTransactionItemDto;
import app.sfin.common.network.dto.UnsettledSettlementItemDto;
import app.sfin.sfinpay.R;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Each check binds one row in a fresh adapter and holder, so no view state carries over from one
 * case to the next.
 */
@RunWith(RobolectricTestRunner.class)
public class RiskSettlementAdapterTest {
    /**
     * Parent for inflated rows and source of the colours the assertions compare against.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private static RiskTransactionItemDto risk(long id, int score, String level, String decision) {
        // The fixed time "2025-05-07T14:03:27" is expected back as "2025-05-07 14:03 평가", with the
        // seconds dropped.
        return new RiskTransactionItemDto(id, "T" + id, 101, "SF0101", "행복베이커리", score, level, decision, "2025-05-07T14:03:27");
    }

    /**
     * Binds position 0 right after submitList, so the submitted list must be readable at once. The
     * FrameLayout is only a throwaway parent for inflation.
     */
    private RiskItemViewHolder bindRisk(RiskTransactionItemDto item) {
        RiskSettlementAdapter adapter = new RiskSettlementAdapter(0);
        adapter.submitList(Collections.singletonList(item));
        RiskItemViewHolder holder = (RiskItemViewHolder) adapter.onCreateViewHolder(new FrameLayout(context), 0);
        adapter.onBindViewHolder(holder, 0);
        return holder;
    }

    /**
     * Robolectric's drawable shadow records the resource id the drawable was loaded from, which
     * lets a background be compared with an R.drawable id.
     */
    private static int drawableRes(View view) {
        Drawable background = view.getBackground();
        return shadowOf(background).getCreatedFromResId();
    }

    @Test
    public void riskLevelAndDecisionLabels() {
        // The lower-case "high" still maps to 높음, the high badge and the alert card.
        RiskItemViewHolder high = bindRisk(risk(1, 76, "high", "REVIEW"));
        assertEquals("높음", high.levelBadge.getText().toString());
        assertEquals(R.drawable.bg_risk_badge_high, drawableRes(high.levelBadge));
        assertEquals(R.drawable.bg_risk_card_alert, drawableRes(high.riskCard));
        assertEquals("최종판단 검토필요", high.decision.getText().toString());
        // REVIEW is shown in primary_blue; APPROVE below is shown in text_secondary.
        assertEquals(context.getColor(R.color.primary_blue), high.decision.getCurrentTextColor());
        assertEquals("2025-05-07 14:03 평가", high.detectedAt.getText().toString());

        RiskItemViewHolder critical = bindRisk(risk(2, 93, "CRITICAL", "BLOCK"));
        assertEquals("심각", critical.levelBadge.getText().toString());
        assertEquals(R.drawable.bg_risk_card_alert, drawableRes(critical.riskCard));
        assertEquals("최종판단 차단", critical.decision.getText().toString());

        RiskItemViewHolder low = bindRisk(risk(3, 27, "LOW", "APPROVE"));
        assertEquals("낮음", low.levelBadge.getText().toString());
        assertEquals(R.drawable.bg_risk_badge_low, drawableRes(low.levelBadge));
        // A LOW row keeps the plain card.
        assertEquals(R.drawable.bg_risk_card, drawableRes(low.riskCard));
        assertEquals("최종판단 승인", low.decision.getText().toString());
        assertEquals(context.getColor(R.color.text_secondary), low.decision.getCurrentTextColor());

        // Decision labels are matched exactly; the colour check ignores case.
        RiskItemViewHolder lower = bindRisk(risk(4, 50, "Medium", "review"));
        assertEquals("중간", lower.levelBadge.getText().toString());
        assertEquals(R.drawable.bg_risk_badge_mid, drawableRes(lower.levelBadge));
        assertEquals("최종판단 review", lower.decision.getText().toString());
        assertEquals(context.getColor(R.color.primary_blue), lower.decision.getCurrentTextColor());

        // Unknown values are shown as received, on the low badge.
        RiskItemViewHolder unknown = bindRisk(risk(5, 10, "UNRATED", "HOLD"));
        assertEquals("UNRATED", unknown.levelBadge.getText().toString());
        assertEquals(R.drawable.bg_risk_badge_low, drawableRes(unknown.levelBadge));
        assertEquals("최종판단 HOLD", unknown.decision.getText().toString());
    }

    @Test
    public void scoreBarIsClampedToHundred() {
        // A score of 140 is clamped to 100: fill weight 1 and rest weight 0.
        RiskItemViewHolder over = bindRisk(risk(1, 140, "HIGH", "BLOCK"));
        assertEquals(1f, ((LinearLayout.LayoutParams) over.scoreFill.getLayoutParams()).weight, 0f);
        assertEquals(0f, ((LinearLayout.LayoutParams) over.scoreRest.getLayoutParams()).weight, 0f);
        RiskItemViewHolder forty = bindRisk(risk(2, 40, "MEDIUM", "REVIEW"));
        // A score of 40 gives fill 0.4 and rest 0.6; the two weights sum to 1. The label still
        // shows the raw score.
        assertEquals(0.4f, ((LinearLayout.LayoutParams) forty.scoreFill.getLayoutParams()).weight, 1e-6f);
        assertEquals(0.6f, ((LinearLayout.LayoutParams) forty.scoreRest.getLayoutParams()).weight, 1e-6f);
        assertEquals("40", forty.score.getText().toString());
    }

    @Test
    public void settlementRowsDueDateAndTimeline() {
        // Row type 1 selects settlement rows.
        RiskSettlementAdapter adapter = new RiskSettlementAdapter(1);
        adapter.submitList(Arrays.asList(
                new UnsettledSettlementItemDto("2025-05-07", "KRW", 125000.0, 3),
                new UnsettledSettlementItemDto("2025-05-08", "KRW", 5000.0, 1),
                new UnsettledSettlementItemDto("2090-01-01", "KRW", 7000.0, 2)));
        assertEquals(3, adapter.getItemCount());

        SettlementViewHolder first = (SettlementViewHolder) adapter.onCreateViewHolder(new FrameLayout(context), 0);
        adapter.onBindViewHolder(first, 0);
        // "2025-05-07" shows as "05.07 입금", 125000.0 as "125,000 원", and a count of 3 as "정산 예정
        // 3건".
        assertEquals("05.07 입금", first.settleDueDate.getText().toString());
        assertEquals("정산 예정 3건", first.settleTxCount.getText().toString());
        assertEquals("125,000 원", first.settleAmount.getText().toString());
        assertEquals(R.drawable.bg_timeline_dot_first, drawableRes(first.timelineDot));
        assertNull(first.timelineDot.getBackgroundTintList());
        assertEquals(View.VISIBLE, first.timelineLine.getVisibility());

        SettlementViewHolder second = (SettlementViewHolder) adapter.onCreateViewHolder(new FrameLayout(context), 0);
        adapter.onBindViewHolder(second, 1);
        assertEquals(context.getColor(R.color.mid_blue), second.timelineDot.getBackgroundTintList().getDefaultColor());

        SettlementViewHolder pending = (SettlementViewHolder) adapter.onCreateViewHolder(new FrameLayout(context), 0);
        adapter.onBindViewHolder(pending, 2);
        assertEquals("입금일 미정", pending.settleDueDate.getText().toString());
        // The undated row also swaps its count text to "카드사 확인 중 · 2건" and uses the pending dot.
        assertEquals("카드사 확인 중 · 2건", pending.settleTxCount.getText().toString());
        assertEquals(R.drawable.bg_timeline_dot_pending, drawableRes(pending.timelineDot));
        // INVISIBLE rather than GONE keeps the line's space while hiding it, and the content loses
        // its bottom padding.
        assertEquals(View.INVISIBLE, pending.timelineLine.getVisibility());
        assertEquals(0, pending.settleContent.getPaddingBottom());

        // A new list replaces the rows.
        adapter.submitList(Collections.singletonList(new UnsettledSettlementItemDto("2025-05-09", "KRW", 1000.0, 1)));
        // The count drops from 3 to 1 straight after submitList.
        assertEquals(1, adapter.getItemCount());
    }
}
