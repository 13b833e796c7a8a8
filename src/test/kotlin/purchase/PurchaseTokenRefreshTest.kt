package purchase

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.auth3.AccountDataSource
import app.billing.ContentMonitor
import app.user.UserStatus
import com.google.firebase.FirebaseApp
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import service.ContentRemoteSource
import stubs.ClubStubServer
import java.nio.file.Files
import java.util.Base64

/**
 * The purchase account's calls go through the token-refresh interceptor (MatchRepositoryDefinition's authorized
 * client, on the app's container): a sign-in token past its hour is refused by the purchase backend, renewed with the
 * stored refresh token at the sign-in's token endpoint and the call retried; a refresh the sign-in refuses ends the session.
 */
@RunWith(RobolectricTestRunner::class)
class PurchaseTokenRefreshTest {
    private val server = ClubStubServer(0, ClubStubServer.defaultData())
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private lateinit var accounts: AccountDataSource
    private lateinit var purchases: ContentMonitor

    @Before
    fun wire() {
        FirebaseApp.initializeApp(app)
        // the sign-in's token endpoint (res/values/login.xml) names the stub's usual port: sent to the stub started here
        val toStub = OkHttpClient.Builder().addInterceptor { chain ->
            chain.proceed(chain.request().newBuilder()
                .url(chain.request().url.toString().replace("http://127.0.0.1:8089", server.base())).build())
        }.build()
        val tokens = Retrofit.Builder().baseUrl(server.base() + "/").client(toStub)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build().create(ContentRemoteSource::class.java)
        PurchaseBackend.startAppContainer(server, app, module(override = true) { single { tokens } })
        accounts = GlobalContext.get().get()
        purchases = GlobalContext.get().get()
    }

    @After
    fun stop() {
        stopKoin()
        server.close()
    }

    /** A sign-in token for the user, issued two hours ago (the stub's token form: an unsigned JWT whose ptk names the user). */
    private fun expiredToken(sub: String, email: String): String {
        val ptk = "{\\\"sub\\\":\\\"$sub\\\",\\\"userId\\\":\\\"$sub\\\",\\\"secondaryId\\\":\\\"$email\\\"}"
        val payload = "{\"ptk\":\"$ptk\",\"iat\":${System.currentTimeMillis() / 1000 - 7200}}"
        val b64 = Base64.getEncoder()
        return b64.encodeToString("{\"alg\":\"none\"}".toByteArray()) + "." + b64.encodeToString(payload.toByteArray()) + ".stub"
    }

    private fun refreshToken(sub: String) = "rt." + Base64.getEncoder().encodeToString(sub.toByteArray())

    private fun member(): List<String> {
        val lines = Files.readAllLines(ClubStubServer.defaultData().resolve("auth/users.tsv"))
        val header = lines[0].split("\t")
        val row = lines.drop(1).map { it.split("\t") }.first { it[header.indexOf("id")] == "u-1001" }
        return listOf(row[header.indexOf("id")], row[header.indexOf("email")], row[header.indexOf("givenName")])
    }

    @Test
    fun anExpiredTokenIsRenewedAndThePurchaseAccountLoads() {
        val (id, email, name) = member()
        val expired = expiredToken(id, email)
        accounts.saveAccount(expired, refreshToken(id), null)

        val account = purchases.getAccount(true).blockingGet()

        assertEquals(name, account.name)
        val renewed = accounts.account!!.token.accessToken
        assertNotEquals(expired, renewed)
        assertEquals(id, accounts.account!!.user.userId)
    }

    @Test
    fun aRefusedRefreshEndsTheSession() {
        val (id, email, _) = member()
        accounts.saveAccount(expiredToken(id, email), refreshToken("u-unknown"), null)

        val failure = runCatching { purchases.getAccount(true).blockingGet() }.exceptionOrNull()

        assertEquals(401, (failure as HttpException).code())
        assertNull(accounts.account)
        assertEquals(UserStatus.NOT_LOGGED, accounts.userRight)
    }
}
