package start

import account2.SessionInfo
import android.net.Uri
import android.view.View
import android.webkit.WebView
import androidx.fragment.app.Fragment
import app.account.PlaybackValues
import app.auth3.AccountDataSource
import com.jalleria.R
import com.jalleria.club.MainClubActivity
import com.jalleria.home.MainFragment
import com.jalleria.profile.account.AccountFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import start.FromStart.idle
import stubs.ClubStubServer

/**
 * Issue 14 from the app's start: the home toolbar's profile icon opens the account page, which for a guest is the
 * stub's sign-in page; the member's sign-in on it signs the app in (the account page's state PROFILE), and the account
 * page's logout signs it out.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class AccountFromStartTest {
    private val server = ClubStubServer(StartRunner.CONFIG_PORT, ClubStubServer.defaultData())

    @After
    fun stop() = server.close()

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
        follow(web, FromStart.redirectOf(page.buildUpon().clearQuery().build().toString(),
            "username=member%40example.com&password=forza1897&redirect_uri=" + Uri.encode(page.getQueryParameter("redirect_uri"))))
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

    @Test
    fun aMemberSignedInOnTheFirstRunPassesTheOnboardingToTheHomeScreen() {
        val redirect = Uri.parse(FromStart.redirectOf(server.base() + "/sso/en-GB/login",
            "username=member%40example.com&password=forza1897&redirect_uri=exampleapp://login"))
        GlobalContext.get().get<AccountDataSource>().saveAccount(redirect.getQueryParameter("jcom_tkn")!!, redirect.getQueryParameter("jcom_rftkn")!!, null)
        val activity = FromStart.startApp()
        assertTrue(activity.navHost.childFragmentManager.primaryNavigationFragment is MainFragment)
    }
}
