package com.renrovo.divacorelib.domain.thumbnail

import android.net.Uri
import android.os.Looper
import androidx.media3.exoplayer.dash.manifest.DashManifestParser
import stubs.ClubStubServer
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Seek thumbnails: the stub's DASH manifest carries a 5x5 image tile track, cut into one thumbnail per slice. */
@RunWith(RobolectricTestRunner::class)
class DashThumbnailProviderTest {
    @Test
    fun thumbnailIsCutFromTheTileOfThePosition() {
        ClubStubServer(0, ClubStubServer.defaultData()).use { server ->
            val url = server.base() + "/media/vid-100/manifest.mpd"
            val manifest = URL(url).openStream().use { DashManifestParser().parse(Uri.parse(url), it) }
            assertTrue(manifest.hasImageAdaptationSet())

            val provider = DashThumbnailProvider(manifest, 0)
            // The first request starts the tile download and has nothing to show yet.
            assertNull(provider.getThumbnail(60_000))
            var thumbnail = provider.getThumbnail(60_000)
            val deadline = System.currentTimeMillis() + 10_000
            while (thumbnail == null && System.currentTimeMillis() < deadline) {
                Thread.sleep(50)
                shadowOf(Looper.getMainLooper()).idle()
                thumbnail = provider.getThumbnail(60_000)
            }
            assertEquals(256, thumbnail!!.width)
            assertEquals(144, thumbnail.height)
        }
    }
}
