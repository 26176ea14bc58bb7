/*
 * Wraps a payment history record with its list-row state (selected, highlighted, expanded) and a
 * key that identifies the row across list updates. HistoryDiffCallback compares items by that key,
 * and compares contents by record plus flags.
 */
package ui;

import app.sfin.common.history.PaymentRecord;

import kotlin.text.StringsKt;

public final class PaymentRecordItem {
    public final boolean expanded;
    public final boolean highlighted;
    public final PaymentRecord record;
    public final boolean selected;
    public final String uniqueKey;

    public PaymentRecordItem(PaymentRecord record, boolean selected, boolean highlighted, boolean expanded) {
        this.record = record;
        this.selected = selected;
        this.highlighted = highlighted;
        this.expanded = expanded;
        String requestKey = record.getRequestKey();
        // Without a request key, the item is identified by its transaction fields.
        if (StringsKt.isBlank(requestKey)) {
            String tranDiv = record.getTranDiv();
            String authNo = record.getAuthNo();
            String sevDate = record.getSevDate();
            String sevTime = record.getSevTime();
            // The fallback joins the fields with "|" separators, with MessageFormatter.appendTwo
            // adding the last separator and sevTime; a null field shows up as the text "null"
            // through StringBuilder.append.
            requestKey = new StringBuilder().append(tranDiv).append("|").append(authNo).append("|")
                    .append(sevDate).append("|").append(sevTime).toString();
        }
        this.uniqueKey = requestKey;
    }
}
