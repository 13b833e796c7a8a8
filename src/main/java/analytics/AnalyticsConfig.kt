package analytics

/**
 * The environment and language that the app sets for its analytics at start.
 */
object AnalyticsConfig {
    @JvmField
    var environment: String? = null
    @JvmField
    var language: String? = null

    @JvmStatic
    fun setEnvironment(value: String) {
        environment = value
    }

    @JvmStatic
    fun setLanguage(value: String) {
        language = value
    }
}
