/*
 * Pairs a shown label, such as "eng", with the locale it selects.
 */
package app.radio

import java.util.Locale

data class RadioLanguageUi(
    val name: String,
    val locale: Locale,
)
