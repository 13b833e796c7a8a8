/*
 * Declares a Retrofit interface with two authenticated GET calls for user data. Each call sends
 * the caller's Authorization string unchanged and returns an RxJava 2 Single.
 */
package com.jalleria.data.features.account

import account.AccountUserResponse
import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query

interface AccountService {

    @GET("entity/user")
    fun getUser(@Query("access_token") token: String, @Header("Authorization") Authorization : String): Single<Any>

    @GET("entity/user/{sub}")
    fun getAccount(@Path("sub") sub: String, @Header("Authorization") Authorization : String): Single<AccountUserResponse>

}
