/*
 * Checks the live-audio toolbar button on the home graph against ClubApp's container from
 * ContentKoin. The player, session and subscriber check are replaced by test modules. The player
 * reports the test's state LiveData, so setting that LiveData to STATE_PLAYING shows the button,
 * and a click then adds MatchSheetFragment to the flow's fragments. The session and ContentMonitor
 * are dynamic proxies that answer by method name and return null for any method not listed. The
 * radio's current match is set before the home is shown, and the stub is closed so only the home's
 * own pages fail.
 */
package radio

import account2.SessionInfo
import android.app.Application
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import app.account.data.AccountLiveData
import app.billing.ContentMonitor
import app.radio.AudioMatchEntity
import app.radio.LiveAudioPermission
import app.radio.RadioLanguageViewModel
import app.trackselect.MatchSheetFragment
import com.google.gson.Gson
import com.jalleria.R
import com.jalleria.navigation.base.FlowFragment
import content.ContentKoin
import io.reactivex.rxjava3.core.Single
import media.PlayerState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import com.jalleria.data.database.AppRoomDatabase
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import player.PlayerManager
import stubs.ClubStubServer
import track.TrackEntity
import java.lang.reflect.Proxy

/**
 * The live-audio button of the home screen's toolbar: hidden until the radio plays, then, for a signed-in
 * subscriber, it opens the radio's match sheet.
 */
@RunWith(RobolectricTestRunner::class)
class LiveAudioButtonTest {
    private val server = ClubStubServer(0, ClubStubServer.defaultData())
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * This LiveData is shared with the player below, so a value the test sets reaches the button's
     * observer.
     */
    private val state = MutableLiveData(PlayerState.STATE_NONE)

    /**
     * Playback state comes from the given LiveData. The current track is always null and every
     * control does nothing.
     */
    private class Player(val state: LiveData<PlayerState>) : PlayerManager {
        override fun getCurrentTrack(): LiveData<TrackEntity?> = MutableLiveData(null)
        override fun getPlaybackState(): LiveData<PlayerState> = state
        override fun play(track: TrackEntity) {}
        override fun setTrack(track: TrackEntity) {}
        override fun pause() {}
        override fun stop() {}
    }

    /**
     * Builds a proxy implementing T that returns answer(method name) for every call and ignores
     * the arguments. A null answer for a method with a primitive return type throws when that
     * method is called.
     */
    private inline fun <reified T> fake(crossinline answer: (String) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ -> answer(method.name) } as T

    @Before
    fun start() {
        // a spinner reports a selection only when it changes, as on a device (the sheet's language spinner)
        System.setProperty("robolectric.useRealSpinnerSelection", "true")
        // Starts the app container on the stub. The modules below load over it with override.
        ContentKoin.start(server)
        // The container's account data over the "account" preferences is returned by the
        // scheduler, user status and user state methods of the session.
        val account = AccountLiveData(app.getSharedPreferences("account", 0), Gson())
        // the radio's player in the state the test sets, a signed-in fan with a subscription
        loadKoinModules(module(override = true) {
            single<PlayerManager> { Player(state) }
            single<SessionInfo> {
                fake {
                    when (it) {
                        "isMuted", "isLoggedIn" -> true
                        "getScheduler", "getUserStatus", "getUserState" -> account
                        "getTimestamp" -> 0L
                        else -> null
                    }
                }
            }
            // Only isSubscriber answers, with Single.just(true); every other call on this
            // ContentMonitor returns null.
            single<ContentMonitor> { fake { if (it == "isSubscriber") Single.just(true) else null } }
        })
    }

    @After
    fun stop() {
        // The Room database the container opened is closed while it can still be looked up, before
        // Koin stops.
        GlobalContext.get().get<AppRoomDatabase>().close()
        stopKoin()
        // The spinner property is cleared so it does not carry into other tests.
        System.clearProperty("robolectric.useRealSpinnerSelection")
        server.close()
    }

    @Test
    fun theButtonShowsWhileTheRadioPlaysAndOpensTheMatchSheet() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The view model is taken from the activity's store, and the match is set on it before the
        // home is shown.
        val radio = ViewModelProvider(activity)[RadioLanguageViewModel::class.java]
        radio.currentMatch.value = AudioMatchEntity(
            "Jalleria", "Monteraso", null, null, "Week 14", "Lega Club", "Jalleria Stadium", "jalleria-monteraso",
            "audio-jalleria-rovers", "audio-jalleria-rovers", LiveAudioPermission.FREE, "2026/27", "m-107",
        )
        // the home's pages are not this test's: with the stub gone after the start, the home shows its error, the toolbar stays
        server.close()
        val host = FlowFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
        host.navController.setGraph(R.navigation.home_graph)
        shadowOf(Looper.getMainLooper()).idle()
        // The button is in the view of the home's primary navigation fragment; the !! fails the
        // test if it is missing.
        val button = host.childFragmentManager.primaryNavigationFragment!!.requireView().findViewById<View>(R.id.btn_toPlayer)!!
        assertEquals(View.GONE, button.visibility)

        // The value is set on the main thread, so LiveData notifies the active observer at once
        // and visibility can be checked without idling.
        state.value = PlayerState.STATE_PLAYING
        assertEquals(View.VISIBLE, button.visibility)
        button.performClick()
        // The main looper is idled so the sheet's fragment transaction runs before the flow's
        // fragments are checked.
        shadowOf(Looper.getMainLooper()).idle()
        // shown beside the screen, in the flow's fragments
        assertTrue(host.childFragmentManager.fragments.any { it is MatchSheetFragment })
    }
}
