/*
 * Serializable deeplink target holding an optional path and title and its content type.
 */
package app.deeplink2

import java.io.Serializable

class ContentLink(@JvmField val path: String?, @JvmField val type: ContentType, @JvmField val title: String?) : Serializable
