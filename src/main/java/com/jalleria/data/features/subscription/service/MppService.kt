/*
 * Posts a ReceiptRequest body to a caller-given URL with four custom headers taken from the
 * arguments. The reply is untyped, inside an RxJava 3 Single.
 */
package com.jalleria.data.features.subscription.service

import app.subscription.ReceiptRequest

import io.reactivex.rxjava3.core.Single

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Url

interface MppService {

    @POST()
    fun sendReceipt(
        @Header("X-TokenId") tokenId: String,
        @Header("X-Version") version: String,
        @Header("X-SessionId") sessionId: String,
        @Header("Origin") origin: String,
        @Url url: String,
        @Body data: ReceiptRequest
    ): Single<Any>
}
