/*
 * Paging metadata for one page of results: its position, size and overall totals.
 */
package app.sfin.common.network.dto

data class PageInfo(
    val number: Int,
    val size: Int,
    val totalElements: Int,
    val totalPages: Int,
)
