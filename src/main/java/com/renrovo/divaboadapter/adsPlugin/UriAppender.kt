package com.renrovo.divaboadapter.adsPlugin

import java.net.URI

internal object UriAppender {

    /**
     * "?a=1" plus "b=2" gives "?a=1&b=2". With no query, "?b=2". The existing query is kept as
     * sent, so an encoded "&" or "=" in one of its values stays encoded.
     */
    fun String.withAppendedQuery(appendQuery: String): URI {
        with(URI(this)) {
            return URI(
                this@withAppendedQuery.substringBefore('#') +
                    (rawQuery?.let { "&" } ?: "?") + appendQuery +
                    (rawFragment?.let { f -> "#$f" } ?: "")
            )
        }
    }
}
