package app.telemetry

import android.content.Context

/** Opens this link (a sponsor's) in a custom tab over the app, as the calendar's sponsors strip calls it. */
fun String.openLink(opener: CalendarSettings, context: Context) = opener.openCustomTab(this)
