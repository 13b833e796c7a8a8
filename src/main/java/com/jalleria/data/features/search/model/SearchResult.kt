package com.jalleria.data.features.search.model

import app.model4.ContentItem
import com.google.gson.annotations.SerializedName

/** A search call's answer: stories, videos and albums, read through the ContentItem deserializer. */
data class SearchResult(@SerializedName("results") val results: List<ContentItem> = emptyList())
