/*
 * Holds a titled list of ContentItems with value equality over both fields; the title may be null.
 */
package app.news.ui

class NewsHorizontalPagerLandUI(

    val stories: List<ContentItem>,

    val title: String?

) {

    override fun equals(other: Any?): Boolean {

        if (this === other) return true

        if (other !is NewsHorizontalPagerLandUI) return false

        val stories = this.stories

        val otherStories = other.stories

        if (stories != otherStories) return false

        val title = this.title

        val otherTitle = other.title

        if (title != otherTitle) return false

        return true

    }

    override fun hashCode(): Int {

        val i = stories.hashCode()

        // A null title adds 0: an empty story list hashes to 1 by the List contract, so with a
        // null title the result is 31.
        return ((i * 31) + (title?.hashCode() ?: 0))

    }

    override fun toString(): String {

        return "NewsHorizontalPagerLandUI(stories=" + stories + ", " +

                "title=" + title + ")"

    }

}
