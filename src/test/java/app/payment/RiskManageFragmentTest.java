/*
 * The risk tab against the stand-in portal: an agent sees the risk transactions with Korean level
 * and decision labels; a franchise sees its unsettled settlements with the totals and the
 * Monday-to-Sunday strip.
 */
package app.payment;

import static app.payment.PortalSession.await;
import static app.payment.PortalSession.logIn;
import static app.payment.PortalSession.openTab;
import static app.payment.PortalSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;


import api.ApiSuccess;
import api.PortalApi;
import app.sfin.common.network.dto.PageRequest;
import app.sfin.common.network.dto.RiskTransactionItemDto;
import app.sfin.common.network.dto.RiskTransactionSearchData;
import app.sfin.common.network.dto.RiskTransactionSearchRequest;
import app.sfin.common.network.dto.UnsettledSettlementItemDto;
import app.sfin.sfinpay.R;
import app.ui.list.RiskItemViewHolder;
import app.ui.list.SettlementViewHolder;

import auth.AuthStore;

import java.util.List;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RiskManageFragmentTest {
    /**
     * As a class rule, one OwnServer instance wraps the whole class, so both tests log in against
     * the same server and see the same seeded data.
     */
    @ClassRule
    public static final PortalSession.OwnServer portal = new PortalSession.OwnServer();

    @After
    public void signOut() {
        // AuthStore.accessToken is static, so clearing it stops one test's login from carrying
        // over into the next test's session.
        AuthStore.accessToken = null;
    }

    /** The risk tab of the main screen, after the user's login. */
    private static RiskManageFragment show(String loginId, String password) {
        logIn(loginId, password);
        // The tab key picks which fragment the main screen shows, and the return type is inferred
        // from this method's declared result.
        return openTab("riskmanage");
    }

    private static String text(View root, int id) {
        // The cast throws ClassCastException if the id names a view that is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void agentSeesRiskTransactionsWithLabels() throws Exception {
        RiskManageFragment fragment = show("agent01", "Agent1234!");
        // Queries the API directly, with no filters and page 0 of size 100, to get the rows the
        // fragment should show; a failed call is not an ApiSuccess, so the cast throws and the
        // test fails.
        RiskTransactionSearchData expected = (RiskTransactionSearchData) ((ApiSuccess) await((scope, cont) -> PortalApi.INSTANCE.searchRiskTransactions(
                        new RiskTransactionSearchRequest(null, null, null, new PageRequest(0, 100)), cont))).value;
        // Without at least one hit, waitFor below would have no rows to wait for and the
        // comparisons would say nothing.
        assertTrue(expected.getPage().getTotalElements() > 0);
        View root = fragment.requireView();
        List<Object> items = fragment.getRiskAdapter().getItems();
        // The fragment loads asynchronously, so the assertions wait until the adapter list it
        // returned has rows.
        waitFor(() -> !items.isEmpty());

        assertEquals("리스크 관리", text(root, R.id.tv_risk_manage_title));
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_risk_manage_header).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.rv_risk_manage_list).getVisibility());
        assertEquals(expected.getPage().getTotalElements(), items.size());
        // Whole-list equality with page 0 holds only while every hit fits in that single page of
        // 100; with 150 hits the content would hold 100 and the size check above would already
        // fail.
        assertEquals(expected.getContent(), items);

        // Every row shows the Korean level badge, the score and the final decision.
        for (int i = 0; i < items.size(); i++) {
            RiskTransactionItemDto item = (RiskTransactionItemDto) items.get(i);
            // Each row gets a fresh holder with a throwaway FrameLayout parent and view type 0, so
            // binding is checked without a RecyclerView layout pass.
            RiskItemViewHolder holder = (RiskItemViewHolder) fragment.getRiskAdapter()
                    .onCreateViewHolder(new FrameLayout(root.getContext()), 0);
            fragment.getRiskAdapter().onBindViewHolder(holder, i);
            assertEquals(item.getMerchantName(), holder.merchantName.getText().toString());
            assertEquals(String.valueOf(item.getTotalRiskScore()), holder.score.getText().toString());
            assertEquals(level(item.getRiskLevel()), holder.levelBadge.getText().toString());
            assertEquals("최종판단 " + decision(item.getFinalDecision()), holder.decision.getText().toString());
            // The time must be printed as year-month-day and hour:minute, followed by a fixed
            // suffix word.
            assertTrue(holder.detectedAt.getText().toString().matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2} 평가"));
        }
    }

    private static String level(String raw) {
        // Unknown codes pass through unchanged, so the expected badge is then the raw code; a null
        // code makes the String switch throw NullPointerException.
        switch (raw) {
            case "LOW": return "낮음";
            case "MEDIUM": return "중간";
            case "HIGH": return "높음";
            case "CRITICAL": return "심각";
            default: return raw;
        }
    }

    private static String decision(String raw) {
        switch (raw) {
            case "APPROVE": return "승인";
            case "REVIEW": return "검토필요";
            case "CHALLENGE": return "추가인증";
            case "BLOCK": return "차단";
            default: return raw;
        }
    }

    @Test
    public void franchiseSeesUnsettledSettlementsTotalsAndWeekStrip() throws Exception {
        // Same tab, but a franchise login switches it to unsettled settlements and the settlement
        // adapter.
        RiskManageFragment fragment = show("shop01", "Sfin1234!");
        List<?> expected = (List<?>) ((ApiSuccess) await((scope, cont) -> PortalApi.INSTANCE.getUnsettledSettlements(cont))).value;
        assertFalse(expected.isEmpty());
        View root = fragment.requireView();
        List<Object> items = fragment.getSettleAdapter().getItems();
        waitFor(() -> !items.isEmpty());

        assertEquals("미정산 내역", text(root, R.id.tv_risk_manage_title));
        // The risk column header is hidden in franchise mode.
        assertEquals(View.GONE, root.findViewById(R.id.ll_risk_manage_header).getVisibility());
        assertEquals(expected.size(), items.size());
        // The expected totals add up every settlement row. For example, amounts 10000 and 5500
        // with counts 3 and 2 give a count label ending in 5건 and an amount of 15500.
        long total = 0;
        int count = 0;
        for (Object o : expected) {
            UnsettledSettlementItemDto item = (UnsettledSettlementItemDto) o;
            total += (long) item.getBaseExpectedSettlementAmount();
            count += item.getTransactionCount();
        }
        assertEquals("미정산 합계 · " + count + "건", text(root, R.id.tv_settle_summary_count));
        // %,d groups thousands using the default locale, so 15500 becomes 15,500 in an English
        // locale.
        assertEquals(String.format("%,d 원", total), text(root, R.id.tv_settle_summary_amount));
        assertEquals(View.VISIBLE, root.findViewById(R.id.card_settle_summary).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.card_week_strip).getVisibility());
        // The label is a one- or two-digit month followed by one of the listed week ordinals.
        assertTrue(text(root, R.id.tv_settle_week_label).matches("\\d{1,2}월 (첫째|둘째|셋째|넷째|다섯째|여섯째|마지막) 주"));
        // Each of the three strip rows has seven children, one per weekday from Monday to Sunday.
        assertEquals(7, ((LinearLayout) root.findViewById(R.id.ll_week_dow)).getChildCount());
        assertEquals(7, ((LinearLayout) root.findViewById(R.id.ll_week_days)).getChildCount());
        assertEquals(7, ((LinearLayout) root.findViewById(R.id.ll_week_dots)).getChildCount());

        // Rows are in due-date order: "MM.dd 입금" with "정산 예정 N건".
        UnsettledSettlementItemDto first = (UnsettledSettlementItemDto) items.get(0);
        SettlementViewHolder holder = (SettlementViewHolder) fragment.getSettleAdapter()
                .onCreateViewHolder(new FrameLayout(root.getContext()), 0);
        // Only position 0 is bound, and it is checked against the adapter's first item rather than
        // the API's first.
        fragment.getSettleAdapter().onBindViewHolder(holder, 0);
        // The substrings assume settleDueDate is in YYYY-MM-DD form: characters 5–6 give the month
        // and 8–9 the day, joined with a dot.
        assertEquals(first.getSettleDueDate().substring(5, 7) + "." + first.getSettleDueDate().substring(8, 10) + " 입금",
                holder.settleDueDate.getText().toString());
        assertEquals("정산 예정 " + first.getTransactionCount() + "건", holder.settleTxCount.getText().toString());
    }
}
