/*
 * Pairs a merchant with a sales amount and count, with equals, hashCode and toString based on
 * those three values.
 */
package app.payment;

import app.sfin.common.network.dto.MerchantSummaryDto;

import kotlin.jvm.internal.Intrinsics;

public final class MerchantSales {
   public final MerchantSummaryDto merchant;
   public final double amount;
   public final int count;

   public MerchantSales(MerchantSummaryDto merchant, double amount, int count) {
      this.merchant = merchant;
      this.amount = amount;
      this.count = count;
   }

   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof MerchantSales)) {
         return false;
      } else {
         MerchantSales that = (MerchantSales)other;
         if (!Intrinsics.areEqual(this.merchant, that.merchant)) {
            return false;
         } else if (Double.compare(this.amount, that.amount) != 0) {
            return false;
         } else {
            return this.count == that.count;
         }
      }
   }

   public int hashCode() {
      // merchant must be non-null here, or hashCode throws NullPointerException.
      int merchantHash = this.merchant.hashCode();
      int amountHash = Double.hashCode(this.amount);
      return (merchantHash * 31 + amountHash) * 31 + Integer.hashCode(this.count);
   }

   public String toString() {
      // The amount prints in double form, so 1500 appears as 1500.0.
      return "MerchantSales(merchant=" + this.merchant + ", amount=" + this.amount + ", count=" + this.count + ")";
   }
}
