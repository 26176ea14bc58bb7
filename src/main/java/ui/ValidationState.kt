/*
 * The state of the SMS code input on SmsVerifyActivity: IDLE while the code is being typed,
 * SUBMITTING while a verification request runs, ERROR after a rejected code (cleared by the next
 * edit), and EXPIRED once the code's timer has run out (the verify button then asks for a new code).
 */
package ui

enum class ValidationState {
    IDLE,
    SUBMITTING,
    ERROR,
    EXPIRED,
}
