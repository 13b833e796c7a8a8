package start

import account2.SessionInfo
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.WebView
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import app.account.PlaybackValues
import com.jalleria.R
import com.jalleria.club.MainClubActivity
import com.jalleria.profile.account.AccountFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import stubs.ClubStubServer
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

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

    private fun idle(ms: Long = 200) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        Thread.sleep(20)
    }

    /** The launcher's start, the splash's end and (first run) the onboarding's skip, as a user taps it. */
    private fun startApp(): MainClubActivity {
        val intent = Intent(ApplicationProvider.getApplicationContext(), MainClubActivity::class.java).setAction(Intent.ACTION_MAIN)
        val activity = Robolectric.buildActivity(MainClubActivity::class.java, intent).setup().get()
        val deadline = System.currentTimeMillis() + 60_000
        while (activity.viewModel.showingSplash.value != false && System.currentTimeMillis() < deadline) idle(100)
        idle(2000)
        activity.window.decorView.findViewById<View>(R.id.onboarding_skip)?.takeIf { it.isShown }?.performClick()
        idle(2000)
        return activity
    }

    private fun current(activity: MainClubActivity): Fragment? =
        activity.supportFragmentManager.findFragmentById(R.id.content)!!.childFragmentManager.primaryNavigationFragment

    /** Taps the home toolbar's profile icon; the account page opens over the main screen. */
    private fun openAccount(activity: MainClubActivity): AccountFragment {
        activity.window.decorView.findViewById<View>(R.id.icProfile)!!.performClick()
        idle()
        return current(activity) as AccountFragment
    }

    /** What the web view does with a page's redirect (no redirects followed: the app's client takes the app's own). */
    private fun fetch(url: String, form: String? = null): String {
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.instanceFollowRedirects = false
        if (form != null) {
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.outputStream.use { it.write(form.toByteArray()) }
        }
        assertEquals(302, connection.responseCode)
        return connection.getHeaderField("Location")
    }

    private fun follow(web: WebView, redirect: String) {
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, redirect))
        for (i in 0 until 30) idle(100)
    }

    @Test
    fun theProfileIconSignsTheMemberInOnTheSignInPageAndTheAccountPageSignsOut() {
        val activity = startApp()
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
        follow(web, fetch(page.buildUpon().clearQuery().build().toString(),
            "username=member%40example.com&password=forza1897&redirect_uri=" + Uri.encode(page.getQueryParameter("redirect_uri"))))
        assertTrue(session.isLoggedIn())
        assertEquals(PlaybackValues.PROFILE, states.last())
        assertFalse(current(activity) is AccountFragment)

        // the account page again: the profile, and its logout
        val profile = openAccount(activity)
        assertEquals(session.getToken(), shadowOf(profile.getWebView()).lastLoadedUrl)
        profile.requireView().findViewById<View>(R.id.logout_button)!!.performClick()
        follow(profile.getWebView(), fetch(shadowOf(profile.getWebView()).lastLoadedUrl))
        assertFalse(session.isLoggedIn())
        assertEquals(PlaybackValues.LOGIN, states.last())
    }
}
