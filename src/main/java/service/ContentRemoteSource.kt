/*
 * Retrofit call that trades a refresh token for a new token response, by POSTing a form to a full
 * URL given at call time.
 */
package service

import app.auth3.AuthTokenResponse
import io.reactivex.Single
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * The sign-in's token endpoint, called without the token-refresh interceptor.
 */
interface ContentRemoteSource {

    @FormUrlEncoded
    @POST
    fun refreshToken(
        @Url url: String,
        @Field("refresh_token") refreshToken: String,
        @Field("grant_type") grantType: String,
        @Field("client_id") clientId: String
    ): Single<AuthTokenResponse>
}
