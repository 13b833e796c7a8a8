/*
 * Helpers that build URL strings with android.net.Uri: they append query parameters or a path
 * segment and build pagination and tag-filter parameter maps, also exposed as extension functions.
 */
package app.distribution.photos

import android.net.Uri

internal object UrlHelper {
    /**
     * Uri.Builder encodes each key and value as it appends them, in the map's iteration order.
     */
    fun appendQueryParams(url: String, params: Map<String, String>): String = Uri.parse(url)
        .buildUpon()
        .apply {
            params.forEach { (key, value) ->
                appendQueryParameter(key, value)
            }
        }
        .build()
        .toString()

    /**
     * appendPath encodes the slug as one segment. Any exception while parsing or building returns
     * the original url unchanged.
     */
    fun appendPathSegment(url: String, slug: String): String = try {
        Uri.parse(url)
            .buildUpon()
            .appendPath(slug)
            .toString()
    } catch (e: Exception) {
        url
    }

    /**
     * Entries with null values are dropped. For example, {a=1, b=null} becomes {a=1}.
     */
    fun filterNonNullParams(params: Map<String, String?>): Map<String, String> = params
        .mapNotNull { (key, value) ->
            value?.let { key to it }
        }
        .toMap()

    /**
     * The keys are the literal strings $skip and $limit. With skip 20 and limit null the result is
     * {$skip=20}. With limit 10 it also contains $limit=10.
     */
    fun paginationParams(skip: Int, limit: Int?): Map<String, String> = mapOf(
        "\$skip" to skip.toString(),
        "\$limit" to limit?.toString()
    ).let { filterNonNullParams(it) }

    fun tagSlugParams(slug: String): Map<String, String> = mapOf("tags.slug" to slug)
        .let { filterNonNullParams(it) }
}

fun Int.getPaginationQueryParams(limit: Int?): Map<String, String> = UrlHelper.paginationParams(this, limit)

/**
 * A null receiver gives an empty map, so no tag filter is appended.
 */
fun String?.getTagSlugQueryParams(): Map<String, String> = this?.let { UrlHelper.tagSlugParams(it) } ?: emptyMap()

fun String.appendPathSegment(slug: String): String = UrlHelper.appendPathSegment(this, slug)

fun String.appendQueryParams(params: Map<String, String>): String = UrlHelper.appendQueryParams(this, params)
