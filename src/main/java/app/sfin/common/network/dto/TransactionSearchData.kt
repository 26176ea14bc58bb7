/*
 * Pairs one page of transaction rows with its paging info.
 */
package app.sfin.common.network.dto

data class TransactionSearchData(
    val content: List<TransactionDto>,
    val page: PageInfo
)
