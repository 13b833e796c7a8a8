/*
 * Assembles the URL of a JSON file for a subject and scope from a CacheConfig. buildUrl takes the
 * origin and base path from the configured root, or from the configuration URL when the root has
 * no host. It then joins the folder, type, split scope and file name, and appends a query.
 */
package com.renrovo.divacorelib.pushengine

import java.net.URL
import java.util.Date
import java.util.Locale

object UrlBuilder {

    /**
     * Drops the last path segment, so "/a/b/c.json" becomes "/a/b", and null stays null.
     */
    fun String?.normalizePath(): String? =
        this?.let { it.split("/").dropLast(1).joinToString("/") }

    fun buildUrl(
        subject: String,
        scopeName: String,
        pathType: PathType,
        config: CacheConfig,
        configurationUrl: String,
        scripVersion: String
    ): String {
        var origin = getOrigin(config.root)
        var uriPath: String? = getUrlPath(config.root)

        // Root without host: take the origin from the configuration URL
        if (origin == null) {
            origin = getOrigin(configurationUrl)
            // An absolute root replaces the configuration URL's path, while a relative root is
            // appended to that path's directory.
            uriPath = if (config.root.startsWith("/")) {
                config.root
            } else {
                joinPath((getUrlPath(configurationUrl)).normalizePath(), config.root)
            }
        }

        // The folder comes from paths matched case-insensitively; with no match it is null and
        // joinPath skips it.
        val folderKey = findIgnoreCase(subject, config.paths)
        val extension = pathType.toString().lowercase(Locale.ROOT)
        // A parameter holding the current time in milliseconds is added only for FULL files when
        // caching is enabled.
        val ignoreParam = if (config.isEnabled && pathType == PathType.FULL) {
            "ign=" + Date().time.toString()
        } else {
            ""
        }

        // With the pattern "2-2", the scope "ABCDEF" becomes "AB/CD/EF".
        val scopePath = splitScopeByPattern(scopeName, config.scopeSplitPattern).joinToString("/")
        val fileName = "${subject}_$extension.json"

        // Only FULL URLs carry the version, as in ".../subj_full.json?v=3&ign=...".
        val url = if (pathType == PathType.FULL) {
            val version = "v=$scripVersion"
            "$origin/" + joinPath(uriPath, folderKey, extension, scopePath, fileName + buildQuery(version, ignoreParam))
        } else {
            "$origin/" + joinPath(uriPath, folderKey, extension, scopePath, fileName + buildQuery(ignoreParam))
        }

        return url
    }

    /**
     * Returns the value of the first key, in map iteration order, that equals key when case is
     * ignored.
     */
    fun findIgnoreCase(key: String, map: Map<String, String>): String? {
        for (mapKey in map.keys) {
            if (key.compareTo(mapKey, ignoreCase = true) == 0) {
                return map[mapKey]
            }
        }
        return null
    }

    /**
     * Gives the scheme, host and any explicit port, or null when the string cannot be parsed as an
     * absolute URL.
     */
    fun getOrigin(configUrl: String): String? {
        return try {
            val uri = URL(configUrl)
            val port = if (uri.port != -1) ":${uri.port}" else ""
            "${uri.protocol}://${uri.host}$port"
        } catch (ex: Exception) {
            null
        }
    }

    /**
     * Splits each non-null item on slashes and drops empty pieces, so ("/a/", null, "b//") gives
     * "a/b".
     */
    fun joinPath(vararg items: String?): String {
        val joined = items.filterNotNull()
            .flatMap { it.split("/") }
            .filter { it.isNotEmpty() }
            .joinToString("/")
        return joined
    }

    /**
     * Skips empty params; the result is empty when none remain, otherwise "?" followed by the
     * params joined with "&".
     */
    fun buildQuery(vararg params: String): String {
        val nonEmptyParams = params.filter { it.isNotEmpty() }
        return if (nonEmptyParams.isEmpty()) "" else "?" + nonEmptyParams.joinToString("&")
    }

    fun getUrlPath(configUrl: String): String? {
        return try {
            val uri = URL(configUrl)
            uri.path
        } catch (ex: Exception) {
            null
        }
    }

    // Cuts the scope into leading chunks whose lengths come from the dash-separated pattern;
    // the remainder is appended as the last chunk and empty chunks are dropped.
    fun splitScopeByPattern(scope: String, pattern: String): List<String> {
        var s = scope
        val split = pattern.split("-")
            .mapNotNull { it.toIntOrNull() }
            .map {
                // Each length is capped at what remains, so "ABC" with "2-2" yields "AB" and "C".
                val l = it.coerceAtMost(s.length)
                val part = s.substring(0, l)
                s = s.removePrefix(part)
                part
            }
            .plus(s)
            .filter { it.isNotEmpty() }
        return split
    }

    enum class PathType {
        FULL,
        SENTINEL
    }
}
