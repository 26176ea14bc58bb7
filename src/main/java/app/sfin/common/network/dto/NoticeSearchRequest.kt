/*
 * Every field has a default, so a search request can be built with no arguments.
 */
package app.sfin.common.network.dto

data class NoticeSearchRequest(
    val title: String = "",
    val type: String? = null,
    val startDate: String? = null,
    val endDate: String? = null,
    val page: PageRequest = PageRequest()
)
