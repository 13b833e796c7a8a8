/*
 * Fetches one AlbumModel, imported here as Gallery, from a caller-given URL. Each filter entry is
 * added as a query parameter.
 */
package com.jalleria.data.features.gallery.service

import app.model4.AlbumModel as Gallery

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface GalleryService {

    @GET
    fun getGallery(@Url url : String, @QueryMap filters : Map<String, String>) : Single<Gallery>

}
