package start

import account2.SessionInfo
import android.net.Uri
import android.view.View
import android.webkit.WebView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import app.account.PlaybackValues
import com.jalleria.R
import com.jalleria.club.MainClubActivity
import com.jalleria.club.VideoActivity
import com.jalleria.home.MainFragment
import com.jalleria.profile.account.AccountFragment
import com.jalleria.profile.handlevideoaccess.HandleVideoAccessFragment
import com.jalleria.profile.login.LoginWebFragment
import com.renrovo.divamobilelib.ui.DivaFragment
import org.junit.Rule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import java.net.HttpURLConnection
import start.FromStart.all
import start.FromStart.idle
import start.FromStart.idleUntil

/**
 * The account from the app's start: the home toolbar's profile icon opens the account page, which for a guest is the
 * stub's sign-in page; the member's sign-in on it signs the app in (the account page's state PROFILE), and the account
 * page's logout signs it out. A fan without birth data goes through the add-user-info form first.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class AccountFromStartTest {
    @get:Rule val server = FromStart.Server()

    private fun current(activity: MainClubActivity): Fragment? =
        activity.supportFragmentManager.findFragmentById(R.id.content)!!.childFragmentManager.primaryNavigationFragment

    /** Taps the home toolbar's profile icon; the account page opens over the main screen. */
    private fun openAccount(activity: MainClubActivity): AccountFragment {
        activity.window.decorView.findViewById<View>(R.id.icProfile)!!.performClick()
        idle()
        return current(activity) as AccountFragment
    }

    private fun follow(web: WebView, redirect: String) {
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, redirect))
        for (i in 0 until 30) idle(100)
    }

    @Test
    fun theProfileIconSignsTheMemberInOnTheSignInPageAndTheAccountPageSignsOut() {
        val activity = FromStart.startApp()
        val session = GlobalContext.get().get<SessionInfo>()
        val account = openAccount(activity)
        val states = mutableListOf<PlaybackValues>()
        account.viewModel.accountState.observeForever { states += it }
        idle()
        assertEquals(PlaybackValues.LOGIN, states.last())
        val web = account.getWebView()
        val page = Uri.parse(shadowOf(web).lastLoadedUrl)
        assertEquals(session.getLoginUrl(), page.toString())

        // the member fills in the sign-in page's form
        followForm(web, "username=member%40example.com&password=forza1897")
        assertTrue(session.isLoggedIn())
        assertEquals(PlaybackValues.PROFILE, states.last())
        assertFalse(current(activity) is AccountFragment)

        // the account page again: the profile, and its logout
        val profile = openAccount(activity)
        assertEquals(session.getToken(), shadowOf(profile.getWebView()).lastLoadedUrl)
        profile.requireView().findViewById<View>(R.id.logout_button)!!.performClick()
        follow(profile.getWebView(), FromStart.redirectOf(shadowOf(profile.getWebView()).lastLoadedUrl))
        assertFalse(session.isLoggedIn())
        assertEquals(PlaybackValues.LOGIN, states.last())
    }

    /** The web view's page's form (its path, its hidden redirect_uri), sent with the fields: the stub's answer. */
    private fun send(web: WebView, fields: String): HttpURLConnection {
        val page = Uri.parse(shadowOf(web).lastLoadedUrl)
        return FromStart.answerOf(page.buildUpon().clearQuery().build().toString(), "$fields&redirect_uri=" + Uri.encode(page.getQueryParameter("redirect_uri")))
    }

    private fun followForm(web: WebView, fields: String) = send(web, fields).let {
        assertEquals(302, it.responseCode)
        follow(web, it.getHeaderField("Location"))
    }

    /** A fan whose account lacks birth data: the sign-in leads on to the add-user-info form, which keeps the fan while empty; filled in, a new sign-in signs the fan in. */
    @Test
    fun aFanWithoutBirthDataFillsInTheAddUserInfoFormAndIsSignedIn() {
        val activity = FromStart.startApp()
        val session = GlobalContext.get().get<SessionInfo>()
        val account = openAccount(activity)
        val states = mutableListOf<PlaybackValues>()
        account.viewModel.accountState.observeForever { states += it }
        val web = account.getWebView()
        followForm(web, "username=fan%40example.com&password=bianconero")
        assertEquals(session.getAddUserInfoUrl(), shadowOf(web).lastLoadedUrl)

        // sent empty: the form again, with its error
        val empty = send(web, "birthday=&birthCountry=")
        assertEquals(400, empty.responseCode)
        assertTrue(empty.errorStream.reader().readText().contains("name=\"birthday\""))
        assertFalse(session.isLoggedIn())
        assertTrue(current(activity) is AccountFragment)

        // filled in: the enrichment redirect opens the sign-in page again
        followForm(web, "birthday=1998-11-01&birthCountry=IT")
        assertEquals(session.getLoginUrl(), shadowOf(web).lastLoadedUrl)
        followForm(web, "username=fan%40example.com&password=bianconero")
        assertTrue(session.isLoggedIn())
        assertEquals(true, session.getOptIn())
        assertEquals(PlaybackValues.PROFILE, states.last())
        assertFalse(current(activity) is AccountFragment)
        assertEquals(session.getToken(), shadowOf(openAccount(activity).getWebView()).lastLoadedUrl)
    }

    @Test
    fun aMemberSignedInOnTheFirstRunPassesTheOnboardingToTheHomeScreen() {
        server.signIn("member%40example.com", "forza1897")
        val activity = FromStart.startApp()
        assertTrue(activity.navHost.childFragmentManager.primaryNavigationFragment is MainFragment)
    }

    /** A guest's way to the gate: the home pager's videos page, its subscription video, and its page's play button. */
    private fun openGate(main: MainClubActivity): Pair<VideoActivity, NavHostFragment> = FromStart.playSubscriptionVideo(main).also { (_, host) ->
        assertTrue(idleUntil { host.childFragmentManager.fragments.any { it is HandleVideoAccessFragment && it.view?.findViewById<View>(R.id.register)?.isShown == true } })
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    fun aGuestRegistersFromAVideosGateAndIsSignedIn() {
        val main = FromStart.startApp()
        val session = GlobalContext.get().get<SessionInfo>()
        val (video, host) = openGate(main)
        host.childFragmentManager.fragments.filterIsInstance<HandleVideoAccessFragment>().single().requireView().findViewById<View>(R.id.register)!!.performClick()
        idle()

        // the registration page, its form sent as the page sends it
        val web = (host.childFragmentManager.primaryNavigationFragment as LoginWebFragment).getWebView()
        val form = Uri.parse(shadowOf(web).lastLoadedUrl)
        assertEquals(session.getRegistrationUrl(), form.toString())
        follow(web, FromStart.redirectOf(form.buildUpon().clearQuery().build().toString(), "username=new.fan%40example.com&password=fino1897" +
            "&givenName=Anna&familyName=Rossi&birthday=2001-02-03&birthCountry=IT&redirect_uri=" + Uri.encode(form.getQueryParameter("redirect_uri"))))
        assertTrue(session.isLoggedIn())
        assertFalse(video.isFinishing)
        assertFalse(host.childFragmentManager.primaryNavigationFragment is LoginWebFragment)
    }

    /**
     * The member's rights reach the video access: subscribed by the test (the stub's users hold no subscriber) and signed in
     * from the gate's login, the subscription video's player opens on it and asks its entitlement, which the stub's
     * entitlement service refuses.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    fun aSubscriberSignedInFromAVideosGateReachesThePlayersEntitlementRefusal() {
        server.restartOn(FromStart.stubData(FromStart::subscribed))
        val (video, host) = openGate(FromStart.startApp())
        host.childFragmentManager.fragments.filterIsInstance<HandleVideoAccessFragment>().single().requireView().findViewById<View>(R.id.login)!!.performClick()
        idle()
        val web = (host.childFragmentManager.primaryNavigationFragment as LoginWebFragment).getWebView()
        val form = Uri.parse(shadowOf(web).lastLoadedUrl)
        follow(web, FromStart.redirectOf(form.buildUpon().clearQuery().build().toString(),
            "username=member%40example.com&password=forza1897&redirect_uri=" + Uri.encode(form.getQueryParameter("redirect_uri"))))
        assertTrue(idleUntil { video.findViewById<View>(R.id.thumbnail)?.isShown == true })
        video.findViewById<View>(R.id.thumbnail)!!.performClick()
        // the player loads the video's metadata (the stub's vid-200)
        assertTrue(idleUntil { video.supportFragmentManager.all().filterIsInstance<DivaFragment>()
            .any { it.modulesProvider?.videoMetadataService?.videoMetadata?.videoId == "vid-200" } })
        assertFalse(host.childFragmentManager.fragments.any { it is HandleVideoAccessFragment })
        assertTrue(FromStart.entitlementRefused(video.window.decorView))
    }
}
