/*
 * Holds one notice list entry: NoticeDetailData's fields without content or updatedAt.
 */
package app.sfin.common.network.dto

data class NoticeSummaryDto(
    val id: Long,
    val title: String,
    val type: String?,
    val viewCount: Int,
    val isFixed: Boolean,
    val isClosed: Boolean,
    val createdAt: String?
)
