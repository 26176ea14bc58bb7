/*
 * A date range picked in the search popup's range picker: start and end as epoch milliseconds
 * (UTC midnight of each picked day, as the Material picker reports them). The popup formats both
 * ends into its date fields.
 */
package daterange

data class DateRange(
    @JvmField val start: Long,
    @JvmField val end: Long,
)
