/*
 * Franchise.matches, the search rule of the franchise list and the merchant picker: name, CEO
 * name, merchant code, address and business number (with or without hyphens) are searched.
 */
package app.model;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FranchiseTest {
    private final Franchise shop = new Franchise(11, "SF0011", "행복베이커리", "서울시 마포구", "0212345678", "123-45-67890", "김대표", "ACTIVE");

    @Test
    public void matchesNameOwnerCodeAndAddressIgnoringCase() {
        assertTrue(shop.matches("베이커리"));
        assertTrue(shop.matches(" 김대표 "));
        assertTrue(shop.matches("sf0011"));
        assertTrue(shop.matches("마포"));
        assertTrue(shop.matches(""));
        assertFalse(shop.matches("카페"));
    }

    @Test
    public void matchesBusinessNumberDigitsWithOrWithoutHyphens() {
        assertTrue(shop.matches("1234567890"));
        assertTrue(shop.matches("123-45"));
        assertTrue(shop.matches("4567"));
        assertFalse(shop.matches("999"));
        // Digits inside other text are not compared with the business number.
        assertFalse(shop.matches("가게 45"));
    }
}
