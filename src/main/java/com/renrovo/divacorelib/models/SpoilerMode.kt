package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName as b_2

enum class SpoilerMode(val value: String) {
    @b_2(value = "notSpoiled") notSpoiled("notSpoiled"),
    @b_2(value = "highlights") highlights("highlights"),
    @b_2(value = "chapterNotSpoiled") chapterNotSpoiled("chapterNotSpoiled"),
    @b_2(value = "chapterAndDurationNotSpoiled") chapterAndDurationNotSpoiled("chapterAndDurationNotSpoiled"),
    @b_2(value = "chapterDurationAndSeekbarNotSpoilded") chapterDurationAndSeekbarNotSpoilded("chapterDurationAndSeekbarNotSpoilded");
    override fun toString(): String = value

    companion object {
        /**
         * Matching ignores case, so "HIGHLIGHTS" yields highlights, and an instance of this enum
         * matches itself. Null or unrecognised input returns null instead of throwing.
         */
        fun decode(value: Any?): SpoilerMode? {
            return value?.toString()?.lowercase()?.let { lowered ->
                values().firstOrNull { value == it || it.toString().lowercase() == lowered }
            }
        }

        /**
         * Anything that is not a SpoilerMode, including null, encodes to null.
         */
        fun encode(value: Any?): String? = if (value is SpoilerMode) value.toString() else null
    }
}
