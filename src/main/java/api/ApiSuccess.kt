/*
 * A successful portal call. value is the envelope's data (Unit for calls without a payload); data
 * reads the same value.
 */
package api

data class ApiSuccess<out T>(@JvmField val value: T) : ApiResult<T>() {
    val data: T
        get() = value
}
