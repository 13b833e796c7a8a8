/*
 * A Robolectric test runs a PlaybackService subclass in-process, binds PlayerManagerImpl to it and
 * plays the stub's HLS stream. It then checks the foreground notification and that a media-button
 * pause reaches the player. Shadows send MediaController calls straight to the session's callback
 * and read its metadata and queue by reflection. They do this through a static session, which the
 * test must set before any controller call.
 */
package radio

import android.app.Application
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.net.Uri
import android.media.MediaMetadata
import android.media.session.MediaController
import android.media.session.MediaSession
import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.MediaDescriptionCompat
import android.view.KeyEvent
import android.widget.FrameLayout
import android.widget.TextView
import androidx.media.MediaBrowserServiceCompat
import androidx.test.core.app.ApplicationProvider
import app.mediasource.MediaSourceBuilder
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.jalleria.R
import com.jalleria.radio.receiver.MediaReceiver
import media.PlayerState
import music.service.PlaybackService
import notification.NotificationController
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowMediaController
import org.robolectric.util.ReflectionHelpers
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaCodecList
import player.PlayerManager
import player.PlayerManagerImpl
import radio.media.NowPlayingNotification
import start.FromStart.idleUntil
import stubs.ClubStubServer
import track.TrackEntity

/**
 * The radio plays the stub server's live audio (RadioStub's two-second HLS stream), shows its now-playing
 * notification, and the media button pauses it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RadioPlaybackTest.SessionTransportControls::class, RadioPlaybackTest.SessionController::class])
class RadioPlaybackTest {

    /**
     * Robolectric has no media session service: transport controls reach the one session here
     * directly, as the system would deliver them.
     */
    @Implements(MediaController.TransportControls::class)
    class SessionTransportControls {
        /**
         * Each call looks the callback up anew, so the session last assigned in the companion is
         * the one addressed.
         */
        @Implementation
        fun playFromMediaId(mediaId: String, extras: Bundle?) = callback().onPlayFromMediaId(mediaId, extras)

        @Implementation
        fun pause() = callback().onPause()

        @Implementation
        fun stop() = callback().onStop()
    }

    /** ... and a controller reads the session's metadata and queue. */
    @Implements(MediaController::class)
    class SessionController : ShadowMediaController() {
        /**
         * Reads the compat session's private metadata field and unwraps it to the framework type;
         * this is null when no metadata was set.
         */
        @Implementation
        override fun getMetadata(): MediaMetadata? =
            ReflectionHelpers.getField<MediaMetadataCompat?>(sessionImpl(), "mMetadata")?.mediaMetadata as MediaMetadata?

        @Implementation
        fun getQueue(): List<MediaSession.QueueItem>? =
            ReflectionHelpers.getField<List<MediaSessionCompat.QueueItem>?>(sessionImpl(), "mQueue")?.map { it.queueItem as MediaSession.QueueItem }
    }

    companion object {
        /**
         * Static so that the shadow instances, which Robolectric creates, can reach it. Reading it
         * before assignment throws.
         */
        lateinit var session: MediaSessionCompat
        /**
         * Gives the compat session's inner implementation object, whose fields and getCallback the
         * shadows use.
         */
        fun sessionImpl(): Any = ReflectionHelpers.getField(session, "mImpl")
        fun callback(): MediaSessionCompat.Callback = ReflectionHelpers.callInstanceMethod(sessionImpl(), "getCallback")

        /** Robolectric has no codecs: a pass-through AAC decoder. */
        fun addAacDecoder() {
            // Registers codec info advertising AAC audio, so the player's decoder lookup finds a
            // match.
            ShadowMediaCodecList.addCodec(
                MediaCodecInfoBuilder.newBuilder().setName("test.aac.decoder").setCapabilities(
                    MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(MediaFormat().apply { setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_AUDIO_AAC) })
                        .setProfileLevels(arrayOf(MediaCodecInfo.CodecProfileLevel().apply { profile = 2; level = 0 }))
                        .build()
                ).build()
            )
            // For each buffer it writes zero bytes, as many as both input and output have room
            // for.
            ShadowMediaCodec.addDecoder("test.aac.decoder", ShadowMediaCodec.CodecConfig(1024, 4096) { input, output -> output.put(ByteArray(minOf(input.remaining(), output.remaining()))) })
        }
    }

    /** PlaybackService as RadioService builds it: HLS over OkHttp, the now-playing notification. */
    class TestRadioService : PlaybackService() {
        /**
         * Both icon arguments get the same drawable.
         */
        override fun createNotification() = NowPlayingNotification(this, mediaSession, R.drawable.ic_play, R.drawable.ic_play)
        /**
         * Each URI becomes an HLS source fetched over a plain OkHttp client, with the description
         * carried as the item's tag.
         */
        override fun getMediaSourceBuilder() = object : MediaSourceBuilder() {
            override fun build(mediaUri: Uri, metaData: MediaDescriptionCompat): MediaSource =
                HlsMediaSource.Factory(OkHttpDataSourceFactory(OkHttpClient(), "test"))
                    .createMediaSource(MediaItem.Builder().setUri(mediaUri).setTag(metaData).build())
        }
    }

    /**
     * Closed in tearDown together with Koin, which the app start brings up.
     */
    private val server = ClubStubServer(0, ClubStubServer.defaultData())

    @After
    fun tearDown() {
        stopKoin()
        server.close()
    }

    @Test
    fun playsTheStreamShowsItsNotificationAndTheMediaButtonPauses() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Called before playback, so the codec already exists when the stream's audio format is
        // matched.
        addAacDecoder()

        val component = ComponentName(app, TestRadioService::class.java)
        val service = Robolectric.buildService(TestRadioService::class.java).create().get()
        // Must come before any transport call, since the shadows reach the session only through
        // this field.
        session = service.mediaSession
        // Binding to component now yields this service's own binder, so PlayerManagerImpl connects
        // to the instance built here.
        shadowOf(app).setComponentNameAndServiceForBindService(component, service.onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)))
        val manager = PlayerManagerImpl(app, component)
        // the app (ClubApp) has started Koin: the test's player manager takes the app's one's place
        loadKoinModules(module(override = true) { single<PlayerManager> { manager } })

        val url = server.base() + "/radio/en/live.m3u8"
        // The title and subtitle given here are what the notification's two texts must show.
        manager.play(TrackEntity(7L, url, "Jalleria v Rivals", "Live commentary"))
        // Reaching playing needs the service connection, the stream fetch and the fake decoder, so
        // the state is awaited before asserting.
        idleUntil { manager.getPlaybackState().value == PlayerState.STATE_PLAYING }
        assertEquals(PlayerState.STATE_PLAYING, manager.getPlaybackState().value)

        // The service is in the foreground with the now-playing notification: the track's texts.
        val notification = shadowOf(service).lastForegroundNotification
        // The same notification id must also be posted to the notification manager.
        assertNotNull(shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(NotificationController.NOTIFICATION_ID))
        // RemoteViews have no views until applied. Inflating them into a throwaway FrameLayout
        // lets the texts be read.
        val content = notification.contentView.apply(app, FrameLayout(app))
        assertEquals("Jalleria v Rivals", content.findViewById<TextView>(R.id.text_1)!!.text.toString())
        assertEquals("Live commentary", content.findViewById<TextView>(R.id.text_2)!!.text.toString())

        val pause = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PAUSE)
        // The receiver is called directly with a media-button intent that carries only a key-down
        // pause.
        MediaReceiver().onReceive(app, Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, pause))
        idleUntil { manager.getPlaybackState().value == PlayerState.STATE_PAUSED }
        assertEquals(PlayerState.STATE_PAUSED, manager.getPlaybackState().value)
    }
}
