/*
 * Retrofit interface that posts a form-encoded token request to users{app}/api/OAuth/token and
 * parses the reply as TokenResponse. Both methods send the same path and the same three form
 * fields. One returns a Retrofit Call, which the caller executes or enqueues directly. The other
 * returns an RxJava 2 Single.
 */
package com.jalleria.data.features.profile.service

import com.jalleria.data.features.profile.TokenResponse

import io.reactivex.Single

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

interface ProfileUpdateTokenService {

    @FormUrlEncoded
    @POST("users{app}/api/OAuth/token")
    fun updateTokenCall(
        @Path("app") appId : String,
        @Field("refresh_token") refreshToken : String,
        @Field("grant_type") grantType : String,
        @Field("client_id") clientId : String
    ) : Call<TokenResponse>

    @FormUrlEncoded
    @POST("users{app}/api/OAuth/token")
    fun updateTokenRx(
        @Path("app") app : String,
        @Field("refresh_token") refreshToken : String,
        @Field("grant_type") grantType : String,
        @Field("client_id") clientId : String
    ) : Single<TokenResponse>

}
