/*
 * Carries error details; each field defaults to null when absent.
 */
package app.sfin.common.network.dto

data class ApiProblem(
    val type: String? = null,
    val title: String? = null,
    val status: Int? = null,
    val detail: String? = null,
    val errorCode: String? = null
)
