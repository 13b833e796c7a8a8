package start

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.view.View
import android.widget.ImageButton
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.media.MediaBrowserServiceCompat
import androidx.test.core.app.ApplicationProvider
import app.billing.BillingService
import app.billing.ReceiptEntity
import app.settings.SettingsStore
import app.trackselect.MatchSheetFragment
import com.jalleria.club.MainClubActivity
import com.jalleria.peltavio.PeltaVioFragment
import com.jalleria.peltavio.R
import com.jalleria.inapppurchase.InAppPurchaseActivity
import com.jalleria.profile.account.AccountFragment
import com.jalleria.profile.handlevideoaccess.HandleVideoAccessFragment
import com.jalleria.profile.login.LoginWebFragment
import com.jalleria.radio.service.RadioService
import io.reactivex.rxjava3.core.Single
import java.lang.reflect.Proxy
import media.PlayerState
import org.junit.After
import org.junit.Rule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import player.PlayerManager
import radio.RadioPlaybackTest
import start.FromStart.findText
import start.FromStart.idle
import start.FromStart.idleUntil
import start.FromStart.startApp
import start.FromStart.tap
import start.FromStart.all
import start.FromStart.calendarTab

/** The radio from the app's start: a live match's live-audio button on the calendar tab plays its radio on RadioService; the
 * match centre's audio panel pauses and resumes it, its stop stops it and hides the panel, asks a guest to sign in and gates a subscription radio; a subscriber's
 * radio button opens its match sheet, whose language switch plays that stream; signing out stops it. (The code's drawer menu has no radio entry:
 * menutype.ClickedItem names none, so the radio is reached from the match.) */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = [RadioPlaybackTest.SessionTransportControls::class, RadioPlaybackTest.SessionController::class])
class RadioFromStartTest {
    @get:Rule val server = FromStart.Server()

    @After
    fun stop() { System.clearProperty("robolectric.useRealSpinnerSelection") }

    private val app = ApplicationProvider.getApplicationContext<Application>()

