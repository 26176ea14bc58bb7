/*
 * Holds one subheading block with value semantics on its text; TermsRenderer shows it with the
 * TermsSubHeading text style.
 */
package app.terms;

import kotlin.jvm.internal.Intrinsics;

/** 소제목. */
public final class SubHeading extends TermsBlock {
    public final String text;

    public SubHeading(String str) {
        // Null text is rejected at construction, so hashCode and the renderer never meet a null
        // here.
        Intrinsics.checkNotNullParameter(str, "text");
        this.text = str;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SubHeading)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.text, ((SubHeading) obj).text)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return this.text.hashCode();
    }

    public final String toString() {
        return "SubHeading(text=" + this.text + ")";
    }
}
