/*
 * Checks the Uri extensions on real android.net.Uri parsing under Robolectric, comparing whole URL
 * strings.
 */
package app.telemetry

import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The in-app web page's link rules: the app-view flag and the tracking marker. */
@RunWith(RobolectricTestRunner::class)
class UriUtilsTest {
    @Test
    fun appViewIsAddedOnceAndKept() {
        // The flag goes after the query the link already has.
        assertEquals("https://club.test/a?x=1&appview=true", Uri.parse("https://club.test/a?x=1").withAppView().toString())
        // An appview already present, even as false, is left as it is and is not added a second
        // time.
        assertEquals("https://club.test/a?appview=false", Uri.parse("https://club.test/a?appview=false").withAppView().toString())
    }

    @Test
    fun trackingGoesBeforeTheFragment() {
        // The marker has no value and goes into the query, ahead of #top.
        assertEquals("https://club.test/a?trackingApp#top", Uri.parse("https://club.test/a#top").appendTrackingAndKeepFragment().toString())
        assertEquals("https://club.test/a?b=1&trackingApp", Uri.parse("https://club.test/a?b=1").appendTrackingAndKeepFragment().toString())
        assertEquals("https://club.test/a?trackingApp=2", Uri.parse("https://club.test/a?trackingApp=2").appendQueryParameterIfAbsent("trackingApp", "3").toString())
    }
}
