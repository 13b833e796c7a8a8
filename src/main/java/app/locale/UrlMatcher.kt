package app.locale

import android.net.Uri
import app.deeplink2.ContentType

/**
 * The deep-link rule: a link to a page of the club's website (the config's websiteUrl in any language) for a story
 * (news/{slug}), an album (gallery/{slug}) or a video (videos/{slug}) becomes the app's own link (clubapp://story/{slug},
 * album/{slug}, divavideo/{slug}), which the deep-link navigator opens; any other URL gives null.
 */
fun LocaleManager.matchUrl(url: String): Uri? {
    val path = store.getConfig().websiteUrl.map.values.filter { it.isNotEmpty() && url.startsWith(it) }
        .maxByOrNull { it.length }?.let { url.substring(it.length).substringBefore("?").trim('/') } ?: return null
    val segments = path.split("/")
    if (segments.size != 2 || segments[1].isEmpty()) return null
    val type = when (segments[0]) {
        "news" -> ContentType.NEWS
        "gallery" -> ContentType.ALBUM
        "videos" -> ContentType.VIDEO_DIVA
        else -> return null
    }
    return Uri.parse(type.slugToClubAppDeeplinkUrl(segments[1]))
}
