/*
 * Maps language codes to text; localize tries lang, then defaultLang, else empty.
 */
package app.config2

data class LocalizedString(
    val map: Map<String, String>,
) {
    fun localize(lang: String, defaultLang: String): String {
        return map[lang] ?: map[defaultLang] ?: ""
    }
}
