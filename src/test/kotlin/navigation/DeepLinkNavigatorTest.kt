/*
 * Feeds each link into one DeepLinkNavigator and reads back the ContentLink its item holds. The
 * link's type follows the host, path holds the last path segment, and title carries the culture
 * query for videos and albums only. Because the same navigator is reused, a later link replaces
 * the earlier one.
 */
package navigation

import android.net.Uri
import app.deeplink2.ContentLink
import app.deeplink2.ContentType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The deep-link rules: each host the app names becomes its screen's link; a story, video, album or
 * match event keeps its slug (the last path segment), only videos and albums keep the culture; an unknown host
 * clears the link.
 */
@RunWith(RobolectricTestRunner::class)
class DeepLinkNavigatorTest {
    private val navigator = DeepLinkNavigator()

    private fun open(link: String): ContentLink? {
        navigator.setSource(Uri.parse(link))
        // The nullable cast turns a cleared item into null rather than throwing.
        return navigator.getItem().value as ContentLink?
    }

    @Test
    fun everyHostOpensItsScreen() {
        val expected = mapOf(
            "home" to ContentType.HOME, "story" to ContentType.NEWS, "news" to ContentType.HOME_NEWS,
            "videos" to ContentType.HOME_VIDEOS, "divavideo" to ContentType.VIDEO_DIVA,
            "youtubevideo" to ContentType.VIDEO_YOUTUBE, "album" to ContentType.ALBUM,
            "matchevent" to ContentType.MATCH_EVENT, "profile" to ContentType.PROFILE,
            "search" to ContentType.SEARCH, "home_calendar" to ContentType.HOME_CALENDAR,
        )
        for ((host, type) in expected) {
            // The host is the assertion message, so a failure names it. Every link shares the same
            // path and query, so only the host varies.
            assertEquals(host, type, open("clubapp://$host/a/slug-1?culture=it-IT")!!.type)
        }
    }

    @Test
    fun slugsAndCultureFollowTheLinkType() {
        val story = open("clubapp://story/news/derby-day?culture=it-IT")!!
        assertEquals("derby-day", story.path)
        // A story's culture is dropped, which leaves title null.
        assertNull(story.title)
        val video = open("clubapp://divavideo/highlights-1?culture=it-IT")!!
        assertEquals("highlights-1", video.path)
        // For a video, the culture is carried in the title field.
        assertEquals("it-IT", video.title)
        assertEquals("it-IT", open("clubapp://album/training?culture=it-IT")!!.title)
        assertEquals("m-1", open("clubapp://matchevent/m-1?culture=it-IT")!!.path)
    }

    @Test
    fun anUnknownHostClearsTheLink() {
        // Sets a valid link first, so the null that follows shows the unknown host cleared an
        // existing value.
        open("clubapp://home")
        assertNull(open("clubapp://shop/item-1"))
    }
}
