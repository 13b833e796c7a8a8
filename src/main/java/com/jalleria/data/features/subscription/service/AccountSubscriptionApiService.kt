package com.jalleria.data.features.subscription.service

import com.jalleria.data.common.model.ListResponse
import com.jalleria.data.features.subscription.model.CatalogItem
import com.jalleria.data.features.subscription.model.PurchaseResponse
import com.jalleria.data.features.subscription.model.UserInfo

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * Each call takes the caller's Authorization value as is, plus a full URL.
 */
interface AccountSubscriptionApiService {

    @GET
    fun getUserInfo(
        @Header("Authorization") authorization: String,
        @Url url: String
    ): Single<UserInfo>

    @GET
    fun getCatalog(
        @Header("Authorization") authorization: String,
        @Url url: String
    ): Single<ListResponse<CatalogItem>>

    /**
     * A POST with no body parameter declared, so only the header and the URL carry data.
     */
    @POST
    fun purchaseAuthenticate(
        @Header("Authorization") authorization: String,
        @Url url: String
    ): Single<PurchaseResponse>

}
