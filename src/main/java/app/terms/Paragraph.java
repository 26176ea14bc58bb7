/*
 * Holds one body-text block; equality, hash and string form all come from text alone, so
 * paragraphs with the same wording are interchangeable.
 */
package app.terms;

import kotlin.jvm.internal.Intrinsics;

/** 본문 문단. */
public final class Paragraph extends TermsBlock {
    /**
     * hashCode calls text.hashCode() directly, so text is expected to be non-null.
     */
    public final String text;

    public Paragraph(String str) {
        this.text = str;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Paragraph)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.text, ((Paragraph) obj).text)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return this.text.hashCode();
    }

    public final String toString() {
        return "Paragraph(text=" + this.text + ")";
    }
}
