/*
 * Immutable, Java-serializable record of a live audio item; summary, isFavorite and eventId have
 * defaults, so callers may omit them.
 */
package app.entity

import app.category.AccessLevel as AccessRights
import app.category.VideoProvider as VideoType
import java.io.Serializable
import java.util.Date

/**
 * Only createdBy and eventId accept null; the remaining String fields are required, though summary
 * falls back to an empty string.
 */
data class LiveAudioEntity(
    val id: String,
    val title: String,
    val description: String,
    val summary: String = "",
    val createdBy: String?,
    val slug: String,
    val contentDate: Date,
    val type: String,
    val isFavorite: Boolean = false,
    val videoStatus: String,
    val selfUrl: String,
    val settingsUrl: String,
    val entityCode: String,
    val videoType: VideoType,
    val accessRights: AccessRights,
    val eventId: String? = null,
): Serializable
