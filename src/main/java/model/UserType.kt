/*
 * The signed-in user's kind as stored in prefs userType: A agent, F franchise (merchant), S seller.
 * fromName maps the stored code; an unknown code counts as franchise, the same as the missing-key
 * default "F".
 */
package model

enum class UserType(val code: String) {
    AGENT("A"),
    FRANCHISE("F"),
    SELLER("S");

    companion object {
        @JvmStatic
        fun fromName(code: String): UserType = entries.firstOrNull { it.code == code } ?: FRANCHISE
    }
}
