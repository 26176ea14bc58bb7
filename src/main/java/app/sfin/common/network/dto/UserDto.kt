/*
 * Holds a user's ids, name, role and type as strings, each of which may be null.
 */
package app.sfin.common.network.dto

data class UserDto(
    val id: String?,
    val loginId: String?,
    val name: String?,
    val role: String?,
    val userType: String?,
    val departmentId: String?,
    val merchantId: String?,
    val agencyId: String?,
)
