/*
 * Holds the last-checked times for notices and Q&A; either may be null.
 */
package app.sfin.common.network.dto

data class SettingsBadgesReadData(
    val lastNoticeCheckedAt: String?,
    val lastQnaCheckedAt: String?
)
