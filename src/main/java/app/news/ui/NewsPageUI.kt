/*
 * Groups up to three ContentItems for one page: first is required, second and third may be null.
 * Equality and hash go slot by slot, so the same items in a different order make a different page.
 */
package app.news.ui

class NewsPageUI(

    val first: ContentItem,

    val second: ContentItem?,

    val third: ContentItem?

) {

    override fun equals(other: Any?): Boolean {

        if (this === other) return true

        if (other !is NewsPageUI) return false

        val first = this.first

        val otherFirst = other.first

        if (first != otherFirst) return false

        val second = this.second

        val otherSecond = other.second

        if (second != otherSecond) return false

        val third = this.third

        val otherThird = other.third

        if (third != otherThird) return false

        return true

    }

    override fun hashCode(): Int {

        val i = first.hashCode()

        // A null second or third adds 0, so a page holding only first hashes to first.hashCode() *
        // 961.
        val j = ((i * 31) + (second?.hashCode() ?: 0))

        return ((j * 31) + (third?.hashCode() ?: 0))

    }

    override fun toString(): String {

        return "NewsPageUI(first=" + first + ", " +

                "second=" + second + ", third=" + third + ")"

    }

}
