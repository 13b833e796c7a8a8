/*
 * Pairs the results of two ForgeService instances. Each load method makes the same call with
 * identical arguments on cacheService first and apiService second, because Kotlin evaluates
 * constructor arguments left to right, and wraps both in a SourcePair.
 */
package repository

import app.model4.ContentItem
import app.model4.PhotoModel
import app.model4.ResponseModel
import app.model4.LinkUrl
import data.source.SourcePair

class DualSourceRepository(
    val cacheService: ForgeService,
    val apiService: ForgeService,
) {
    fun loadTokens(key: String?): SourcePair<ResponseModel<PhotoModel>> =
        SourcePair(cacheService.fetchTokens(key), apiService.fetchTokens(key))

    fun loadWithHeader(url: String, header: String, contentItem: ContentItem?): SourcePair<LinkUrl> =
        SourcePair(cacheService.fetchWithHeader(url, header, contentItem), apiService.fetchWithHeader(url, header, contentItem))
}
