package com.google.android.gms.internal.pal

import app.category.CoverImageEntity
import com.jalleria.core.repositories.distribution.entities.ImageEntity
import kotlin.math.roundToInt
import app.feed.ui.durationText
import com.jalleria.core.repositories.distribution.entities.VideoEntity

/** R8-merged helper class: the app's helpers the code calls. */
object AppHelpers {

    /** A missing count reads as 0. */
    @JvmStatic
    fun orZero(value: Int?): Int = value ?: 0

    /** part as a whole percentage of total, rounded; 0 when total is 0. */
    @JvmStatic
    fun percentage(part: Int, total: Int): Int = if (total == 0) 0 else (part * 100f / total).roundToInt()

    /** A cover image's address: its template with the format put in, as ImageEntity.formatUrl does. */
    @JvmStatic
    fun coverUrl(cover: CoverImageEntity): String = cover.slug.replace(ImageEntity.TEMPLATE_WILDCARD, cover.format)

    /** A video's badge text: its duration (the video list's cells). */
    @JvmStatic
    fun badgeText(video: VideoEntity): String? = video.durationText()

    /** A map as JSON text, for logs. */
    fun toJson(params: Map<String, *>?): String = org.json.JSONObject(params ?: emptyMap<String, Any>()).toString()
}
