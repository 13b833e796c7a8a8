package com.renrovo.divacorelib.pushengine

import java.util.Date
import java.util.Objects

data class PlayByPlay(val id: String, val timecode: Date, val type: PushMessageType?, val refbody: String?, val body: PlayByPlayBody?) {
    var hashCache: Int? = null

    // The names the player's views and services read these fields by.
    val payload: PlayByPlayBody? get() = body
    val typeValue: PushMessageType? get() = type
    val timecodeValue: Date get() = timecode
    val idValue: String get() = id

    // Two items count as equal when they are both PlayByPlay and their (cached) hash codes and fields match
    override fun equals(other: Any?): Boolean {
        if (other !is PlayByPlay) return false
        return this.hashCode() == other.hashCode() && id == other.id && timecode == other.timecode &&
            type == other.type && refbody == other.refbody && body == other.body
    }

    /**
     * Computed on first call and stored in hashCache; later calls, including those made by equals,
     * reuse that value.
     */
    override fun hashCode(): Int = hashCache ?: Objects.hash(id, timecode, type, refbody, body).also { hashCache = it }

    /**
     * True only for a chapter body whose title has non-blank text; other body types and
     * whitespace-only titles give false.
     */
    fun hasTitle(): Boolean = (body as? PlayByPlayBodyChp)?.title?.trim().let { !it.isNullOrEmpty() }
}
