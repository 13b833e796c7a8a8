/*
 * Retrofit interface that fetches content (home layout, stories, videos, photos, galleries,
 * promos, events and matches) from full URLs the caller passes through @Url. Each call returns an
 * RxJava 2 Single that emits one parsed body or an error, and nothing is sent until it is
 * subscribed. Paged content comes wrapped in ListResponse. Some of these calls also take a map
 * whose entries are added to the given URL as query parameters. One call posts a JSON body with an
 * Authorization header.
 */
package com.jalleria.data.features.distribution.service

import com.jalleria.data.common.model.Gallery
import com.jalleria.data.common.model.StoryItem
import com.jalleria.data.common.model.Story
import com.jalleria.data.common.model.Events
import com.jalleria.data.common.model.WidgetMatch
import com.jalleria.data.common.model.WebUrlResponse
import com.jalleria.data.common.model.Video
import com.jalleria.data.common.model.MatchDetails
import com.jalleria.data.common.model.CalendarMatches
import com.jalleria.data.common.model.Photo
import com.jalleria.data.common.model.Promo
import com.jalleria.data.common.model.SearchLandingItem
import com.jalleria.data.common.model.ListResponse
import com.jalleria.data.common.model.home.HomeStructure

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface DistributionApiService {

    @GET
    fun getHomeStructure(@Url url: String): Single<HomeStructure>

    @GET
    fun getStory(@Url url: String): Single<Story>

    @GET
    fun getMatchDetails(@Url url : String) : Single<MatchDetails>

    /**
     * Each map entry becomes one query parameter added to url. An empty map adds none.
     */
    @GET
    fun getVideos(
            @Url url: String,
            @QueryMap options: Map<String, String>
    ): Single<ListResponse<Video>>

    @GET
    fun getStories(@Url urlPath: String, @QueryMap options: Map<String, String>): Single<ListResponse<StoryItem>>

    @GET
    fun getEvents(@Url url: String): Single<Events>

    @GET
    fun getPhotos(@Url url: String): Single<ListResponse<Photo>>

    @GET
    fun getAlbums(@Url url: String, @QueryMap querMap: Map<String,String>): Single<ListResponse<Gallery>>

    @GET
    fun getVideo(@Url url: String): Single<Video>

    /**
     * The body is returned as a plain String rather than a model, so the configured converters
     * must be able to produce a String.
     */
    @GET
    fun getLiveAudioUrls(@Url url: String) : Single<String>

    @GET
    fun getSearchLandingPage(@Url url: String): Single<ListResponse<SearchLandingItem>>

    @GET
    fun getPhoto(@Url url: String): Single<Photo>

    @GET
    fun getPromo(@Url url: String): Single<Promo>

    @GET
    fun getPromos(@Url url: String, @QueryMap querMap: Map<String,String>): Single<ListResponse<Promo>>

    /**
     * This body is decoded as a bare list, not inside the ListResponse wrapper that the other list
     * calls use.
     */
    @GET
    fun getWidgetMatches(@Url url: String): Single<List<WidgetMatch>>

    @GET
    fun getCalendarMatches(@Url url: String): Single<CalendarMatches>

    /**
     * Although the name says "get", this call is a POST. The Headers annotation fixes Content-Type
     * to JSON, data is serialised as the request body, and authorization is sent unchanged as the
     * Authorization header.
     */
    @Headers("Content-Type: application/json")
    @POST
    fun getWebUrl(
            @Url url: String,
            @Header("Authorization") authorization: String,
            @Body data: Any
    ): Single<WebUrlResponse>
}
