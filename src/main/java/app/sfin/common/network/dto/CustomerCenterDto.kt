/*
 * Customer center phone, hours and email; any of them may be null.
 */
package app.sfin.common.network.dto

data class CustomerCenterDto(
    val phone: String?,
    val hours: String?,
    val email: String?
)
