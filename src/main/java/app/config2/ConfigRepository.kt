package app.config2

import io.reactivex.rxjava3.core.Single

/** The app config: fetched from the config server, else saved or bundled; api.ConfigRepositoryImpl. */
interface ConfigRepository {
    fun applyLanguage(value: String)
    fun fetchConfig(): Single<ConfigEntity>
    fun getConfig(): ConfigEntity
    fun getSupportedLanguages(): List<String>
    fun resolveLanguage(): String

    // The names LocaleManager's callers read the language settings by
    fun getLanguages(): List<String> = getSupportedLanguages()
    fun getCurrentLanguage(): String = resolveLanguage()
    fun getLanguage(): String = resolveLanguage()
    /** The culture of the app's language (the config's systemLangs, e.g. "en" to "en-GB"). */
    fun currentCulture(): String =
        getConfig().systemLang.localize(resolveLanguage(), getConfig().defaultLang).ifEmpty { resolveLanguage() }
    fun currentLanguage(): String = resolveLanguage()
    fun set(value: String) = applyLanguage(value)
    fun languageTag(): String = resolveLanguage()
    fun get(): String = resolveLanguage()
    fun getSettings(): ConfigEntity = getConfig()
}
