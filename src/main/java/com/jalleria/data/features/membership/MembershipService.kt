/*
 * Makes one authorised GET to a caller-given URL and returns the body untyped as Any.
 */
package com.jalleria.data.features.membership

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Url

interface MembershipService {

    @GET
    fun get(@Url url: String, @Header("Authorization") Authorization: String): Single<Any>
}
