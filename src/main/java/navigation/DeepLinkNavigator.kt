/*
 * Implements VideoPlayerControls as a single MutableLiveData of ContentLink; each control call
 * overwrites the value, so observers of getItem() see only the latest link. pause, release and
 * setListener post a link with an empty path. play clears the value to null, and setSource builds
 * a link from a URI's host. Values are set synchronously with setValue, so these calls belong on
 * the main thread.
 */
package navigation

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import app.deeplink2.ContentLink
import app.deeplink2.ContentType
import app.deeplink2.VideoPlayerControls
import java.util.Locale

class DeepLinkNavigator : VideoPlayerControls {

    private val item = MutableLiveData<ContentLink>()
    override fun getItem(): MutableLiveData<*> = item
    override fun pause() {
        item.value = ContentLink("", ContentType.HOME, null)
    }

    override fun play() {
        item.value = null
    }

    override fun setListener(type: ContentType) {
        item.value = ContentLink("", type, null)
    }

    override fun release() {
        item.value = ContentLink("", ContentType.SEARCH, null)
    }

    /**
     * A null uri leaves the current value unchanged.
     */
    override fun setSource(uri: Uri?) {
        uri?.let {
            // Any exception while parsing yields null, as an unknown host does, so a bad URI
            // clears the value.
            item.setValue(runCatching {
                val path: String = uri.lastPathSegment ?: ""
                // The host is lowercased with the default locale and compared against each
                // ContentType's value. If a host matches NEWS.value and the path ends in "123",
                // the result is ContentLink("123", NEWS, null).
                val hostName: String? = uri.host?.lowercase(Locale.getDefault())
                when (hostName) {
                    ContentType.HOME.value -> ContentLink("", ContentType.HOME, null)
                    ContentType.NEWS.value -> ContentLink(path, ContentType.NEWS, null)
                    // Video and album links also carry the "culture" query parameter, which is
                    // null when absent.
                    ContentType.VIDEO_DIVA.value -> ContentLink(
                        path,
                        ContentType.VIDEO_DIVA,
                        uri.getQueryParameter("culture")
                    )

                    ContentType.VIDEO_YOUTUBE.value -> ContentLink(
                        path,
                        ContentType.VIDEO_YOUTUBE,
                        uri.getQueryParameter("culture")
                    )

                    ContentType.ALBUM.value -> ContentLink(
                        path,
                        ContentType.ALBUM,
                        uri.getQueryParameter("culture")
                    )

                    ContentType.MATCH_EVENT.value -> ContentLink(path, ContentType.MATCH_EVENT, null)
                    // Links of these types carry no path.
                    ContentType.HOME_NEWS.value -> ContentLink("", ContentType.HOME_NEWS, null)
                    ContentType.HOME_VIDEOS.value -> ContentLink("", ContentType.HOME_VIDEOS, null)
                    ContentType.PROFILE.value -> ContentLink("", ContentType.PROFILE, null)
                    ContentType.SEARCH.value -> ContentLink("", ContentType.SEARCH, null)
                    ContentType.HOME_CALENDAR.value -> ContentLink("", ContentType.HOME_CALENDAR, null)
                    else -> null
                }
            }.getOrElse {
                null
            })
        }

    }
}
