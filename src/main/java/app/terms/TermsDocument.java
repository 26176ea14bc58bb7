/*
 * Holds one parsed terms document as an optional title, intro blocks and sections, with value
 * equality over all three fields.
 */
package app.terms;

import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * 약관 한 건의 구조화된 내용.
 *
 *  - title: 약관 제목(null 가능).
 *  - intro: 서문 블록들.
 *  - sections: 섹션 묶음.
 */
public final class TermsDocument {

    /** 제목 없이 서문/섹션이 모두 빈 문서. */
    public static final TermsDocument EMPTY = new TermsDocument(null, EmptyList.INSTANCE, EmptyList.INSTANCE);

    public final String title;
    /**
     * intro and sections are typed Object but compared and hashed with their own equals and
     * hashCode, so both must be non-null; EMPTY uses empty lists for them.
     */
    public final Object intro;
    public final Object sections;

    public TermsDocument(String str, List list, List list_2) {
        this.title = str;
        this.intro = list;
        this.sections = list_2;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof TermsDocument)) {
                return false;
            }
            TermsDocument termsDocument = (TermsDocument) obj;
            if (!Intrinsics.areEqual(this.title, termsDocument.title) || !this.intro.equals(termsDocument.intro) || !this.sections.equals(termsDocument.sections)) {
                return false;
            }
            return true;
        }
        return true;
    }

    /**
     * Equals (titleHash*31 + introHash)*31 + sectionsHash, with a null title counting as 0; e.g.
     * hashes 1, 2 and 3 give (31+2)*31+3 = 1026.
     */
    public final int hashCode() {
        int m = (this.title == null ? 0 : this.title.hashCode()) * 31;
        return this.sections.hashCode() + ((this.intro.hashCode() + m) * 31);
    }

    public final String toString() {
        return "TermsDocument(title=" + this.title + ", intro=" + this.intro + ", sections=" + this.sections + ")";
    }
}
