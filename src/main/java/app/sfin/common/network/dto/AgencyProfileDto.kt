/*
 * Holds an agency's profile fields; every field is nullable, so any may be absent.
 */
package app.sfin.common.network.dto

data class AgencyProfileDto(
    val agencyId: Int?,
    val agencyCode: String?,
    val agencyName: String?,
    val businessNo: String?,
    val ceoName: String?,
    val phone: String?,
    val email: String?,
    val status: String?,
    val description: String?,
    val createdAt: String?
)
