package com.renrovo.divamobilelib.services

import app.config6.Chapter
import app.config6.ChapterList
import com.renrovo.divacorelib.models.SpoilerMode
import com.renrovo.divacorelib.models.VideoMetadataExtended
import com.renrovo.divacorelib.pushengine.PlayByPlay
import com.renrovo.divamobilelib.events.EventStream
import java.util.Date

/**
 * The video's chapters, built from the push engine's chapter items (each chapter runs from its
 * item's time code to the next one; the last to the end of the stream), and the chapter that holds
 * the player's position. Built by the service factory with no arguments; the engine feeds it
 * (ChaptersServiceKt).
 */
class ChaptersService : DivaService() {
    val allChaptersChange = EventStream<ChapterList>()
    val currentChapterChange = EventStream<Chapter?>()

    var videoMetadataExtended: VideoMetadataExtended? = null
    var chapterItems: List<PlayByPlay> = emptyList()
        set(value) {
            field = value
            rebuildChapters()
        }
    var mediaPlayerDuration: Long = 0L
        set(value) {
            field = value
            rebuildChapters()
        }
    var mostRecentTime: Long = Long.MAX_VALUE
    /** The player's position as the time since the video's time code in. */
    var absoluteMediaPlayerTime: Long = 0L
    var openerVisible = false
        private set

    var chapters: List<Chapter> = emptyList()
        private set

    var currentChapter: Chapter? = null
        set(value) {
            if (field === value) return
            field = value
            currentChapterChange.setValue(value)
        }

    val isFeatureEnabled: Boolean
        get() = videoMetadataExtended?.videoMetadata?.capabilities?.chapters == true

    val hasChapters: Boolean
        get() = chapters.isNotEmpty()

    val videoTimeCodeIn: Long
        get() = videoMetadataExtended?.timeCodeInWithOffset ?: 0L

    /** The first chapter's start, from the video's time code in. */
    val trimIn: Long
        get() = chapters.firstOrNull()?.let { it.startTime.time - videoTimeCodeIn } ?: 0L

    val currentChapterDuration: Long?
        get() = currentChapter?.duration

    fun setOpenerIsVisible(visible: Boolean) {
        openerVisible = visible
    }

    /** Chapters are shown only once the player has reached them. */
    fun isChapterNotSpoiledMode(): Boolean = videoMetadataExtended?.videoMetadata?.behaviour?.spoilerMode in
        listOf(SpoilerMode.chapterNotSpoiled, SpoilerMode.chapterAndDurationNotSpoiled, SpoilerMode.chapterDurationAndSeekbarNotSpoilded)

    /** A trim-in before the time code in counts from the time code in. */
    fun sanitizeTrimIn(trimIn: Long): Long = if (trimIn < 0L) 0L else trimIn

    fun onTriggerReceived() {
        rebuildChapters()
        evaluateCurrentChapter()
    }

    fun evaluateCurrentChapter() {
        val now = Date(videoTimeCodeIn + absoluteMediaPlayerTime)
        currentChapter = chapters.lastOrNull { it.isActiveAt(now) } ?: chapters.lastOrNull { it.startTime.time <= now.time }
    }

    fun videoSwitch() = reset()

    fun reset() {
        chapterItems = emptyList()
        mediaPlayerDuration = 0L
        absoluteMediaPlayerTime = 0L
        mostRecentTime = Long.MAX_VALUE
        currentChapter = null
    }

    private fun rebuildChapters() {
        val reached = videoTimeCodeIn + absoluteMediaPlayerTime
        val items = chapterItems.filter { it.hasTitle() && (!isChapterNotSpoiledMode() || it.timecode.time <= reached) }
            .sortedBy { it.timecode.time }
        val streamEnd = videoTimeCodeIn + mediaPlayerDuration
        val built = items.mapIndexed { index, item ->
            val next = items.getOrNull(index + 1)
            val end = next?.timecode?.time ?: streamEnd
            // The last chapter of a stream still running is the live one.
            Chapter(item, item.timecode, maxOf(0L, end - item.timecode.time), next == null && mediaPlayerDuration <= 0L, index.toLong())
        }
        if (built.map { it.id to it.duration } == chapters.map { it.id to it.duration }) return
        chapters = built
        allChaptersChange.setValue(ChapterList(built, absoluteMediaPlayerTime, mediaPlayerDuration.takeIf { it > 0L }))
        evaluateCurrentChapter()
    }
}
