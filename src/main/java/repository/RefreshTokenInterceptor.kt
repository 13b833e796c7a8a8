/*
 * Retries requests that fail authentication, using a renewed or newer access token. A 401 always
 * enters the refresh path; any other status enters it only when the peeked JSON body matches one
 * of the listed error codes. Under a lock on the interceptor, a thread whose token is still the
 * stored one refreshes it and saves the result. A thread whose stored token has since changed just
 * retries with that token. If no new token can be obtained, the session is cleared and the
 * original response is returned.
 */
package repository

import app.auth3.AccountDataSource
import app.logging3.CrashlyticsLog
import app.model4.ErrorResponse
import app.telemetry.ResourceProvider
import com.google.gson.Gson
import okhttp3.Interceptor
import okhttp3.Response
import service.ContentRemoteSource
import com.jalleria.R

/**
 * Renews the tokens when a request fails with an authentication error and retries the request.
 */
class RefreshTokenInterceptor(
    private val accountDataSource: AccountDataSource,
    private val profileUpdateTokenService: ContentRemoteSource,
    private val gson: Gson,
    private val resourceProvider: ResourceProvider,
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())

        // peekBody copies the body without consuming it, so a response returned from here can
        // still be read by the caller. A body that fails to parse, or parses to null, throws, and
        // the response then passes through unchanged.
        if (response.code != 401) {
            try {
                val peekedBody = response.peekBody(Long.MAX_VALUE).string()
                val errorResponse = gson.fromJson(peekedBody, ErrorResponse::class.java)
                val shouldRefresh = (errorResponse.code == "42" && errorResponse.message == "Unknown refresh_token") ||
                    (errorResponse.code == "47" && errorResponse.message == "Unknown access token") ||
                    errorResponse.code == "AUTH10008"
                if (!shouldRefresh) return response
            } catch (e: Exception) {
                return response
            }
        }

        // Set once the original response is closed; after that point the catch block rethrows an
        // IOException instead of returning the closed response.
        var originalClosed = false
        try {
            CrashlyticsLog.log("RefreshTokenInterceptor", "auth error for: ${response.request.url}", null, false)
            // No token header -> passthrough.
            val originalAuthToken = response.request.header("Authorization")?.replace("Bearer", "")?.trim()
            if (originalAuthToken.isNullOrEmpty()) {
                CrashlyticsLog.log("RefreshTokenInterceptor", "original call wasn't authenticated, return", null, false)
                return response
            }
            CrashlyticsLog.log("RefreshTokenInterceptor", "originalAuthToken: <redacted>", null, false)

            // Only one request per interceptor refreshes at a time. Threads waiting here later
            // find the stored token changed and take the else branch.
            synchronized(this) {
                val currentAuthToken = accountDataSource.account?.token?.accessToken.orEmpty()
                CrashlyticsLog.log("RefreshTokenInterceptor", "currentAuthToken: <redacted>", null, false)

                // Example: a request sent with token A fails. If the stored token is still A, or
                // empty, this thread refreshes; if it is now B, another thread refreshed first and
                // the request is retried with B.
                if (currentAuthToken.isEmpty() || currentAuthToken == originalAuthToken) {
                    val refreshToken = accountDataSource.account?.token?.refreshToken.orEmpty()
                    var newToken: String? = null
                    if (refreshToken.isNotEmpty()) {
                        val call = profileUpdateTokenService.refreshToken(
                            // the sign-in's token endpoint, as AuthRepository's refresh calls it
                            resourceProvider.getString(R.string.sso_token_url),
                            refreshToken,
                            "refresh_token",
                            "YOUR_CLIENT_ID",
                        )
                        try {
                            CrashlyticsLog.log("RefreshTokenInterceptor", "try to refresh tokens", null, false)
                            // Blocks the calling thread, while it holds the lock, until the
                            // refresh completes or throws; a failure leaves newToken null.
                            val body = call.blockingGet()
                            val accessToken = body?.accessToken ?: ""
                            newToken = accessToken
                            // Missing fields in the body are saved as empty strings, and an empty
                            // access token then leads to clearSession below.
                            accountDataSource.saveAccount(accessToken, body?.refreshToken ?: "", null)
                            CrashlyticsLog.log("RefreshTokenInterceptor", "save new token: <redacted>", null, false)
                        } catch (e: Exception) {
                            CrashlyticsLog.log("RefreshTokenInterceptor", "error response: $e", null, false)
                        }
                    }

                    // Retry with the refreshed token.
                    if (!newToken.isNullOrEmpty()) {
                        // The failed response is closed before proceeding again so its connection
                        // is released; the retry's response is returned as is.
                        response.close()
                        originalClosed = true
                        val newRequest = response.request.newBuilder()
                            .removeHeader("Authorization")
                            .addHeader("Authorization", "Bearer $newToken")
                            .build()
                        CrashlyticsLog.log(
                            "RefreshTokenInterceptor",
                            "retry the failed 401 original request with new access token: ${newRequest.url}",
                            null,
                            false,
                        )
                        return chain.proceed(newRequest)
                    }

                    // Still empty -> log out and return the original response.
                    CrashlyticsLog.log(
                        "RefreshTokenInterceptor",
                        "no access token available, logout the user and return null",
                        null,
                        false,
                    )
                    // Reached when no refresh token is stored, the refresh threw, or it returned
                    // an empty access token.
                    accountDataSource.clearSession()
                    return response
                } else {
                    CrashlyticsLog.log("RefreshTokenInterceptor", "token are different, use the new one", null, false)
                    response.close()
                    originalClosed = true
                    val newRequest = response.request.newBuilder()
                        .removeHeader("Authorization")
                        .addHeader("Authorization", "Bearer $currentAuthToken")
                        .build()
                    return chain.proceed(newRequest)
                }
            }
        } catch (e: Exception) {
            CrashlyticsLog.logError("RefreshTokenInterceptor", e.message ?: "", e)
            if (originalClosed && e is java.io.IOException) throw e
            return response
        }
    }
}
