/*
 * Holds the cache settings that CacheConfigParser produces and that UrlBuilder reads when it
 * builds file URLs.
 */
package com.renrovo.divacorelib.pushengine

class CacheConfig(
    val isEnabled: Boolean,
    val root: String,
    val scopeSplitPattern: String,
    val scopes: Map<String, String>,
    val timeouts: Map<String, Int>,
    val paths: Map<String, String>
)
