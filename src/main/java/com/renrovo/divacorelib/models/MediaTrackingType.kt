/*
 * Lists the supported tracking providers. Each is keyed by a lowercase string that Gson reads and
 * writes through SerializedName and that toString returns. decode and encode turn loosely typed
 * values into and out of this enum.
 */
package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName
import java.util.Locale

enum class MediaTrackingType (val value: String){

    @SerializedName("akamai")
    akamai("akamai"),

    @SerializedName("conviva")
    conviva("conviva"),
    ;

    override fun toString(): String = value

    companion object {
        // Matches either the constant itself or its value, case-insensitively
        fun decode(o: Any?): MediaTrackingType? =
            when (o) {
                null -> null
                else -> {
                    // Lowercasing with the root locale keeps the comparison independent of the
                    // device language.
                    val mediaTrackingTypestring = o.toString().lowercase(Locale.ROOT)
                    // A string differing from a constant's value only in letter case still
                    // matches; unmatched input yields null.
                    values().find { instance ->
                        instance == o || instance.toString().lowercase(Locale.ROOT) == mediaTrackingTypestring
                    }
                }
            }
        fun encode(value: Any?): String? {
            // Only enum instances encode, to their value; strings, other types and null give null.
            return when (value) {
                is MediaTrackingType -> {
                    value.toString()
                }
                else -> null
            }
        }
    }
}
