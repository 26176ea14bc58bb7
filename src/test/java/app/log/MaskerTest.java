package app.log;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/* What LoggingInterceptor writes for bodies carrying a card number and a phone number. */
public class MaskerTest {
    @Test
    public void jsonFieldsAreMaskedByKey() {
        String body = "{\"cardNumber\":\"4111-1111-1111-1111\",\"phone\":\"010-1234-5678\",\"amount\":1000}";
        assertEquals("{\"cardNumber\":\"411111******1111\",\"phone\":\"010****5678\",\"amount\":1000}",
                LoggingInterceptor.truncate(body));
    }

    @Test
    public void bareNumbersAreMaskedByPattern() {
        // A Luhn-valid card number is masked; a 16-digit run failing Luhn is left as it is.
        assertEquals("card 411111******1111 tel 010-****-5678 ref 1234567812345678",
                LoggingInterceptor.truncate("card 4111111111111111 tel 010-1234-5678 ref 1234567812345678"));
    }
}
