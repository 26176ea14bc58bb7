/*
 * Holds a risk total, a per-level list and the top level name, with equals, hashCode and toString
 * over those three fields.
 */
package app.payment;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class RiskSnapshot {
   public final int total;
   public final List byLevel;
   public final String topLevel;

   /**
    * The argument order differs from the field order: topLevel comes before byLevel.
    */
   public RiskSnapshot(int total, String topLevel, List byLevel) {
      this.total = total;
      this.byLevel = byLevel;
      this.topLevel = topLevel;
   }

   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof RiskSnapshot)) {
         return false;
      } else {
         RiskSnapshot that = (RiskSnapshot)other;
         if (this.total != that.total) {
            return false;
         } else if (!Intrinsics.areEqual(this.byLevel, that.byLevel)) {
            return false;
         } else {
            return Intrinsics.areEqual(this.topLevel, that.topLevel);
         }
      }
   }

   /**
    * byLevel must be non-null, while a null topLevel counts as 0. For total 2, an empty byLevel
    * (hash 1) and a null topLevel, the result is (2*31+1)*31 = 1953.
    */
   public int hashCode() {
      int totalHash = Integer.hashCode(this.total);
      int byLevelHash = this.byLevel.hashCode();
      int topLevelHash = 0;
      int partial = (totalHash * 31 + byLevelHash) * 31;
      String topLevel = this.topLevel;
      if (topLevel != null) {
         topLevelHash = topLevel.hashCode();
      }

      return partial + topLevelHash;
   }

   /**
    * Prints the fields in declaration order, not constructor order.
    */
   public String toString() {
      int total = this.total;
      List byLevel = this.byLevel;
      String topLevel = this.topLevel;
      StringBuilder builder = new StringBuilder("RiskSnapshot(total=");
      builder.append(total);
      builder.append(", byLevel=");
      builder.append(byLevel);
      builder.append(", topLevel=");
      builder.append(topLevel);
      builder.append(")");
      return builder.toString();
   }
}
