/*
 * Runs a search against a URL supplied by the caller and parses the result as SearchResult.
 */
package com.jalleria.data.features.search.service

import com.jalleria.data.features.search.model.SearchResult

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

interface SearchApiService {

    /**
     * The backslash stops Kotlin templating, so the query name is literally $limit. A null limit
     * leaves the parameter out.
     */
    @GET
    fun search(@Url url : String, @Query("\$limit") limit : Int?) : Single<SearchResult>

}
