/*
 * Retrofit interface whose calls each take a complete URL at call time through @Url, so the caller
 * chooses the endpoint. Each call returns one RxJava 2 Single of the parsed body.
 */
package com.jalleria.data.features.config

import com.jalleria.data.common.ExactTime
import com.jalleria.data.features.config.model.ConfigResponse
import com.jalleria.data.features.config.model.MenuResponse
import com.jalleria.data.features.config.model.VocabularyResponse

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Url

interface ConfigService {

    @GET
    fun getConfig(@Url url: String): Single<ConfigResponse>

    @GET
    fun getMenu(@Url url: String): Single<MenuResponse>

    @GET
    fun getVocabulary(@Url url: String): Single<VocabularyResponse>

    @ExactTime
    @GET
    fun getExactTime(@Url url: String): Single<Long>

}
