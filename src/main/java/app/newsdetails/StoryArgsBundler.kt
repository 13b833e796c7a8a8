/*
 * Stores the given story under the "story" key of the arguments bundle it is invoked with.
 */
package app.newsdetails

import android.os.Bundle
import app.category.NewsItem

class StoryArgsBundler(val story: NewsItem) : (Bundle) -> Unit {
    override fun invoke(args: Bundle) {
        args.putSerializable("story", story)
    }
}
