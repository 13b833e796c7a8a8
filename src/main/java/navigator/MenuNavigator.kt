package navigator

import androidx.fragment.app.FragmentManager
import app.telemetry.CalendarSettings

/** What the main screen's menu actions act on: its child fragment manager (the flows' container) and the link opener. */
class MenuNavigator(val fragmentManager: FragmentManager, val linkOpener: CalendarSettings)
