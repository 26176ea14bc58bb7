/*
 * Rules of ListDiffCallback2, the diff for the risk, settlement and franchise lists: which rows
 * count as the same item (their key) and when a kept row counts as changed.
 */
package app.ui.list;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.model.Franchise;
import app.sfin.common.network.dto.RiskTransactionItemDto;
import app.sfin.common.network.dto.UnsettledSettlementItemDto;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/**
 * Builds ListDiffCallback2 directly from an old list, a new list and a row-type argument: 0 for
 * risk rows, 1 for settlement rows, 2 for franchise rows. Each check then calls the callback with
 * old and new positions.
 */
public class ListDiffCallback2Test {
    /**
     * Only logId and score vary. The transaction id is derived as "T" + logId, so rows with the
     * same logId also share it.
     */
    private static RiskTransactionItemDto risk(long logId, int score) {
        return new RiskTransactionItemDto(logId, "T" + logId, 7, "M007", "가게", score, "HIGH", "REVIEW", "2026-03-02T10:15:00");
    }

    private static Franchise franchise(int id, String name) {
        return new Franchise(id, "M" + id, name, "서울", "0212345678", "1234567890", "홍길동", "ACTIVE");
    }

    @Test
    public void riskRowsAreKeyedByDetectionLogIdAndChangeWithAnyField() {
        List<RiskTransactionItemDto> oldList = Collections.singletonList(risk(1L, 40));
        // New index 0 is an equal copy, index 1 has the same logId with a different score, and
        // index 2 has another logId.
        ListDiffCallback2 callback = new ListDiffCallback2(oldList, Arrays.asList(risk(1L, 40), risk(1L, 90), risk(2L, 40)), 0);
        assertTrue(callback.areItemsTheSame(0, 0));
        // Two separately built risk(1, 40) objects compare as the same contents, so the comparison
        // is by value, not by reference.
        assertTrue(callback.areContentsTheSame(0, 0));
        assertTrue(callback.areItemsTheSame(0, 1));
        assertFalse(callback.areContentsTheSame(0, 1));
        assertFalse(callback.areItemsTheSame(0, 2));
    }

    @Test
    public void settlementRowsAreKeyedByDueDateAndCurrency() {
        UnsettledSettlementItemDto krw = new UnsettledSettlementItemDto("2026-03-05", "KRW", 10000.0, 2);
        // The second old row exists so that position 1 can be checked against itself below.
        List<UnsettledSettlementItemDto> oldList = Arrays.asList(krw, new UnsettledSettlementItemDto("2026-03-06", "KRW", 500.0, 1));
        List<UnsettledSettlementItemDto> newList = Arrays.asList(
                new UnsettledSettlementItemDto("2026-03-05", "KRW", 12000.0, 3),
                new UnsettledSettlementItemDto("2026-03-05", "USD", 10000.0, 2));
        // The same date and currency with a changed amount and count is the same item with changed
        // contents. The same date in USD is a different item.
        ListDiffCallback2 callback = new ListDiffCallback2(oldList, newList, 1);
        assertTrue(callback.areItemsTheSame(0, 0));
        assertFalse(callback.areContentsTheSame(0, 0));
        assertFalse(callback.areItemsTheSame(0, 1));
        assertTrue(new ListDiffCallback2(oldList, oldList, 1).areContentsTheSame(1, 1));
    }

    @Test
    public void franchiseRowsAreKeyedByIdAndAlwaysRebound() {
        ListDiffCallback2 callback = new ListDiffCallback2(Collections.singletonList(franchise(3, "A")),
                Arrays.asList(franchise(3, "A"), franchise(4, "A")), 2);
        assertTrue(callback.areItemsTheSame(0, 0));
        assertFalse(callback.areItemsTheSame(0, 1));
        // Equal copies still report changed contents, so every kept franchise row is rebound.
        assertFalse(callback.areContentsTheSame(0, 0));
    }
}
