/*
 * Represents a call outcome as either a Response with optional data and message or an Error with
 * message, code and description, and offers helpers to read each side.
 */
package com.renrovo.divacorelib.utils

sealed class ApiResult {
    data class Response<T>(val data: T?, val message: String? = null) : ApiResult()
    data class Error(val message : String, val code : Int? = -1, val description: String? = null) : ApiResult()

    /**
     * Returns null for a Response. For example, Error("Timeout") keeps the default code -1 and
     * yields "Code: -1 Message: Timeout". The description is appended only when includeDescription
     * is true and it is non-null.
     */
    fun getError(includeDescription: Boolean = false): String? {
        val error = this as? Error
        var description : String? = null
        this.apply {
            if (error != null) {
                description = "Message: ${error.message}"
                error.code?.apply {
                    description = "Code: ${error.code} $description"
                }
                error.description?.apply {
                    if (includeDescription) description = "$description Description: ${error.description}"
                }
            }
        }
        return description
    }

    /**
     * Returns null for an Error or when the Response holds null data.
     */
    fun <T> dataOrNull(): T? {
        val successData = this as? Response<T>
        return successData?.data
    }
}
