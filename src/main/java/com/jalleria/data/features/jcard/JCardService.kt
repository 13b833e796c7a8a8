/*
 * Fetches one card by id by inserting cardId into the relative path. The body is left untyped.
 */
package com.jalleria.data.features.jcard

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Path

interface JCardService {

    @GET("api/fidelity-cards/{cardId}")
    fun getCard(@Path("cardId") cardId: String): Single<Any>

}
