/*
 * Holds a table block as header cells plus body rows; one Table equals another when both headers
 * and rows are equal.
 */
package app.terms;

import java.util.ArrayList;
import java.util.List;

/**
 * 표 블록.
 *
 *  - headers: 머리행. 비어 있으면 머리행 없이 본문 행들만.
 *  - rows: 본문 행.
 */
public final class Table extends TermsBlock {
    public final ArrayList rows;
    /**
     * Typed as Object but used as a List of strings: the renderer casts it to Collection and to
     * List before building the header row.
     */
    public final Object headers;

    /**
     * Argument order is rows first, then headers, the reverse of how toString lists them.
     */
    public Table(ArrayList arrayList, List list) {
        this.headers = list;
        this.rows = arrayList;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Table)) {
            return false;
        }
        Table table = (Table) obj;
        if (this.headers.equals(table.headers) && this.rows.equals(table.rows)) {
            return true;
        }
        return false;
    }

    public final int hashCode() {
        return this.rows.hashCode() + (this.headers.hashCode() * 31);
    }

    public final String toString() {
        return "Table(headers=" + this.headers + ", rows=" + this.rows + ")";
    }
}
