package com.renrovo.divamobilelib.services

import app.defaults.toVideoMetadataClean
import com.renrovo.divacorelib.models.Behaviour
import com.renrovo.divacorelib.models.SpoilerMode
import com.renrovo.divacorelib.models.VideoMetadata
import com.renrovo.divacorelib.models.VideoMetadataExtended
import com.renrovo.divacorelib.pushengine.PlayByPlay
import com.renrovo.divacorelib.pushengine.PlayByPlayBodyChp
import com.renrovo.divacorelib.pushengine.PushMessageType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date

/** The player's chapters: built from the push engine's chapter items as the engine feeds them (ChaptersServiceKt). */
@RunWith(RobolectricTestRunner::class)
class ChaptersServiceTest {
    private fun item(id: String, at: Long, title: String?) =
        PlayByPlay(id, Date(at), PushMessageType.CHP, null, PlayByPlayBodyChp(title, null))

    private val items = listOf(item("c3", 120_000, "Second half"), item("c1", 0, "Kick-off"), item("x", 30_000, " "), item("c2", 60_000, "Goal"))

    private fun service(spoilerMode: SpoilerMode) = ChaptersService().apply {
        receiveVideoMetadata(null, VideoMetadataExtended(VideoMetadata("vid-100", behaviour = Behaviour(spoilerMode = spoilerMode)).toVideoMetadataClean()))
    }

    @Test
    fun chaptersRunFromItemToItemAndTheLastToTheEnd() {
        val service = service(SpoilerMode.notSpoiled)
        service.receiveChapterItems(items)
        service.receiveMediaPlayerDuration(300_000)
        // Untitled items make no chapter; the list is in time order.
        assertEquals(listOf("c1", "c2", "c3"), service.chapters.map { it.id })
        assertEquals(listOf(60_000L, 60_000L, 180_000L), service.chapters.map { it.duration })

        service.receiveMediaPlayerTime(Date(90_000), 90_000)
        assertEquals("Goal", service.currentChapter?.title)
        service.receiveMediaPlayerTime(Date(200_000), 200_000)
        assertEquals("Second half", service.currentChapter?.title)
    }

    @Test
    fun notSpoiledChaptersAppearOnlyOnceReached() {
        val service = service(SpoilerMode.chapterNotSpoiled)
        service.receiveChapterItems(items)
        service.receiveMediaPlayerDuration(300_000)
        service.receiveMediaPlayerTime(Date(30_000), 30_000)
        assertEquals(listOf("c1"), service.chapters.map { it.id })

        service.receiveMediaPlayerTime(Date(130_000), 130_000)
        assertEquals(listOf("c1", "c2", "c3"), service.chapters.map { it.id })
        assertEquals("Second half", service.currentChapter?.title)
    }
}
