package com.renrovo.divamobilelib.ui.AdditionalInfo

/** A page of the additional-info pager that is told when it becomes (or stops being) the shown page. */
interface CommentaryContract {
    fun setActive(active: Boolean) {}
    // The screen this panel reports for analytics.
    val trackingScreen: tracking.TrackingScreen get() = tracking.TrackingScreen.Empty
}
