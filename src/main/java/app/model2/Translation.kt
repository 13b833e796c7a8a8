/*
 * One language's title and description. Either may be null, which withLocale treats as absent.
 */
package app.model2

data class Translation(
    val languageCode: String,
    val title: String?,
    val description: String?
)