    /** The system's side: the manifest's RadioService answers the player's bindService. */
    private fun radioService(): RadioService {
        RadioPlaybackTest.addAacDecoder()
        val service = Robolectric.buildService(RadioService::class.java).create().get()
        RadioPlaybackTest.session = service.mediaSession
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, RadioService::class.java),
            service.onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)))
        return service
    }

    /** The user swipes the home pager to its calendar tab and taps the live match's "Live audio"; the radio plays. */
    private fun playLiveAudio(activity: MainClubActivity, player: PlayerManager) {
        val calendar = calendarTab(activity)
        idleUntil { findText(calendar.requireView(), "Live audio") != null }
        tap(findText(calendar.requireView(), "Live audio")!!)
        idleUntil { player.getPlaybackState().value == PlayerState.STATE_PLAYING }
        assertEquals(PlayerState.STATE_PLAYING, player.getPlaybackState().value)
    }

    /** A fan who signed in on an earlier run (past the first run's onboarding). */
    private fun signIn() {
        GlobalContext.get().get<SettingsStore>().start()
        server.signIn("fan%40example.com", "bianconero")
    }

    /** The match centre's back arrow: the main screen again. */
    private fun back(activity: MainClubActivity) {
        val toolbar = activity.supportFragmentManager.all().filterIsInstance<PeltaVioFragment>().single().requireView().findViewById<Toolbar>(R.id.toolbar)!!
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        idle()
    }

    @Test
    fun aLiveMatchsLiveAudioButtonPlaysItsRadio() {
        val service = radioService()
        val activity = startApp()
        val player = service.playerController
        playLiveAudio(activity, player)

        // the match centre opens on the match, and its radio plays the stub's stream in the app's language
        assertEquals(server.base() + "/radio/en/live.m3u8", player.getCurrentTrack().value!!.url)
        assertEquals("Jalleria - Montera", player.getCurrentTrack().value!!.title)
        val centre = activity.supportFragmentManager.all().filterIsInstance<PeltaVioFragment>().single()
        assertEquals("match-m-107", centre.matchSlug.value)
        // its live-audio panel shows, with the match's teams
        val panel = centre.requireView().findViewById<View>(R.id.live_audio_view)!!
        assertTrue(panel.isShown)
        assertEquals(listOf("Jalleria", "Montera"), StartRunner.textsOnScreen(panel).take(2))
        // a guest's tap on the panel asks for the sign-in
        panel.performClick()
        assertTrue(idleUntil { activity.supportFragmentManager.all().any { it is LoginWebFragment } })
    }

    @Test
    fun theMatchCentresAudioPanelPausesResumesAndStopsTheRadio() {
        signIn()
        val service = radioService()
        val activity = startApp()
        val player = service.playerController
        playLiveAudio(activity, player)

        val panel = activity.supportFragmentManager.all().filterIsInstance<PeltaVioFragment>().single().requireView()
            .findViewById<View>(R.id.live_audio_view)!!
        panel.performClick()
        assertTrue(idleUntil { player.getPlaybackState().value == PlayerState.STATE_PAUSED })
        panel.performClick()
        assertTrue(idleUntil { player.getPlaybackState().value == PlayerState.STATE_PLAYING })
        assertEquals(server.base() + "/radio/en/live.m3u8", player.getCurrentTrack().value!!.url)
        // its stop: the stream stops and the panel hides
        activity.findViewById<View>(R.id.audio_close)!!.performClick()
        assertTrue(idleUntil { player.getPlaybackState().value == PlayerState.STATE_NONE && !panel.isShown })
    }

    @Test
    fun aFanWithoutSubscriptionMeetsTheGateOnASubscriptionRadio() {
        // the match's live audio for subscribers only; a signed-in fan (the billing stand-in answers unpaid)
        server.restartOn(FromStart.stubData { dir ->
            val matches = dir.resolve("content/matches.json").toFile()
            matches.writeText(matches.readText().replace("\"rights\": \"Free\"", "\"rights\": \"Subscription\""))
        })
        signIn()
        val service = radioService()
        val activity = startApp()
        val calendar = calendarTab(activity)
        idleUntil { findText(calendar.requireView(), "Live audio") != null }
        tap(findText(calendar.requireView(), "Live audio")!!)

        // the match centre's panel shows, the radio stays off; the panel's tap opens the gate, whose offer starts the purchase
        fun panel() = activity.supportFragmentManager.all().filterIsInstance<PeltaVioFragment>().singleOrNull()?.view?.findViewById<View>(R.id.live_audio_view)
        assertTrue(idleUntil { panel()?.isShown == true })
        assertTrue(service.playerController.getPlaybackState().value.let { it == null || it == PlayerState.STATE_NONE })
        panel()!!.performClick()
        fun offer() = activity.supportFragmentManager.all().filterIsInstance<HandleVideoAccessFragment>().singleOrNull()?.view?.findViewById<View>(R.id.howToWatch)
        assertTrue(idleUntil { offer()?.isShown == true })
        offer()!!.performClick()
        var purchase: Intent? = null
        assertTrue(idleUntil { purchase = shadowOf(app).nextStartedActivity; purchase != null })
        assertEquals(InAppPurchaseActivity::class.java.name, purchase!!.component!!.className)
        assertEquals("radio-jalleria-montera", purchase!!.getStringExtra("VIDEO_SLUG"))
    }

    @Test
    fun signingOutOnTheAccountPageStopsTheRadio() {
        signIn()
        val service = radioService()
        val activity = startApp()
        playLiveAudio(activity, service.playerController)

        // the match centre's back arrow, the main screen's profile icon: the account page, whose logout signs the fan out
        back(activity)
        activity.window.decorView.findViewById<View>(R.id.icProfile)!!.performClick()
        idle()
        val profile = activity.supportFragmentManager.all().filterIsInstance<AccountFragment>().single()
        profile.requireView().findViewById<View>(R.id.logout_button)!!.performClick()
        val web = profile.getWebView()
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, FromStart.redirectOf(shadowOf(web).lastLoadedUrl))
        idleUntil { service.playerController.getPlaybackState().value == PlayerState.STATE_NONE }
        assertTrue(shadowOf(service).isStoppedBySelf)
        assertEquals(PlayerState.STATE_NONE, service.playerController.getPlaybackState().value)
    }

    @Test
    fun aSubscribersRadioButtonOpensTheMatchSheetWhoseItalianPlaysItsStream() {
        // a signed-in subscriber (the store's purchases, set by this test: the billing stand-in answers unpaid)
        System.setProperty("robolectric.useRealSpinnerSelection", "true")
        signIn()
        loadKoinModules(module(override = true) {
            single<BillingService> { Proxy.newProxyInstance(javaClass.classLoader, arrayOf(BillingService::class.java)) { _, _, _ ->
                Single.just(listOf(ReceiptEntity("receipt", "subscription")))
            } as BillingService }
        })
        val service = radioService()
        val activity = startApp()
        val player = service.playerController
        playLiveAudio(activity, player)

        // back on the main screen, its toolbar's radio button opens the match sheet; the user picks Italian
        back(activity)
        activity.window.decorView.findViewById<View>(R.id.btn_toPlayer)!!.performClick()
        idleUntil { activity.supportFragmentManager.all().any { it is MatchSheetFragment } }
        val sheet = activity.supportFragmentManager.all().filterIsInstance<MatchSheetFragment>().single().requireView()
        assertEquals("Jalleria\nMontera", sheet.findViewById<TextView>(R.id.txt_away)!!.text.toString())
        val spinner = sheet.findViewById<Spinner>(R.id.spin_language)!!
        spinner.setSelection((0 until spinner.count).first { spinner.getItemAtPosition(it).toString().contains("ita") })
        idleUntil { player.getCurrentTrack().value!!.extras["track_lang"] == "it" && player.getPlaybackState().value == PlayerState.STATE_PLAYING }
        assertEquals(server.base() + "/radio/it/live.m3u8", player.getCurrentTrack().value!!.url)
        assertEquals(PlayerState.STATE_PLAYING, player.getPlaybackState().value)
    }
}
