/*
 * Fetches a ListResponse of ForgeSubscriptionItem from a caller-given URL, with no auth header, as
 * an RxJava 3 Single.
 */
package com.jalleria.data.features.subscription.service

import com.jalleria.data.common.model.ListResponse
import app.subscription.ForgeSubscriptionItem

import io.reactivex.rxjava3.core.Single

import retrofit2.http.GET
import retrofit2.http.Url

interface ForgeSubscriptionApiService {

    @GET
    fun getCustomEntity(@Url url: String): Single<ListResponse<ForgeSubscriptionItem>>

}
