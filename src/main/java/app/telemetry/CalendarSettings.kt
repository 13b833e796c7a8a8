package app.telemetry

/** Opens a web link: in the browser, or in a custom tab over the app; app.activity.CustomTabLauncher. */
interface CalendarSettings {
    fun openUrl(url: String)
    fun openCustomTab(url: String, actEnter: Int? = null, actExit: Int? = null)

    // The names the main screen and the click groups call it by (services.LinkOpener)
    fun open(url: String) = openCustomTab(url)
    fun openWith(url: String, actEnter: Int?, actExit: Int?) = openCustomTab(url, actEnter, actExit)
    fun openLink(url: String, actEnter: Int?, actExit: Int?) = openCustomTab(url, actEnter, actExit)
    fun openExternal(url: String) = openUrl(url)
    fun openSettings(url: String) = openCustomTab(url)
}
