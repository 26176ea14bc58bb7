/*
 * Wraps a response payload of type T with a success flag.
 */
package app.sfin.common.network.dto

data class ApiEnvelope<T>(
    val success: Boolean,
    val data: T
)
