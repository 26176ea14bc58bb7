/*
 * Holds an optional merchant search term, which is null when omitted.
 */
package app.sfin.common.network.dto

data class MerchantSearchRequest(
    val search: String? = null
)
