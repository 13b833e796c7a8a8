package com.renrovo.divaboadapter.adsPlugin

import java.net.URI

internal object UriAppender {

    /**
     * "?a=1" plus "b=2" gives "?a=1&b=2". With no query, "?b=2".
     */
    fun String.withAppendedQuery(appendQuery: String): URI {
        with(URI(this)) {
            return URI(
                scheme, authority,
                path, query?.let { q -> "$q&$appendQuery" } ?: appendQuery,
                fragment
            )
        }
    }
}
