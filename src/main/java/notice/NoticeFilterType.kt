/*
 * The notice list's filter chips: every notice, only unread ones, or only important (pinned) ones.
 */
package notice

enum class NoticeFilterType {
    ALL,
    UNREAD,
    IMPORTANT
}
