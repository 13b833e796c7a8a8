/*
 * Runs a whole sign-in through AuthRepository against two local stubs: a content stub that serves
 * the app config, and a sign-in stub that serves the login form, the token redirect, the rights
 * and the refresh. build() wires the repository by hand before each test, with a Retrofit client
 * whose interceptor moves the configured host onto the sign-in stub's port, so every later call
 * reaches that stub. Each test posts the form directly through signInOnThePage. It then hands the
 * resulting redirect to fetchTask and createRequest, to the login view model, or to the login and
 * logout fragments. Tests that build view models or fragments swap the app's Koin container for a
 * small one holding the repository, and stop it in a finally block so the next test starts without
 * it.
 */
package login

import android.app.Application
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import account2.SessionInfo
import app.account.AccountViewModel
import app.account.PlaybackValues
import app.activity.LocalizedResources
import app.auth.AuthWebViewModel
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import com.jalleria.R
import com.jalleria.profile.login.LoginWebFragment
import com.jalleria.profile.logout.LogoutWebFragment
import org.koin.core.context.loadKoinModules
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import app.auth.LoginErrorHandler
import app.auth.LoginResultHandler
import app.auth.ProfileResultMapper
import api.ConfigRepositoryImpl
import api.MatchApi
import app.auth3.AccountDataSource
import app.auth3.AuthRepository
import app.auth3.JwtTokenMapper
import app.config3.ConfigLoader
import app.config4.ConfigMapper
import app.config5.ConfigStore
import app.locale.LocaleManager
import app.localization.LocalizedStrings
import app.preferences.AppPreferences
import app.user.UserEntity
import app.user.UserStatus
import com.google.firebase.FirebaseApp
import com.google.gson.Gson
import com.jalleria.data.features.account.AccountService
import java.net.HttpURLConnection
import java.net.URL
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import io.reactivex.schedulers.Schedulers
import org.robolectric.shadows.ShadowLooper
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import service.ContentDataSource
import service.ContentRemoteSource
import start.FromStart
import stubs.ClubStubServer
import stubs.SignInStub

/**
 * The whole sign-in through the app's AuthRepository: its login page URL, the stub's form, the
 * redirect it ends on (read by fetchTask and createRequest), the rights, a token refresh and the
 * logout. The app's sign-in addresses (res/values/login.xml) name the stub server's usual port;
 * the test's HTTP client sends them to the stubs started here.
 */
@RunWith(RobolectricTestRunner::class)
class AuthRepositorySignInTest {
    /**
     * The content stub; build() reads the app config from it.
     */
    private val server = ClubStubServer(0, ClubStubServer.defaultData())
    // the stub's data with the member subscribed by the test (the stub's users hold no subscriber)
    private val signIn = SignInStub(0, FromStart.stubData(FromStart::subscribed))
    /**
     * Assigned in build(), which JUnit runs before each test, so every test gets a repository and
     * account store built afresh.
     */
    private lateinit var repository: AuthRepository
    /**
     * Kept as a field so a test can set the stored right directly without signing in.
     */
    private lateinit var accounts: AccountDataSource

    /**
     * Runs even when a test's assertion fails, so both stubs are closed after every test.
     */
    @After
    fun stop() {
        server.close()
        signIn.close()
    }

    /** The app's configured host (127.0.0.1:8089) sent to the sign-in stub's port. */
    private fun toStub(url: String) = url.replace("http://127.0.0.1:8089", signIn.base())

