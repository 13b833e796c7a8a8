/*
 * Bundles the selectable radio languages with the one shown as selected.
 */
package app.radio

data class RadioLanguagesInfoUi(
    val supportedLanguages: List<RadioLanguageUi>,
    val selectedLanguage: RadioLanguageUi,
)
