package radio

import account2.AccountEntity
import account2.SessionInfo
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.widget.FrameLayout
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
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
import app.user.TokenEntity
import app.user.UserEntity
import com.jalleria.R
import com.jalleria.radio.service.RadioService
import content.ContentKoin
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import media.PlayerState
import notification.NotificationController
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import player.PlayerManager
import player.PlayerManagerImpl
import player.isPlaying
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import soccer.matches.MatchRepository
import start.FromStart.idleUntil
import stubs.ClubStubServer
import track.TrackEntity
import java.util.concurrent.TimeUnit

/**
 * RadioService plays a match's live audio from the stub server and, on its 60-second refresh, puts
 * the match's score from the sports feed on the now-playing notification; signing out, or the match's live audio
 * withdrawn on the content API, stops it.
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

    private val app = ApplicationProvider.getApplicationContext<Application>()

    /** Plays a match's live audio from the stub server on the app's RadioService. */
    private fun playRadio(matchSlug: String = "m-101"): RadioService {
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        RadioPlaybackTest.addAacDecoder()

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
            extras["match_slug"] = matchSlug
        })
        idleUntil { manager.getPlaybackState().value == PlayerState.STATE_PLAYING }
        assertEquals(PlayerState.STATE_PLAYING, manager.getPlaybackState().value)
        return service
    }

    @Test
    fun playsTheMatchRadioAndShowsTheMatchOnItsNotification() {
        playRadio()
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

    @Test
    fun signingOutStopsTheRadio() {
        val session = GlobalContext.get().get<SessionInfo>()
        val store = session.getScheduler()
        store.prefs.edit().putString(store.key, store.gson.toJson(AccountEntity(TokenEntity("a", "r"), UserEntity("u1", null, null, null, null, null, null)))).commit()
        val service = playRadio()

        // the logout path (LogoutResultHandler, AuthWebViewModel) clears the session
        session.flush()
        idleUntil { !service.playerController.isPlaying() }
        // the stopped player is idle: its session's state is none
        assertEquals(PlayerState.STATE_NONE, service.playerController.getPlaybackState().value)
        assertTrue(shadowOf(service).isStoppedBySelf)
    }

    @Test
    fun aMatchWhoseLiveAudioIsWithdrawnStopsTheRadioAndClosesItsSheet() {
        // the app's container on the stub server, for a guest
        ContentKoin.start(server)
        val closed = mutableListOf<String?>()
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { closed += intent.action }
        }, IntentFilter("ACTION_AUDIO_CLOSE"))

        // the content page of match-m-101 offers no live audio (its sheet would close on the broadcast)
        val service = playRadio("match-m-101")
        clock.advanceTimeBy(60, TimeUnit.SECONDS)
        idleUntil { closed.isNotEmpty() }
        assertEquals(listOf("ACTION_AUDIO_CLOSE"), closed)
        idleUntil { !service.playerController.isPlaying() }
        assertEquals(PlayerState.STATE_NONE, service.playerController.getPlaybackState().value)
    }
}
