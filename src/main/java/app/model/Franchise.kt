/*
 * One merchant (가맹점) as the franchise list, the merchant picker and the sales calendar show it.
 * The constructor takes the fields of a merchant summary under their wire names (merchantId,
 * ceoName, businessNo, ...); the list code reads them as id, owner, businessNumber and so on.
 * secondaryLabel is the merchant code, shown only when a search hit it. matches decides whether a
 * search text finds this merchant.
 */
package app.model

import app.sfin.common.network.dto.MerchantSummaryDto

class Franchise(
    merchantId: Int,
    merchantCode: String,
    merchantName: String,
    address: String,
    phone: String,
    businessNo: String,
    ceoName: String,
    status: String
) {
    @JvmField val id: Int = merchantId
    @JvmField val secondaryLabel: String = merchantCode
    @JvmField val name: String = merchantName
    @JvmField val address: String = address
    @JvmField val phone: String = phone
    @JvmField val businessNumber: String = businessNo
    @JvmField val owner: String = ceoName
    @JvmField val status: String = status

    /**
     * True when the trimmed query is blank or found, ignoring case, in the name, the CEO name, the
     * merchant code or the address, or in the business number. A query of digits and separators
     * only is compared digit by digit, so "123-45" finds 1234567890 and "12345" finds 123-45-67890.
     */
    fun matches(query: String): Boolean {
        val q = query.trim()
        if (q.isEmpty()) return true
        if (name.contains(q, ignoreCase = true) || owner.contains(q, ignoreCase = true) ||
            secondaryLabel.contains(q, ignoreCase = true) || address.contains(q, ignoreCase = true) ||
            businessNumber.contains(q)
        ) return true
        if (!q.all { it.isDigit() || it == '-' || it == ' ' }) return false
        val digits = q.filter { it.isDigit() }
        return digits.isNotEmpty() && businessNumber.filter { it.isDigit() }.contains(digits)
    }

    override fun toString(): String = "Franchise(id=$id, name=$name)"

    companion object {
        /** A merchant summary as the lists show it; null text fields become empty strings. */
        fun of(it: MerchantSummaryDto) = Franchise(
            merchantId = it.merchantId,
            merchantCode = it.merchantCode ?: "",
            merchantName = it.merchantName ?: "",
            address = it.address ?: "",
            phone = it.phone ?: "",
            businessNo = it.businessNo ?: "",
            ceoName = it.ceoName ?: "",
            status = it.status ?: "",
        )
    }
}
