package login

import app.auth3.JwtTokenMapper
import com.google.gson.Gson
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The sign-in token's mapper: a token it can't decode gives no claims. */
@RunWith(RobolectricTestRunner::class)
class SignInSessionTest {
    @Test
    fun anUndecodableTokenGivesNoClaims() {
        assertNull(JwtTokenMapper(Gson()).decodeToken(""))
        assertNull(JwtTokenMapper(Gson()).decodeToken("not-a-jwt"))
    }
}
