package com.jalleria.data.features.subscription.service

import com.jalleria.data.common.model.ListResponse
import com.jalleria.data.features.subscription.model.CustomEntity

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Url

interface ForgeSubscriptionApiService {

    /**
     * Custom entities come back inside the shared ListResponse envelope.
     */
    @GET
    fun getCustomEntity(@Url url: String): Single<ListResponse<CustomEntity>>

}
