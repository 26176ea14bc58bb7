/*
 * Which board the notice list shows: notice cards (NOTICE) or FAQ questions (FAQ).
 */
package app.ui.list

enum class BoardType {
    NOTICE,
    FAQ
}
