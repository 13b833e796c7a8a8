/*
 * Holds the pages of a titled horizontal pager, each a NewsPageUI, with value equality over pages
 * and title.
 */
package app.news.ui

class NewsHorizontalPagerUI(

    val pages: List<NewsPageUI>,

    val title: String?

) {

    /**
     * Mutable and left out of equals, hashCode and toString, so two pagers differing only here are
     * equal and print the same.
     */
    var pageIndex: Int? = null

    override fun equals(other: Any?): Boolean {

        if (this === other) return true

        if (other !is NewsHorizontalPagerUI) return false

        val pages = this.pages

        val otherPages = other.pages

        if (pages != otherPages) return false

        val title = this.title

        val otherTitle = other.title

        if (title != otherTitle) return false

        return true

    }

    override fun hashCode(): Int {

        val i = pages.hashCode()

        return ((i * 31) + (title?.hashCode() ?: 0))

    }

    override fun toString(): String {

        return "NewsHorizontalPagerUI(pages=" + pages + ", " +

                "title=" + title + ")"

    }

}
