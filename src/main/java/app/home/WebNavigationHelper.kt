/*
 * Holds an optional FragmentManager together with a CalendarSettings instance and has no behaviour
 * of its own.
 */
package app.home

import androidx.fragment.app.FragmentManager
import app.telemetry.CalendarSettings

class WebNavigationHelper(val fragmentManager: FragmentManager?, val webUtils: CalendarSettings)
