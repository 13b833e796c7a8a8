package com.renrovo.divacorelib.utils

import android.util.Log

class RequestLogger(
    // current class name
    var className: String = "",
    // name of the entity making a request
    var ownerName: String = "",
    // generic action or request label
    var label: String? = null
) {
    // create empty string or key value pair
    private fun <T> formatOptionalString(key: String, value: T?): String = if (value == null) "" else " $key: $value"

    // add default prefix to string
    private fun formatWithOwnerAndLabel(): String = nonNullOrEmpty(ownerName) + nonNullOrEmpty(label)

    // check string is not null
    private fun nonNullOrEmpty(str: String?) = if (str == null) "" else str

    fun logDebug(text: String) {
        // className is the log tag, and it defaults to an empty string.
        Log.d(className, formatWithOwnerAndLabel() + " " + text)
    }

    fun logResponse(response: ApiResult) {
        // Errors are logged at error level, and successes at verbose level with null data or
        // message omitted.
        when (response) {
            is ApiResult.Error -> Log.e(
                className, formatWithOwnerAndLabel() + " with Error - " + response.code + " " + response.message
            )
            is ApiResult.Response<*> -> Log.v(
                className, formatWithOwnerAndLabel() + " with Response - " +
                    formatOptionalString("data", response.data) + formatOptionalString(", message", response.message)
            )
        }
    }
}
