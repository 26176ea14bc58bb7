/*
 * Holds one immutable snapshot of agency data: the merchant list, ranked MerchantSales, a
 * sales-checked count, a month summary, the previous month amount and a RiskSnapshot. equals,
 * hashCode and toString all walk these six fields in the same order. Two snapshots with equal
 * field values therefore compare equal and hash alike.
 */
package app.payment;

import app.sfin.common.network.dto.MerchantSummaryDto;
import app.sfin.common.network.dto.SalesSummaryData;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class AgencyOverview {
   public final List<MerchantSummaryDto> merchants;
   public final List<MerchantSales> ranked;
   /**
    * A plain count, compared with == and hashed as its own value.
    */
   public final int salesCheckedCount;
   public final SalesSummaryData monthSummary;
   /**
    * May be null, and a null value contributes 0 to hashCode.
    */
   public final Double previousMonthAmount;
   public final RiskSnapshot risk;

   public AgencyOverview(List<MerchantSummaryDto> merchants, List<MerchantSales> ranked, int salesCheckedCount, SalesSummaryData monthSummary, Double previousMonthAmount, RiskSnapshot risk) {
      this.merchants = merchants;
      this.ranked = ranked;
      this.salesCheckedCount = salesCheckedCount;
      this.monthSummary = monthSummary;
      this.previousMonthAmount = previousMonthAmount;
      this.risk = risk;
   }

   /**
    * Compares the fields one by one with zc.i.a, except the int count, and returns false at the
    * first mismatch.
    */
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof AgencyOverview)) {
         return false;
      } else {
         AgencyOverview that = (AgencyOverview)other;
         if (!Intrinsics.areEqual(this.merchants, that.merchants)) {
            return false;
         } else if (!Intrinsics.areEqual(this.ranked, that.ranked)) {
            return false;
         } else if (this.salesCheckedCount != that.salesCheckedCount) {
            return false;
         } else if (!Intrinsics.areEqual(this.monthSummary, that.monthSummary)) {
            return false;
         } else if (!Intrinsics.areEqual(this.previousMonthAmount, that.previousMonthAmount)) {
            return false;
         } else {
            return Intrinsics.areEqual(this.risk, that.risk);
         }
      }
   }

   public int hashCode() {
      // merchants, ranked and risk are dereferenced directly, so hashCode throws
      // NullPointerException if any of them is null. A null summary or previous amount counts as
      // 0.
      int merchantsHash = this.merchants.hashCode();
      int rankedHash = this.ranked.hashCode();
      int countHash = Integer.hashCode(this.salesCheckedCount);
      int previousHash = 0;
      int summaryHash;
      if (this.monthSummary == null) {
         summaryHash = 0;
      } else {
         summaryHash = this.monthSummary.hashCode();
      }

      Double previous = this.previousMonthAmount;
      if (previous != null) {
         previousHash = previous.hashCode();
      }

      // Combines the hashes with a multiplier of 31 in declaration order, and int overflow simply
      // wraps. Field hashes 1, 1, 0, 0, 0 and 1 give ((((1*31+1)*31+0)*31+0)*31+0)*31+1 =
      // 29552673.
      return ((((merchantsHash * 31 + rankedHash) * 31 + countHash) * 31 + summaryHash) * 31 + previousHash) * 31 + this.risk.hashCode();
   }

   public String toString() {
      List merchants = this.merchants;
      List ranked = this.ranked;
      int salesCheckedCount = this.salesCheckedCount;
      SalesSummaryData monthSummary = this.monthSummary;
      Double previousMonthAmount = this.previousMonthAmount;
      RiskSnapshot risk = this.risk;
      // Prints the fields as name=value pairs inside AgencyOverview(...), with null fields shown
      // as "null".
      StringBuilder builder = new StringBuilder("AgencyOverview(merchants=");
      builder.append(merchants);
      builder.append(", ranked=");
      builder.append(ranked);
      builder.append(", salesCheckedCount=");
      builder.append(salesCheckedCount);
      builder.append(", monthSummary=");
      builder.append(monthSummary);
      builder.append(", previousMonthAmount=");
      builder.append(previousMonthAmount);
      builder.append(", risk=");
      builder.append(risk);
      builder.append(")");
      return builder.toString();
   }
}
