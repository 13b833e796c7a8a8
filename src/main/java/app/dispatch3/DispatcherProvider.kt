package app.dispatch3

/**
 * The languages the app offers (bean "SUPPORTED_LANGUAGES"): those the config's privacy-policy
 * URLs and vocabulary cover.
 */
object DispatcherProvider {
    @JvmField
    val INSTANCE: List<String> = listOf("en", "it", "es")
}
