/*
 * Turns content player callbacks into navigation. A news item opens its detail screen, close
 * returns to content home, an error opens the web screen with the given url, and a gallery event
 * opens gallery details. Each call runs inside safeNavigate and passes no nav options.
 */
package app.navigation

import android.os.Bundle
import app.category.NewsItem
import app.control.PlayerControl
import app.navigation4.NavigationFragmentBase
import com.jalleria.R
import com.jalleria.gallery.details.GalleryDetailsFragment
import com.jalleria.web.WebFragment

class ContentNavigator : NavigationFragmentBase(), PlayerControl {

    override fun dispatch(item: NewsItem) {
        safeNavigate {
            // The item is stored as a Serializable under the key story.
            val args = Bundle().apply { putSerializable("story", item) }
            navigate(R.id.dest_news_detail, args, null)
        }
    }

    override fun close() {
        safeNavigate {
            navigate(R.id.dest_content_home, null, null)
        }
    }

    override fun notifyError(url: String?) {
        safeNavigate {
            navigate(R.id.dest_web, WebFragment.WebFragmentArgs.createArgs(url = url), null)
        }
    }

    override fun sendEvent(galleryName: String, galleryId: String?) {
        safeNavigate {
            // galleryId is passed on as the culture argument.
            navigate(
                R.id.dest_gallery,
                GalleryDetailsFragment.ArgsFactory.newInstance(galleryName = galleryName, culture = galleryId),
                null
            )
        }
    }


}
