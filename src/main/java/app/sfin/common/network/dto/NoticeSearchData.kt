/*
 * Pairs a list of notice summaries with a PageInfo value.
 */
package app.sfin.common.network.dto

data class NoticeSearchData(
    val content: List<NoticeSummaryDto>,
    val page: PageInfo
)
