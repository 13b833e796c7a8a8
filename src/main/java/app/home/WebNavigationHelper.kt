package app.home

import androidx.fragment.app.FragmentManager as x_2
import app.telemetry.CalendarSettings

/**
 * This only holds values; fragmentManager may be null and is never checked here.
 */
class WebNavigationHelper(val fragmentManager: x_2?, val webUtils: CalendarSettings)
