/*
 * Lists the spoiler-protection modes, each carrying its JSON string, which Gson reads through the
 * annotations and decode/encode convert to and from loosely typed values.
 */
package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName

enum class SpoilerMode(val value: String) {
    @SerializedName(value = "notSpoiled") notSpoiled("notSpoiled"),
    @SerializedName(value = "highlights") highlights("highlights"),
    @SerializedName(value = "chapterNotSpoiled") chapterNotSpoiled("chapterNotSpoiled"),
    @SerializedName(value = "chapterAndDurationNotSpoiled") chapterAndDurationNotSpoiled("chapterAndDurationNotSpoiled"),
    @SerializedName(value = "chapterDurationAndSeekbarNotSpoilded") chapterDurationAndSeekbarNotSpoilded("chapterDurationAndSeekbarNotSpoilded");
    override fun toString(): String = value

    companion object {
        fun decode(value: Any?): SpoilerMode? {
            // Matches an instance directly or by case-insensitive string, e.g. "HIGHLIGHTS" lowers
            // to "highlights" and yields highlights; null or unknown input gives null.
            return value?.toString()?.lowercase()?.let { lowered ->
                values().firstOrNull { value == it || it.toString().lowercase() == lowered }
            }
        }

        fun encode(value: Any?): String? = if (value is SpoilerMode) value.toString() else null
    }
}
