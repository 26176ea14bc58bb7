/*
 * Device registration body; client code and platform take defaults when left unset.
 */
package app.sfin.common.network.dto

data class DeviceRegisterRequest(
    val appInstanceId: String,
    val fcmToken: String,
    val clientCode: String = "portal_mobile_client",
    val platform: String = "ANDROID"
)
