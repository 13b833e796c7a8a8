/*
 * Drives a guest's registration in Robolectric against a stub server. wire points the app
 * container and its Retrofit services at the stub. The test opens the access gate over a video
 * page and taps register. It then sends the sign-up form's POST itself and passes the redirect to
 * the login web view's client. Requests from OkHttp and from the test's own connection all go
 * through toStub, so addresses naming the usual stub port reach this server's port. Each test
 * starts its own Koin container and stub, and stop stops Koin before closing the stub.
 */
package login

import android.app.Application
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.WebView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.FragmentNavigator
import androidx.test.core.app.ApplicationProvider
import account2.SessionInfo
import app.user.UserStatus
import com.google.firebase.FirebaseApp
import com.jalleria.R
import com.jalleria.data.features.account.AccountService
import com.jalleria.navigation.base.FlowFragment
import com.jalleria.profile.handlevideoaccess.HandleVideoAccessFragment
import com.jalleria.profile.login.LoginWebFragment
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import purchase.PurchaseBackend
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import service.ContentDataSource
import service.ContentRemoteSource
import start.FromStart.idleUntil
import stubs.ClubStubServer
import java.net.HttpURLConnection
import java.net.URL

/**
 * Registration (LoginWebFragment with DO_REGISTRATION_EXTRA) as the access gate opens it for a guest, on ClubApp's
 * container: the sign-in's registration page loads; the new user's sign-up redirects with a token, which signs the
 * user in as Registered, and the screen closes back to the video page.
 */
@RunWith(RobolectricTestRunner::class)
class RegistrationTest {
    private val server = ClubStubServer(0, ClubStubServer.defaultData())
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /** The app's sign-in addresses (res/values) name the stub's usual port: sent to the stub started here. */
    private fun toStub(url: String) = url.replace("http://127.0.0.1:8089", server.base())

    @Before
    fun wire() {
        FirebaseApp.initializeApp(app)
        // Each OkHttp request is rebuilt with its URL passed through toStub; a URL that does not
        // contain the usual stub address is left as it is.
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            chain.proceed(chain.request().newBuilder().url(toStub(chain.request().url.toString())).build())
        }.build()
        // Retrofit requires a base URL that ends in a slash, hence the appended "/".
        val retrofit = Retrofit.Builder().baseUrl(server.base() + "/").client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
        // The module is marked override = true, so its three definitions can take the place of
        // same-typed ones, with each service built on the rewriting client.
        PurchaseBackend.startAppContainer(server, app, module(override = true) {
            single { retrofit.create(ContentDataSource::class.java) }
            single { retrofit.create(AccountService::class.java) }
            single { retrofit.create(ContentRemoteSource::class.java) }
        })
    }

    @After
    fun stop() {
        // Koin's context is global; stopping it here lets the next test start its container again.
        stopKoin()
        server.close()
    }

    @Test
    fun aGuestRegistersFromTheGateAndIsSignedIn() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val flow = FlowFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, flow).setPrimaryNavigationFragment(flow).commitNow()
        val nav = flow.navController
        // the video activity's graph, under a plain page (the video page the gate opens over)
        val graph = nav.navInflater.inflate(R.navigation.video_nav_graph)
        // A plain Fragment destination with a fresh id becomes the graph's start, so the gate
        // opens over it and the back stack has a page to return to.
        val page = nav.navigatorProvider.getNavigator(FragmentNavigator::class.java).createDestination()
            .apply { id = View.generateViewId(); setClassName(Fragment::class.java.name) }
        graph.addDestination(page)
        graph.setStartDestination(page.id)
        nav.graph = graph
        nav.navigate(R.id.dest_smart_videos, HandleVideoAccessFragment.ContentArgs.newArguments(
            false, "coach-press-conference", HandleVideoAccessFragment.ContentType.VIDEO))
        // Idling runs the posted navigation and fragment transactions; single() then fails unless
        // exactly one gate fragment exists.
        shadowOf(Looper.getMainLooper()).idle()
        val gate = flow.childFragmentManager.fragments.filterIsInstance<HandleVideoAccessFragment>().single()
        gate.requireView().findViewById<View>(R.id.register)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(R.id.loginFragment, nav.currentDestination?.id)
        val session = GlobalContext.get().get<SessionInfo>()
        val web = (flow.childFragmentManager.primaryNavigationFragment as LoginWebFragment).getWebView()
        val page1 = shadowOf(web).lastLoadedUrl
        assertEquals(session.getRegistrationUrl(), page1)

        // the registration form of the page, sent as the page sends it
        val form = Uri.parse(page1)
        // The form's target is the page URL without its query, rewritten to this stub;
        // redirect_uri is read from that query and sent again, encoded, in the body.
        val connection = URL(toStub(form.buildUpon().clearQuery().build().toString())).openConnection() as HttpURLConnection
        // Redirects are not followed, so the 302 and its Location header can be read here.
        connection.instanceFollowRedirects = false
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.outputStream.use {
            it.write(("username=new.fan@example.com&password=fino1897&givenName=Anna&familyName=Rossi&birthday=2001-02-03" +
                "&birthCountry=IT&redirect_uri=" + Uri.encode(form.getQueryParameter("redirect_uri"))).toByteArray())
        }
        assertEquals(302, connection.responseCode)
        // The Location goes to the web view client as a redirect would; true means the client took
        // the URL instead of letting the page load it.
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, connection.getHeaderField("Location")))
        // The test waits for both conditions, because sign-in and leaving the login screen need
        // not finish in the same idle pass.
        idleUntil { session.isLoggedIn() && nav.currentDestination?.id != R.id.loginFragment }

        assertTrue(session.isLoggedIn())
        assertEquals(UserStatus.LOGGED, session.getState())
        assertEquals(page.id, nav.currentDestination?.id) // the gate went when the sign-in page opened over its page
    }
}
