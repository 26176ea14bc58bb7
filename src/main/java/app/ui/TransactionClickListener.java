/*
 * The owner of a transaction list (PaymentHistoryAdapter.owner) that hears of a tapped row
 * (app/ui/ActionClickListener kind 5).
 */
package app.ui;

import app.model.TransactionItem;

public interface TransactionClickListener {
    void onTransactionClick(TransactionItem item);
}
