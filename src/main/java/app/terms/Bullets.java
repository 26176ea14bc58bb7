/*
 * Holds an unordered-list block with value semantics: two Bullets are equal when their item lists
 * are equal, and hashCode and toString follow the list.
 */
package app.terms;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/** 순서 없는 목록 — 항목별 파란 불릿이 붙어 렌더된다. */
public final class Bullets extends TermsBlock {
    /**
     * renderBlocks casts every element to String, so the list must hold only strings.
     */
    public final List items;

    public Bullets(List list) {
        this.items = list;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Bullets)) {
            return false;
        }
        Bullets bullets = (Bullets) obj;
        if (!Intrinsics.areEqual(this.items, bullets.items)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return this.items.hashCode();
    }

    public final String toString() {
        return "Bullets(items=" + this.items + ")";
    }
}
