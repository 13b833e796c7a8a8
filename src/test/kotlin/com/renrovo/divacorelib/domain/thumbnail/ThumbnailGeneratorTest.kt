package com.renrovo.divacorelib.domain.thumbnail

import android.net.Uri
import android.os.Looper
import androidx.media3.exoplayer.dash.manifest.DashManifestParser
import androidx.test.core.app.ApplicationProvider
import app.thumbnail.ThumbnailInfo
import stubs.ClubStubServer
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The seek bar's thumbnails: the SDK's generator on the stub's DASH manifest (its image tile track)
 * snaps a seek position to its 10-second grid and hands back the thumbnail of that grid point.
 */
@RunWith(RobolectricTestRunner::class)
class ThumbnailGeneratorTest {
    @Test
    fun seekPositionGetsTheThumbnailOfItsGridPoint() {
        ClubStubServer(0, ClubStubServer.defaultData()).use { server ->
            val url = server.base() + "/media/vid-100/manifest.mpd"
            val manifest = URL(url).openStream().use { DashManifestParser().parse(Uri.parse(url), it) }

            val generator = ThumbnailGenerator.Builder(ApplicationProvider.getApplicationContext(), null, null, manifest)
                .initialize()!!
                .create(100_000, 0)

            var ready: ThumbnailInfo? = null
            val listener = object : ThumbnailGenerator.ThumbnailListener {
                override fun onThumbnailReady(thumbnailInfo: ThumbnailInfo?) { ready = thumbnailInfo }
            }
            // The first request starts the tile's download; the generator answers once the tile is in.
            val deadline = System.currentTimeMillis() + 15_000
            while (ready == null && System.currentTimeMillis() < deadline) {
                generator.generateThumbnail(65_500, listener)
                repeat(20) {
                    Thread.sleep(25)
                    shadowOf(Looper.getMainLooper()).idle()
                }
            }
            assertNotNull("no thumbnail within 15 s", ready)
            val thumbnail = ready!!
            assertEquals(60_000L, thumbnail.positionInMs)
            assertEquals(6, thumbnail.index)
            assertEquals(256, thumbnail.bitmap.width)
            assertEquals(144, thumbnail.bitmap.height)
            generator.release()
        }
    }
}
