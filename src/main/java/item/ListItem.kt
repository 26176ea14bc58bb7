/*
 * Rows of the grouped payment history list: a date header (key is the date text it shows) or one
 * transaction. Both are values, so the list diff can compare old and new rows by equality.
 */
package item

import app.model.TransactionItem

sealed class ListItem

data class DateHeaderItem(@JvmField val key: String) : ListItem()

data class TransactionListItem(@JvmField val item: TransactionItem) : ListItem()
