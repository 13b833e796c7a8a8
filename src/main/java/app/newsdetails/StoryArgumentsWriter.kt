/*
 * Puts the given news item into a bundle under the "story" key.
 */
package app.newsdetails

import android.os.Bundle
import app.category.NewsItem

class StoryArgumentsWriter(private val story: NewsItem) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        bundle.putSerializable("story", story)
    }
}
