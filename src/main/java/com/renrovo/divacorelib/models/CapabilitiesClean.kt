/*
 * Carries the same feature flags and JSON keys as Capabilities, but as non-null Booleans that
 * default to true, so each flag is always plain true or false.
 */
package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Because every parameter has a default, Kotlin also generates a no-argument constructor, and an
 * instance built with it has every flag enabled.
 */
data class CapabilitiesClean(
    @SerializedName("score")
    val score: Boolean = true,

    @SerializedName("alternateCommentary")
    val alternateCommentary:  Boolean = true,

    @SerializedName("relevantCommentary")
    val relevantCommentary:  Boolean = true,

    @SerializedName("chapters")
    val chapters: Boolean = true,

    @SerializedName("commentary")
    val commentary: Boolean = true,

    @SerializedName("timeline")
    val timeline: Boolean = true,

    @SerializedName("title")
    val title: Boolean = true,

    @SerializedName("multicam")
    val multicam: Boolean = true,

    @SerializedName("multicam360")
    val multicam360: Boolean = true,

    @SerializedName("dataPanels")
    val dataPanels: Boolean = true,

    @SerializedName("snapStats")
    val snapStats:  Boolean = true,

    @SerializedName("vr")
    val vr: Boolean = true,

    @SerializedName("cc")
    val cc:  Boolean = true,

    @SerializedName("userAudioSelection")
    val userAudioSelection:  Boolean = true,

    @SerializedName("wallclock")
    val wallclock:  Boolean = true,

    @SerializedName("videoQuality")
    val videoQuality: Boolean = true
): Serializable {
    companion object {
        /**
         * Uses the same serialization version number as Capabilities, but Java serialization still
         * treats the two as separate classes.
         */
        private const val serialVersionUID = 123L
    }
}
