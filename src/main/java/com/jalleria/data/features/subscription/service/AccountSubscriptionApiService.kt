/*
 * Retrofit interface for subscription calls. Each call sends the caller's Authorization header to
 * a caller-given URL. It returns RxJava 3 Singles, so the Retrofit instance behind it needs an
 * RxJava 3 call adapter.
 */
package com.jalleria.data.features.subscription.service

import com.jalleria.data.common.model.ListResponse
import app.subscription.MppSubscriptionItem
import app.subscription.PurchaseAuthenticationModel
import app.subscription.UserInfoModel

import io.reactivex.rxjava3.core.Single

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Url

interface AccountSubscriptionApiService {

    @GET
    fun getUserInfo(
        @Header("Authorization") authorization: String,
        @Url url: String
    ): Single<UserInfoModel>

    @GET
    fun getCatalog(
        @Header("Authorization") authorization: String,
        @Url url: String
    ): Single<ListResponse<MppSubscriptionItem>>

    @POST
    fun purchaseAuthenticate(
        @Header("Authorization") authorization: String,
        @Url url: String
    ): Single<PurchaseAuthenticationModel>

}
