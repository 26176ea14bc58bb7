/*
 * How Masker.maskValue hides a value, picked from its key name: SECRET hides it whole, CARD,
 * PHONE and ACCOUNT keep a few edge digits, NAME keeps the first and last characters, EMAIL keeps
 * the first character and the domain, ADDRESS keeps the first two words, NONE leaves it as it is.
 */
package app.log;

public enum MaskCategory {
    SECRET,
    CARD,
    PHONE,
    NAME,
    ACCOUNT,
    EMAIL,
    ADDRESS,
    NONE
}
