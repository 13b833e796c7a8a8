package app.telemetry

/** Opens a web link: in the browser, or in a custom tab over the app; app.activity.CustomTabLauncher. */
interface CalendarSettings {
    fun openUrl(url: String)
    fun openCustomTab(url: String, actEnter: Int? = null, actExit: Int? = null)
}
