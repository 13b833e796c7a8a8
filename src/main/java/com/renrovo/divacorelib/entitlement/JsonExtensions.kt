/*
 * JSON logging helpers that indent by two spaces, unescape slashes and fall back to an empty
 * string on failure.
 */
package com.renrovo.divacorelib.entitlement

import android.util.Log
import org.json.JSONObject

internal fun JSONObject.toPrettyString() =
    try {
        toString(2).replace("\\/", "/")
    } catch (_: Exception) {
        ""
    }

internal fun JSONObject.logJson() {
    Log.d(EntitlementProvider2.tag, toPrettyString())
}
