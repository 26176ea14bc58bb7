/*
 * Describes one terms document by key and title; its other fields may be null.
 */
package app.sfin.common.network.dto

data class TermsDetailData(
    val termsTypeKey: String,
    val title: String,
    val content: String?,
    val contentFormat: String?,
    val version: String?,
    val effectiveDate: String?
)
