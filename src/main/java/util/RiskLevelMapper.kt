/*
 * Turns a risk level name from the server (LOW, MEDIUM, HIGH, CRITICAL, in any letter case) into a
 * rank that can be compared: 1 to 4 in that order, 0 for anything else.
 */
package util

import java.util.Locale

object RiskLevelMapper {
    @JvmStatic
    fun levelOf(level: String?): Int = when (level?.uppercase(Locale.ROOT)) {
        "LOW" -> 1
        "MEDIUM" -> 2
        "HIGH" -> 3
        "CRITICAL" -> 4
        else -> 0
    }
}
