package translation.model

import translation.KetTranslationToolModel

/** The translation of one vocabulary key (the project's own model in package translation). */
typealias TranslationToolModel = KetTranslationToolModel

/**
 * The server's vocabulary (keys `jcom_*`), implemented by app.localization.LocalizedStrings. The
 * callers name the lookup several ways; each one is getLocalized.
 */
interface Vocabulary {
    fun getLocalized(tag: String): TranslationToolModel
    fun setLocale(locale: String)
    fun set(locale: String) = setLocale(locale)
    fun replaceCache(map: LinkedHashMap<String, Map<String, TranslationToolModel>>)

    fun translate(tag: String): TranslationToolModel = getLocalized(tag)
    operator fun get(tag: String): TranslationToolModel = getLocalized(tag)
    fun getTranslation(tag: String): TranslationToolModel = getLocalized(tag)
    fun getTerm(tag: String): TranslationToolModel = getLocalized(tag)
    fun translationFrom(tag: String): TranslationToolModel = getLocalized(tag)
    fun translationFor(tag: String): TranslationToolModel = getLocalized(tag)
    fun find(tag: String): TranslationToolModel = getLocalized(tag)
    fun lookup(tag: String): TranslationToolModel = getLocalized(tag)
    fun translation(tag: String): TranslationToolModel = getLocalized(tag)
    fun getEntry(tag: String): TranslationToolModel = getLocalized(tag)
    fun getString(tag: String): TranslationToolModel = getLocalized(tag)
}
