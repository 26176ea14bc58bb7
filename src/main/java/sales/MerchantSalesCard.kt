/*
 * A card that shows sales per merchant: loadMerchantSales hands it the approval amount of each
 * merchant id and the total of all of them once the per-merchant request succeeds.
 */
package sales

interface MerchantSalesCard {
    fun showMerchantSales(amountByMerchant: Map<Int, Double>, total: Double)
}
