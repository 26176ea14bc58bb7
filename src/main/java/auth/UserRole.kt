/*
 * The signed-in user's role as the home screen uses it, taken from the stored user type code
 * (prefs userType): A, the agency user, is ADMIN; S is SELLER; F and any other code is FRANCHISE,
 * the same default the main screen uses when no code is stored.
 */
package auth

enum class UserRole {
    ADMIN,
    FRANCHISE,
    SELLER;

    companion object {
        @JvmStatic
        fun fromUserType(code: String?): UserRole = when (code) {
            "A" -> ADMIN
            "S" -> SELLER
            else -> FRANCHISE
        }
    }
}
