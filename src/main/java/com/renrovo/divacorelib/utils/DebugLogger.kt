/*
 * Collects debug strings by key, where a repeated key keeps only its latest value, and writes them
 * to the debug log on request until clear empties them.
 */
package com.renrovo.divacorelib.utils

import android.util.Log

object DebugLogger {
    private const val TAG = "DivaDebugger"

    private val debugValues = mutableMapOf<String, String>()

    fun putValue(key: String, value: String) {
        debugValues[key] = value
    }

    fun printAll(name : String = "") {
        Log.d(TAG, "------$name------")
        // Entries print in insertion order, because mutableMapOf keeps that order.
        debugValues.forEach { (key, value) ->
            Log.d(TAG, "$key: $value")
        }
        Log.d(TAG, "-------------------------")
    }

    fun clear() {
        debugValues.clear()
    }
}
