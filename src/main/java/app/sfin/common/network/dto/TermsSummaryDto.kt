/*
 * Summarizes one terms entry with its required flag, display order and content flag.
 */
package app.sfin.common.network.dto

data class TermsSummaryDto(
    val termsTypeKey: String,
    val title: String,
    val required: Boolean,
    val displayOrder: Int,
    val hasContent: Boolean
)
