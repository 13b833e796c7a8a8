package login

import account.AccountUserResponse
import android.net.Uri
import app.auth.ProfileResultMapper
import app.auth3.JwtTokenMapper
import app.user.UserEntity
import app.user.UserStatus
import com.google.gson.Gson
import com.jalleria.data.features.account.AccountService
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import service.ContentDataSource
import start.FromStart
import stubs.SignInStub

/**
 * A sign-in on the stub's login page ends on the app's redirect with a token; the app's own token
 * mapper and services read the user, its rights and its account from it.
 */
@RunWith(RobolectricTestRunner::class)
class SignInSessionTest {
    // the stub's data with the member subscribed by the test (the stub's users hold no subscriber)
    private val stub = SignInStub(0, FromStart.stubData(FromStart::subscribed))

    @After
    fun stop() = stub.close()

    private fun signIn(user: String, password: String): String {
        val redirect = "http://127.0.0.1:1/entrypoint?stp=exampleapp://login"
        val connection = URL(stub.base() + "/sso/en-GB/login").openConnection() as HttpURLConnection
        connection.instanceFollowRedirects = false
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.outputStream.use {
            it.write("username=$user&password=$password&redirect_uri=${URLEncoder.encode(redirect, "UTF-8")}".toByteArray())
        }
        assertEquals(302, connection.responseCode)
        return connection.getHeaderField("Location")
    }

    @Test
    fun tokenFromTheLoginRedirectNamesTheUserAndItsRights() {
        val jwt = Uri.parse(signIn("member@example.com", "forza1897")).getQueryParameter("jcom_tkn")!!
        val claims = JwtTokenMapper(Gson()).decodeToken(jwt)!!.ptk!!
        assertEquals("u-1001", claims.sub)
        assertEquals("member@example.com", claims.secondaryId)

        val retrofit = Retrofit.Builder().baseUrl(stub.base() + "/")
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
        val right = retrofit.create(ContentDataSource::class.java).getUserRight("Bearer $jwt").blockingGet()
        assertEquals(UserStatus.PREMIUM, UserStatus.findByValue(right.right ?: ""))
        val account: AccountUserResponse = retrofit.create(AccountService::class.java).getAccount(claims.sub, "Bearer $jwt").blockingGet()
        assertEquals("IT", account.data?.result?.birthCountry)
    }

    @Test
    fun aRegisteredFanWithoutBirthDataIsSentToCompleteTheProfile() {
        val jwt = Uri.parse(signIn("fan@example.com", "bianconero")).getQueryParameter("jcom_tkn")!!
        val sub = JwtTokenMapper(Gson()).decodeToken(jwt)!!.ptk!!.sub
        val retrofit = Retrofit.Builder().baseUrl(stub.base() + "/")
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
        val right = retrofit.create(ContentDataSource::class.java).getUserRight("Bearer $jwt").blockingGet()
        assertEquals(UserStatus.LOGGED, UserStatus.findByValue(right.right ?: ""))
        val result = retrofit.create(AccountService::class.java).getAccount(sub, "Bearer $jwt").blockingGet().data!!.result!!
        val fan = UserEntity(result.id ?: "", null, result.email, result.birthCountry, result.birthProvince, result.birthCity, result.birthday)
        assertFalse(ProfileResultMapper()(fan).first)
        assertTrue(ProfileResultMapper()(fan.copy(birthCountry = "IT", birthday = "1995-01-01")).first)
    }

    @Test
    fun anUndecodableTokenGivesNoClaims() {
        assertNull(JwtTokenMapper(Gson()).decodeToken(""))
        assertNull(JwtTokenMapper(Gson()).decodeToken("not-a-jwt"))
    }
}
