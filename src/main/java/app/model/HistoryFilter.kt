/*
 * The VAN payment history screen's filter chips: today's records, every record the store still
 * keeps (the last seven days), or only payment requests still waiting for their outcome.
 */
package app.model

enum class HistoryFilter {
    TODAY,
    RECENT,
    PENDING
}
