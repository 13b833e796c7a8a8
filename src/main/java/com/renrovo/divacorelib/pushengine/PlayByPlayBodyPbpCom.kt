/*
 * Body with four required and seven optional fields; the Value getters alias them for readers, and
 * equals and hashCode cover all eleven fields, so PlayByPlay can hash and compare it by content.
 */
package com.renrovo.divacorelib.pushengine

import java.util.Objects

data class PlayByPlayBodyPbpCom(
        val type: String,
        val text: String,
        val seekOffset: Long,
        val gameTime: String,
        val mode: String?,
        val opponent: String?,
        val priority: Int?,
        val videoRef: String?,
        val videoRefVersion: String?,
        val videoRefPlatforms: ArrayList<String>?,
        val video360Platforms: ArrayList<String>?
) : PlayByPlayBody() {
    // The names the player's views and services read these fields by.
    val typeValue: String get() = type
    val modeValue: String? get() = mode
    val seekOffsetValue: Long get() = seekOffset
    val textValue: String get() = text
    val gameTimeValue: String get() = gameTime
    val opponentValue: String? get() = opponent
    val videoRefValue: String? get() = videoRef
    val videoRefPlatformsValue: ArrayList<String>? get() = videoRefPlatforms
    val video360PlatformsValue: ArrayList<String>? get() = video360Platforms

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        // The base check only confirms matching classes, which the line above has already
        // established, so it never rejects here.
        if (!super.equals(other)) return false
        other as PlayByPlayBodyPbpCom
        if (type != other.type) return false
        if (text != other.text) return false
        if (seekOffset != other.seekOffset) return false
        if (gameTime != other.gameTime) return false
        if (mode != other.mode) return false
        if (opponent != other.opponent) return false
        if (priority != other.priority) return false
        if (videoRef != other.videoRef) return false
        if (videoRefVersion != other.videoRefVersion) return false
        // ArrayList equality is element-wise and order-sensitive, so the same platforms in a
        // different order count as unequal; two nulls are equal.
        if (videoRefPlatforms != other.videoRefPlatforms) return false
        if (video360Platforms != other.video360Platforms) return false
        return true
    }

    /**
     * Uses the same eleven fields as equals, so equal bodies hash alike; the argument order
     * differs from equals, which changes only the resulting value. Required because the base
     * hashCode throws.
     */
    override fun hashCode(): Int = Objects.hash(type, text, seekOffset, gameTime, mode, priority, opponent, videoRef, videoRefVersion, videoRefPlatforms, video360Platforms)
}
