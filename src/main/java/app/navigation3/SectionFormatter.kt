package app.navigation3

object SectionFormatter {
    /**
     * For index 2 and title "Latest" the text is "2 Latest".
     */
    @JvmStatic
    fun format(index: Int, title: String?): String = "$index $title"
}
