/*
 * Holds one page of risk items together with a total element count, with value equality over both
 * fields.
 */
package app.payment;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class RiskPageResult {
    public final List items;
    public final int totalElements;

    public RiskPageResult(final int totalElements, final List items) {
        Intrinsics.checkNotNullParameter(items, "items");
        this.items = items;
        this.totalElements = totalElements;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RiskPageResult)) {
            return false;
        }
        final RiskPageResult riskPageResult = (RiskPageResult)o;
        return Intrinsics.areEqual(this.items, riskPageResult.items) && this.totalElements == riskPageResult.totalElements;
    }

    @Override
    public final int hashCode() {
        // The hash is items.hashCode() * 31 + totalElements: an items hash of 1 and a total of 5
        // give 36. Objects that are equal always agree, because equals compares the same two
        // fields.
        return Integer.hashCode(this.totalElements) + this.items.hashCode() * 31;
    }

    @Override
    public final String toString() {
        return "RiskPageResult(items=" + this.items + ", totalElements=" + this.totalElements + ")";
    }
}
