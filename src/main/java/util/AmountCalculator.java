/*
 * Splits a VAT-inclusive total into its supply amount and VAT, as the VAN approval requests need
 * them: vatamt = round(total / 11), grdamt = total - vatamt. The result is a map with "totamt",
 * "grdamt" and "vatamt" (all Long).
 */
package util;

import java.util.LinkedHashMap;
import java.util.Map;

public final class AmountCalculator {

    private AmountCalculator() {
    }

    public static Map<String, Object> calculate(double amount) {
        long total = Math.round(amount);
        long vat = Math.round(total / 11.0);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("totamt", total);
        result.put("grdamt", total - vat);
        result.put("vatamt", vat);
        return result;
    }
}
