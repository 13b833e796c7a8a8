/*
 * Retrofit interface for entitlement and user-info calls on relative paths. Each call sends the
 * caller's Authorization header. Two calls return Response<Any>, so the caller also gets the HTTP
 * status and headers, and non-2xx replies arrive as values rather than errors.
 */
package com.jalleria.data.features.profile.service

import com.jalleria.data.features.profile.UserRights

import io.reactivex.Single

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path

interface ProfileService {

    @GET("entitlement/api/UserRights/get")
    fun getUserRights(@Header("Authorization") authorization: String): Single<UserRights>

    @GET("entitlement/api/softcheck/{videoId}/{videoSlug}/{language}")
    fun softCheck(
        @Header("Authorization") authorization: String,
        @Path("videoId") videoId: String,
        @Path("videoSlug") videoSlug: String,
        @Path("language") language: String
    ): Single<Response<Any>>

    /**
     * app is joined directly to "users" with no slash, so app "X" gives the path
     * usersX/api/Account/userinfo.
     */
    @GET("users{app}/api/Account/userinfo")
    fun getUserInfo(
        @Path("app") app : String,
        @Header("Authorization") authorization: String
    ): Single<Response<Any>>

}
