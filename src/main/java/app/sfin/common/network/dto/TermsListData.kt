/*
 * Wraps the terms summaries in a non-null list, which may be empty.
 */
package app.sfin.common.network.dto

data class TermsListData(
    val terms: List<TermsSummaryDto>
)
