/*
 * Requests one page of results, defaulting to page 0 with 20 items.
 */
package app.sfin.common.network.dto

data class PageRequest(
    val page: Int = 0,
    val size: Int = 20,
)
