/*
 * The list orderings the screens sort with, one class picked by kind: 5 orders search result
 * transactions newest first by transactionAt (rows without a time go last), 6 orders terms by
 * their displayOrder.
 */
package app.util

import app.sfin.common.network.dto.TermsSummaryDto
import app.sfin.common.network.dto.TransactionDto

class Comparators(private val kind: Int) : Comparator<Any?> {

    override fun compare(a: Any?, b: Any?): Int = when (kind) {
        5 -> compareValues((b as TransactionDto).transactionAt, (a as TransactionDto).transactionAt)
        6 -> compareValues((a as TermsSummaryDto).displayOrder, (b as TermsSummaryDto).displayOrder)
        else -> throw IllegalArgumentException("unknown comparator kind $kind")
    }
}
