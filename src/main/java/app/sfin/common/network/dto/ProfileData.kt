/*
 * Pairs a profile type with optional merchant and agency profiles.
 */
package app.sfin.common.network.dto

data class ProfileData(
    val profileType: String?,
    val merchantProfile: MerchantProfileDto?,
    val agencyProfile: AgencyProfileDto?,
)
