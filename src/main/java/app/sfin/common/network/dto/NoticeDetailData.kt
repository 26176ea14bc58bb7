/*
 * Holds one full notice: the NoticeSummaryDto fields plus content and updatedAt, both nullable.
 */
package app.sfin.common.network.dto

data class NoticeDetailData(
    val id: Long,
    val title: String,
    val content: String?,
    val type: String?,
    val viewCount: Int,
    val isFixed: Boolean,
    val isClosed: Boolean,
    val createdAt: String?,
    val updatedAt: String?
)
