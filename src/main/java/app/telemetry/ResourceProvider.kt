package app.telemetry

/** Strings and flags from the app's resources in the app's language; app.activity.LocalizedResources. */
interface ResourceProvider {
    fun getString(id: Int): String
    fun getString(args: Array<String>, id: Int): String
    fun getBoolean(id: Int): Boolean

    /** A feature flag: a boolean resource. */
    fun isEnabled(id: Int): Boolean = getBoolean(id)
}
