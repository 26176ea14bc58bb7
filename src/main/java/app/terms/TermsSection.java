/*
 * Holds one parsed section: its display heading, an optional article number and its ordered
 * blocks, with value equality over all three. articleLabel rebuilds the "제n조" label from
 * articleNo, and labelLazy wraps that same call.
 */
package app.terms;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

/** 문서 내 하나의 섹션(주로 "제n조 (제목)" 이나 임의 h2 소제목 기준). */
public final class TermsSection {

    public final String heading;
    public final Integer articleNo;
    public final List blocks;

    public final Lazy labelLazy = LazyKt.lazy(() -> articleLabel());

    public TermsSection(String heading, Integer articleNo, List blocks) {
        this.heading = heading; this.articleNo = articleNo; this.blocks = blocks;
    }

    /** articleNo 가 있으면 "제n조" 형태의 표시용 라벨. 없으면 null. */
    public final String articleLabel() {
        // For example, articleNo 24 gives "제24조".
        return articleNo != null
            ? "제" + articleNo.intValue() + "조"
            : null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TermsSection)) return false;
        TermsSection other = (TermsSection) o;
        if (!Intrinsics.areEqual(heading, other.heading)) return false;
        if (!Intrinsics.areEqual(articleNo, other.articleNo)) return false;
        if (!Intrinsics.areEqual(blocks, other.blocks)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // heading.hashCode() is called directly, and flushSection only builds sections with a
        // non-null heading.
        int result = heading.hashCode();
        result = 31 * result + (articleNo == null ? 0 : articleNo.hashCode());
        result = 31 * result + blocks.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "TermsSection(heading=" + heading + ", articleNo=" + articleNo + ", blocks=" + blocks + ")";
    }
}
