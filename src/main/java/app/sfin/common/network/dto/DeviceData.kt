/*
 * A device key with its status text, both possibly null.
 */
package app.sfin.common.network.dto

data class DeviceData(
    val deviceKey: String?,
    val status: String?
)
