/*
 * One row of the notice or FAQ board: its id (the server's notice number as text), title, body,
 * date text and the important and read flags. The body may be empty until it has been fetched;
 * the adapter then swaps in a copy with the content. read changes when the user opens a notice.
 */
package model

data class NoticeItem(
    @JvmField val id: String,
    @JvmField val title: String,
    @JvmField val content: String,
    @JvmField val date: String,
    @JvmField val isImportant: Boolean,
    @JvmField var read: Boolean
)
