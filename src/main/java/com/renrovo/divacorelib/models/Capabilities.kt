package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName as b_2

import java.io.Serializable

/**
 * Every flag is nullable and defaults to true only when its argument is omitted. An explicit null
 * is kept, so readers must decide what null means.
 */
data class Capabilities(
    @b_2("score")
    val score: Boolean? = true,

    @b_2("alternateCommentary")
    val alternateCommentary: Boolean? = true,

    @b_2("relevantCommentary")
    val relevantCommentary: Boolean? = true,

    @b_2("chapters")
    val chapters: Boolean? = true,

    @b_2("commentary")
    val commentary: Boolean? = true,

    @b_2("timeline")
    val timeline: Boolean? = true,

    @b_2("title")
    val title: Boolean? = true,

    @b_2("multicam")
    val multicam: Boolean? = true,

    @b_2("multicam360")
    val multicam360: Boolean? = true,

    @b_2("dataPanels")
    val dataPanels: Boolean? = true,

    @b_2("snapStats")
    val snapStats: Boolean? = true,

    @b_2("vr")
    val vr: Boolean? = true,

    @b_2("cc")
    val cc: Boolean? = true,

    @b_2("userAudioSelection")
    val userAudioSelection: Boolean? = true,

    @b_2("wallclock")
    val wallclock: Boolean? = true,

    @b_2("videoQuality")
    val videoQuality: Boolean? = true
): Serializable {
    companion object {
        /**
         * Changing this value makes earlier serialized instances fail to deserialize.
         */
        private const val serialVersionUID = 123L
    }
}
