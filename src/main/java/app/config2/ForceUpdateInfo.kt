package app.config2

/** Whether the installed version is below the config's minSupportedVersion. */
data class ForceUpdateInfo(val enabled: Boolean)
