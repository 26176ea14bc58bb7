/*
 * The date range choices of the transaction search popup: this month (1st to today), the last
 * seven days (today included), last month, and a range picked by hand (CUSTOM). The popup turns a
 * preset into a start and end date; the declaration order is the order findPreset tries them in.
 */
package search

enum class DatePreset {
    THIS_MONTH,
    LAST_7,
    LAST_MONTH,
    CUSTOM,
}