    @Before
    fun build() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        FirebaseApp.initializeApp(app) // what its start-up provider does in the app: the session logs through Crashlytics
        val gson = Gson()
        // The config API uses the RxJava3 adapter, while the sign-in services below use the
        // RxJava2 one; each Retrofit adapts only the return types of its own adapter's library.
        val configApi = Retrofit.Builder().baseUrl(server.base() + "/")
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .build().create(MatchApi::class.java)
        val vocabulary = LocalizedStrings()
        val config = ConfigRepositoryImpl(
            app, server.base() + "/{lang}/api/v2/app/config", configApi, ConfigLoader(app, gson),
            ConfigStore(app.getSharedPreferences("config", 0), gson), ConfigMapper(app, gson),
            vocabulary, AppPreferences(app), listOf("en", "it", "es"),
        )
        // Blocks until the config has loaded, so the LocaleManager and the repository built next
        // start from a fetched config.
        config.fetchConfig().blockingGet()
        val localeManager = LocaleManager(config, vocabulary)
        // Every request URL passes through toStub; a URL that does not start with the configured
        // host is left unchanged, because replace finds nothing to swap.
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            chain.proceed(chain.request().newBuilder().url(toStub(chain.request().url.toString())).build())
        }.build()
        // Relative service paths resolve against the sign-in stub, and absolute addresses read
        // from resources are redirected there by the interceptor.
        val retrofit = Retrofit.Builder().baseUrl(signIn.base() + "/").client(client)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
        // One mapper is shared by the account store and the repository, so both decode tokens the
        // same way.
        val mapper = JwtTokenMapper(gson)
        accounts = AccountDataSource(app.getSharedPreferences("account", 0), gson, mapper)
        val resources = LocalizedResources(app, localeManager)
        repository = AuthRepository(
            retrofit.create(ContentDataSource::class.java), retrofit.create(AccountService::class.java),
            retrofit.create(ContentRemoteSource::class.java), resources, accounts, localeManager, mapper,
            AppPreferences(app), resources.getString(2132017632), resources.getString(2132017627),
        )
    }

    /** Posts the login form the repository's login URL opens; the stub redirects back with the tokens. */
    private fun signInOnThePage(user: String, password: String): Pair<Int, String?> {
        // The repository's getAdUnit URL is treated as the login page; its redirect_uri query
        // parameter is sent back in the form.
        val page = Uri.parse(repository.getAdUnit())
        // The query is dropped so the form posts to the page's bare path on the sign-in stub.
        val connection = URL(toStub(page.buildUpon().clearQuery().build().toString())).openConnection() as HttpURLConnection
        // Redirects are not followed, so the caller gets the stub's own status and Location rather
        // than the page the redirect points to.
        connection.instanceFollowRedirects = false
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.outputStream.use {
            // Only redirect_uri is encoded; the user and password are sent as they are, so they
            // must not contain characters that form encoding would change.
            it.write(("username=$user&password=$password&redirect_uri=" +
                Uri.encode(page.getQueryParameter("redirect_uri"))).toByteArray())
        }
        // Returns the status and Location; on a refusal such as 401 there is usually no Location,
        // so the second value is null.
        return connection.responseCode to connection.getHeaderField("Location")
    }

    @Test
    fun aMemberSignsInGetsTheSubscriptionRightAndLogsOut() {
        val (status, redirect) = signInOnThePage("member@example.com", "forza1897")
        assertEquals(302, status)
        assertTrue(redirect!!.startsWith(repository.getUrlLoginDomain()))

        // fetchTask decodes the user from the tokens in the redirect; createRequest then stores
        // the session and loads its rights.
        val user = repository.fetchTask(redirect).blockingGet() as UserEntity
        assertEquals("member@example.com", user.email)
        assertTrue(repository.createRequest(redirect, user).blockingGet())
        // The subscribed member's rights come out as PREMIUM, and the next three getters return
        // what the stub holds for that account.
        assertEquals(UserStatus.PREMIUM, repository.getState())
        assertEquals("u-1001", repository.getNetwork())
        assertEquals(true, repository.getOptIn())
        assertTrue(repository.isDebug())

        val before = repository.getAccessToken()
        Thread.sleep(1100) // the stub's token carries its issue time in seconds
        // The refresh emits the new access token and also stores it, so the getter returns the
        // same value.
        val refreshed = repository.getCallback().blockingGet()
        assertEquals(refreshed, repository.getAccessToken())
        assertNotEquals(before, refreshed)
        // The logout URL carries the current token at the end of its redirect_uri, so it must
        // follow the refresh.
        assertTrue(Uri.parse(repository.getOsVersion()).getQueryParameter("redirect_uri")!!.endsWith("jcom_tkn=$refreshed"))

        // flush ends the session locally: the state becomes NOT_LOGGED and the access token an
        // empty string.
        repository.flush()
        assertEquals(UserStatus.NOT_LOGGED, repository.getState())
        assertEquals("", repository.getAccessToken())
    }

    /**
     * Registers only what the session screens look up: the repository as SessionInfo, plus
     * trampoline schedulers that run Rx work on the calling thread, so assertions can follow a
     * subscribe directly.
     */
    private fun startSessionKoin() = startKoin {
        modules(module {
            single<SessionInfo> { repository }
            single(named("UI_SCHEDULER")) { Schedulers.trampoline() }
            single(named("BG_SCHEDULER")) { Schedulers.trampoline() }
        })
    }

    /** The login page's redirect through the login view model: a complete profile is logged in, a fan without birth data is sent on to complete it. */
    @Test
    fun theLoginViewModelLogsInACompleteProfileAndSendsAnIncompleteOneOn() {
        stopKoin() // ClubApp has started the app's container; the test runs on its own
        startSessionKoin()
        try {
            // The fan goes first and the member second, on the same repository, so the fan's
            // not-logged state is checked before the member signs in.
            for ((user, password) in listOf("fan@example.com" to "bianconero", "member@example.com" to "forza1897")) {
                val viewModel = AuthWebViewModel()
                val redirect = signInOnThePage(user, password).second!!
                viewModel.token = redirect
                // The assertions read the view model right after subscribe, so this chain has to
                // finish inside the call.
                repository.fetchTask(redirect).map(ProfileResultMapper()).subscribe(LoginResultHandler(viewModel), LoginErrorHandler(viewModel))
                if (user == "fan@example.com") {
                    assertEquals(true, viewModel.userMissing.value)
                    assertEquals(UserStatus.NOT_LOGGED, repository.getState())
                } else {
                    assertEquals(true, viewModel.loginState.value)
                    assertEquals(UserStatus.PREMIUM, repository.getState())
                }
            }
        } finally {
            stopKoin()
        }
    }

    /** The login screen opens the sign-in page; the page's redirect signs the member in and the screen closes. */
    @Test
    fun theLoginScreenSignsInThroughTheSignInPage() {
        stopKoin() // ClubApp has started the app's container; the test runs on its own
        startSessionKoin()
        try {
            // setup() takes the host activity to resumed, so commitNow creates the fragment's view
            // and it starts loading straight away.
            val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            activity.supportFragmentManager.beginTransaction().add(android.R.id.content, LoginWebFragment()).commitNow()
            val web = activity.findViewById<WebView>(R.id.web_view)
            // The shadow records the last URL the WebView was asked to load; here that is the
            // fragment's first load.
            assertEquals(repository.getLoginUrl(), shadowOf(web).lastLoadedUrl)

            val (status, redirect) = signInOnThePage("member@example.com", "forza1897")
            assertEquals(302, status)
            // Passes the redirect to the fragment's WebViewClient as the page would; true means
            // the client took it over instead of loading it.
            assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, redirect!!))
            // Runs the work posted to the main thread, such as finishing the activity, before the
            // checks.
            ShadowLooper.idleMainLooper()
            assertTrue(repository.isLoggedIn())
            assertEquals(UserStatus.PREMIUM, repository.getState())
            assertTrue(activity.isFinishing)

            // Checks that the stub still refuses a wrong password while a session is open.
            val (refused, _) = signInOnThePage("member@example.com", "wrong")
            assertNotEquals(302, refused)
        } finally {
            stopKoin()
        }
    }

    /** The logout screen opens the sign-in site's logout page for the member; its confirmation ends the session and closes the screen. */
    @Test
    fun theLogoutScreenEndsTheSessionOnTheLogoutPagesConfirmation() {
        stopKoin() // ClubApp has started the app's container; the test runs on its own
        startSessionKoin()
        try {
            val redirect = signInOnThePage("member@example.com", "forza1897").second!!
            // A null user makes createRequest sign in from the redirect alone.
            assertTrue(repository.createRequest(redirect, null).blockingGet())
            // Added to the running container so the logout fragment can find a ContentMonitor to
            // clear.
            loadKoinModules(module { single<app.billing.ContentMonitor> { NoAccount } })

            val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            activity.supportFragmentManager.beginTransaction().add(android.R.id.content, LogoutWebFragment()).commitNow()
            val web = activity.findViewById<WebView>(R.id.web_view)!!
            assertEquals(repository.getOsVersion(), shadowOf(web).lastLoadedUrl)

            // The custom-scheme URL with logout=ok is the logout page's confirmation, handed to
            // the client as the page would.
            assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "exampleapp://logout?logout=ok"))
            ShadowLooper.idleMainLooper()
            assertFalse(repository.isLoggedIn())
            assertEquals(UserStatus.NOT_LOGGED, repository.getState())
            assertTrue(NoAccount.cleared)
            assertTrue(activity.isFinishing)
        } finally {
            stopKoin()
        }
    }

    /** The purchase account as the logout sees it: only whether it was dropped. */
    private object NoAccount : app.billing.ContentMonitor {
        /**
         * A field of a singleton object: once set it stays true for later tests in the same JVM.
         */
        var cleared = false
        override fun clearAccount() { cleared = true }
        /**
         * Every member other than clearAccount throws, so any other use during logout fails the
         * test.
         */
        override fun getAccount(refresh: Boolean) = throw UnsupportedOperationException()
        override fun getCustomEntities() = throw UnsupportedOperationException()
        override fun getUrlSettings() = throw UnsupportedOperationException()
        override fun syncReceipts(receiptList: List<app.billing.ReceiptEntity>, purchaseInfo: app.billing.SelectedSubscriptionEntity?) = throw UnsupportedOperationException()
        override fun checkVideoAccess(videoId: String, videoSlug: String) = throw UnsupportedOperationException()
        override fun isSubscriber() = throw UnsupportedOperationException()
    }

    @Test
    fun theAccountScreenAsksForLoginUntilTheUserSignsIn() {
        stopKoin() // ClubApp has started the app's container; the test runs on its own
        startSessionKoin()
        try {
            val viewModel = AccountViewModel()
            val states = mutableListOf<PlaybackValues>()
            // Every emitted state is recorded, so both the first value and the later changes can
            // be checked.
            viewModel.accountState.observeForever { states += it }
            ShadowLooper.idleMainLooper()
            // Before any sign-in the screen emits exactly one state, LOGIN.
            assertEquals(listOf(PlaybackValues.LOGIN), states)

            val redirect = signInOnThePage("member@example.com", "forza1897").second!!
            assertTrue(repository.createRequest(redirect, null).blockingGet())
            ShadowLooper.idleMainLooper()
            // Only the latest state is checked, since the sign-in may emit more than one value on
            // the way.
            assertEquals(PlaybackValues.PROFILE, states.last())

            repository.flush()
            ShadowLooper.idleMainLooper()
            assertEquals(PlaybackValues.LOGIN, states.last())
        } finally {
            stopKoin()
        }
    }

    @Test
    fun aWrongPasswordIsRefusedAndAForgedRedirectLogsNoOneIn() {
        // A wrong password gets a 401 from the stub.
        assertEquals(401, signInOnThePage("member@example.com", "wrong").first)
        val forged = repository.getUrlLoginDomain() + "?jcom_tkn=not-a-jwt&jcom_rftkn=x"
        // A token that is not a JWT gives UnknownUser rather than an error.
        assertEquals(app.user.UnknownUser, repository.fetchTask(forged).blockingGet())
        repository.createRequest(forged, null).blockingGet() // no account stored: the rights asked without a token (Free)
        assertEquals(UserStatus.NOT_LOGGED, repository.getState())
        assertFalse(repository.isMuted())
    }

    @Test
    fun aRefreshWithoutAStoredTokenFailsAndFlushesTheSession() {
        // Marks the account LOGGED with no token stored, so the refresh has nothing to send;
        // runCatching captures the error that blockingGet throws, and the failure also flushes the
        // session.
        accounts.userRight = UserStatus.LOGGED
        assertTrue(runCatching { repository.getCallback().blockingGet() }.isFailure)
        assertEquals(UserStatus.NOT_LOGGED, repository.getState())
    }
}
