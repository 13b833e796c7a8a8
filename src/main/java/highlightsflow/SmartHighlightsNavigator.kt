package highlightsflow

import app.navigation4.BaseContentView

/** The smart-highlights flow's navigator: back to the video page, or out of the highlights with it. */
interface SmartHighlightsNavigator : BaseContentView {
    /** Drops what stands above the video page. */
    fun popBackStackExclusive()

    /** Leaves the video page too. */
    fun close()
}
