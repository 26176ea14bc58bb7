/*
 * Company details and an optional customer center block, with every field nullable.
 */
package app.sfin.common.network.dto

data class CompanyInfoData(
    val companyName: String?,
    val ceoName: String?,
    val businessNo: String?,
    val address: String?,
    val customerCenter: CustomerCenterDto?,
    val copyright: String?
)
