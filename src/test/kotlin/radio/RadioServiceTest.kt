package radio

import android.app.Application
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.os.Looper
import android.widget.FrameLayout
import android.widget.TextView
import androidx.media.MediaBrowserServiceCompat
import androidx.test.core.app.ApplicationProvider
import app.api.SoccerDataRepository
import app.api.SoccerDataSourceFactory
import app.api.SportsApi
import app.match.common.MatchCommonMapper
import app.match.mapping.MatchSquadMapper
import app.match.mapping.SoccerMatchMapper
import app.match.mapping.StandingsMapper
import app.match.mapping.TeamMapper
import app.state.CommonMapperHolder
import com.jalleria.R
import com.jalleria.radio.service.RadioService
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import media.PlayerState
import notification.NotificationController
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaCodecList
import player.PlayerManager
import player.PlayerManagerImpl
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import soccer.matches.MatchRepository
import stubs.ClubStubServer
import track.TrackEntity
import java.util.concurrent.TimeUnit

/**
 * RadioService plays a match's live audio from the stub server and, on its 60-second refresh, puts
 * the match's score from the sports feed on the now-playing notification.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RadioPlaybackTest.SessionTransportControls::class, RadioPlaybackTest.SessionController::class])
class RadioServiceTest {
    private val server = ClubStubServer(0, ClubStubServer.defaultData())
    private val clock = TestScheduler()

    @After
    fun tearDown() {
        stopKoin()
        RxJavaPlugins.reset()
        server.close()
    }

    private fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10))
            Thread.sleep(10)
        }
    }

    @Test
    fun playsTheMatchRadioAndShowsTheMatchOnItsNotification() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        ShadowMediaCodecList.addCodec(
            MediaCodecInfoBuilder.newBuilder().setName("test.aac.decoder").setCapabilities(
                MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                    .setMediaFormat(MediaFormat().apply { setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_AUDIO_AAC) })
                    .setProfileLevels(arrayOf(MediaCodecInfo.CodecProfileLevel().apply { profile = 2; level = 0 }))
                    .build()
            ).build()
        )
        ShadowMediaCodec.addDecoder("test.aac.decoder", ShadowMediaCodec.CodecConfig(1024, 4096) { input, output -> output.put(ByteArray(minOf(input.remaining(), output.remaining()))) })

        val api = Retrofit.Builder().baseUrl(server.base() + "/")
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build().create(SportsApi::class.java)
        val common = MatchCommonMapper()
        val component = ComponentName(app, RadioService::class.java)
        // The app's container (ClubApp starts Koin: the session, the icons) takes the radio's player manager
        // and a sports feed on this test's stub server.
        val beans = module(override = true) {
            single<PlayerManager> { PlayerManagerImpl(app, component) }
            single<MatchRepository> {
                SoccerDataRepository(SoccerDataSourceFactory(api, api), StandingsMapper(),
                    SoccerMatchMapper(TeamMapper(), CommonMapperHolder(common), common, MatchSquadMapper(common)),
                    MatchSquadMapper(common), null)
            }
        }
        loadKoinModules(beans)

        val service = Robolectric.buildService(RadioService::class.java).create().get()
        RadioPlaybackTest.session = service.mediaSession
        shadowOf(app).setComponentNameAndServiceForBindService(component, service.onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)))
        val manager = service.playerController

        manager.play(TrackEntity(1L, server.base() + "/radio/en/live.m3u8", "Jalleria - Rivoli", "Lega Club 2026").apply {
            extras["match_slug"] = "m-101"
        })
        idleUntil { manager.getPlaybackState().value == PlayerState.STATE_PLAYING }
        assertEquals(PlayerState.STATE_PLAYING, manager.getPlaybackState().value)
        fun texts(): Pair<String, String> {
            val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(NotificationController.NOTIFICATION_ID)
            val content = posted.contentView.apply(app, FrameLayout(app))
            return content.findViewById<TextView>(R.id.text_1)!!.text.toString() to content.findViewById<TextView>(R.id.text_2)!!.text.toString()
        }
        assertEquals("Jalleria - Rivoli" to "Lega Club 2026", texts())

        // A minute on, the match is fetched from the sports feed and its score is shown.
        clock.advanceTimeBy(60, TimeUnit.SECONDS)
        idleUntil { texts().first != "Jalleria - Rivoli" }
        assertEquals("Jalleria 2 - 1 Rivoli" to "Lega Club", texts())
    }
}
