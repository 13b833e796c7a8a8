/*
 * Supplies the app configuration and vocabulary. fetchConfig installs the bundled vocabulary and
 * picks a language, then loads a language-specific config descriptor. FetchConfigFunction and
 * ConfigCombiner then fetch and merge the remote parts. On any failure, or after seven seconds, it
 * falls back to the stored config, else the bundled one, and then maps and caches the result in
 * cachedConfig. getConfig serves that cache or builds it lazily from the same fallbacks, and
 * resolveLanguage may call getConfig for its default language.
 */
package api

import android.app.Application
import androidx.core.os.LocaleListCompat
import app.config2.ConfigEntity
import app.config2.ConfigRepository
import app.config3.ConfigLoader
import app.config4.ConfigMapper
import app.config4.VideoSummary
import app.config5.ConfigStore
import app.logging3.CrashlyticsLog
import app.settings.SettingsStore
import com.google.gson.reflect.TypeToken
import io.reactivex.rxjava3.core.Single
import java.io.InputStreamReader
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit
import translation.model.TranslationToolModel
import translation.model.Vocabulary

class ConfigRepositoryImpl constructor(
    val application: Application,
    val configUrl: String,
    val configService: MatchApi,
    val assetsDataSource: ConfigLoader,
    val prefsDataSource: ConfigStore,
    val configDataMapper: ConfigMapper,
    val vocabularyTool: Vocabulary,
    val prefsUtils: SettingsStore,
    private val supportedLanguages: List<String>,
) : ConfigRepository {

    /**
     * SetCachedConfigFunction shares this field. It stays null until getConfig or a successful
     * fetchConfig fills it.
     */
    var cachedConfig: ConfigEntity? = null

    override fun applyLanguage(value: String) {
        prefsUtils.setLanguage(value)
    }

    override fun fetchConfig(): Single<ConfigEntity> = with(prefsDataSource) {
        // Overwrites the stored correlation id before each fetch; commit writes synchronously.
        preferences.edit().putString("x_correlation_id", "").commit()
        // Bundled vocabulary is applied first, the remote one replaces it once the config is fetched
        val parsedVocabulary: List<VideoSummary>? = try {
            InputStreamReader(assetsDataSource.app.assets.open("vocabulary.json")).use { reader ->
                val type = object : TypeToken<List<VideoSummary>>() {}.type
                assetsDataSource.gson.fromJson<List<VideoSummary>>(reader, type)
            }
        } catch (e: Exception) {
            CrashlyticsLog.logError("Config Assets", "error parse vocabulary.json", e, true)
            null
        }
        // If parsing fails, the error is logged and an empty vocabulary is installed, so the fetch
        // still goes on.
        storeVocabulary(parsedVocabulary ?: emptyList())
        val language = resolveLanguage()
        val configUrl = configUrl.replace("{lang}", language)
        // The seven-second timeout covers the descriptor call and the zipped fetches together.
        // onErrorReturn turns any earlier error into the stored or bundled config, so doOnError
        // only sees failures of that fallback or of the mapping.
        configService.getMatchInfo(configUrl)
            .flatMap(FetchConfigFunction(this@ConfigRepositoryImpl))
            .timeout(7, TimeUnit.SECONDS)
            .onErrorReturn { prefsDataSource.getConfig() ?: assetsDataSource.load() }
            .map(StoreConfigFunction(this@ConfigRepositoryImpl))
            .doOnSuccess(SetCachedConfigFunction(this@ConfigRepositoryImpl))
            .doOnError(LogErrorFunction)
    }

    override fun getConfig(): ConfigEntity {
        // Maps the stored config, else the bundled one, and keeps the result until a successful
        // fetch replaces it.
        return cachedConfig ?: run {
            val config = prefsDataSource.getConfig() ?: assetsDataSource.load()
            val entity = configDataMapper.mapConfig(config)
            cachedConfig = entity
            entity
        }
    }

    override fun getSupportedLanguages(): List<String> {
        return supportedLanguages
    }


    override fun resolveLanguage(): String {

        // Languages are tried in this order: the saved user choice, then the first device locale
        // whose language code is supported, then the config default. Device locales fr-FR, en-US
        // with supported en, de give en.
        var userLanguage = prefsUtils.getLanguage()
        //If no user selected language, check device language and then resort to config.
        if (userLanguage == null) {
            //Try to match sys lang to check if it's supported
            val sysLang = LocaleListCompat.getAdjustedDefault()
            for (i in 0 until sysLang.size()) {
                val sysLanguage = sysLang[i]!!.language
                if (supportedLanguages.contains(sysLanguage)) {
                    userLanguage = sysLang[i]!!.language
                    return userLanguage
                }
            }
            //Fallback to config default lang
            return getConfig().defaultLang
        }

        return userLanguage
    }


    fun storeVocabulary(vocabulary: List<VideoSummary>) {
        // Builds a map from name to term to translation, with names and term keys lowercased.
        // Entries without a name are skipped, null terms give an empty map and null texts become
        // empty. A later duplicate after lowercasing replaces the earlier one.
        val dictionaryDefinition: MutableMap<String, Map<String, TranslationToolModel>> =
            LinkedHashMap()
        for (dictionary in vocabulary) {
            dictionary.name?.lowercase()?.let { key ->
                val dictTerms: MutableMap<String, TranslationToolModel> = LinkedHashMap()
                dictionary.terms?.let { terms ->
                    for ((termKey, value) in terms) {
                        dictTerms[termKey.lowercase()] = TranslationToolModel(
                            value.standardText.orEmpty(),
                            value.shortText.orEmpty()
                        )
                    }
                }
                dictionaryDefinition[key] = dictTerms
            }
        }

        // The cache is replaced as a whole by a copy, not merged.
        vocabularyTool.replaceCache(LinkedHashMap(dictionaryDefinition))
    }
}
