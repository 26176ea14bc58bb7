/*
 * Holds the badge counts for notices and Q&A, with an optional generation time.
 */
package app.sfin.common.network.dto

data class SettingsBadgesData(
    val notices: Int,
    val qna: Int,
    val generatedAt: String?
)
