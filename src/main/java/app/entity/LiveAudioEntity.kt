package app.entity

import app.category.AccessLevel
import app.category.VideoProvider
import java.io.Serializable
import java.util.Date

/**
 * Serializing throws NotSerializableException unless VideoProvider and AccessLevel are Serializable
 * too; summary defaults to empty, eventId to null.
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
    val videoType: VideoProvider,
    val accessRights: AccessLevel,
    val eventId: String? = null,
): Serializable
