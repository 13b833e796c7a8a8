/*
 * Posts one RecoSenseEvent as the request body to the relative path webhooks and parses the reply
 * as RecoSenseResponse.
 */
package com.jalleria.data.features.recosense.service

import com.jalleria.data.features.recosense.model.RecoSenseEvent
import com.jalleria.data.features.recosense.model.RecoSenseResponse

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.POST

interface RecoSenseService {

    @POST("webhooks")
    fun track(@Body event : RecoSenseEvent) : Single<RecoSenseResponse>

}
