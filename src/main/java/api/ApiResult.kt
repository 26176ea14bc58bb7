/*
 * The outcome of one portal call: ApiSuccess carries the envelope's data, Failure (api/Failure.java)
 * carries the HTTP status, the parsed problem body and the exception. It is abstract rather than
 * sealed so that the Java Failure can extend it; a when over it therefore needs an else branch.
 */
package api

abstract class ApiResult<out T>
