/*
 * Holds the adapter's collaborators and state. A URL is resolved through stringResolver before it
 * is fetched as a dictionary, and settings are parsed once and then cached. A companion flag,
 * shared by all instances, records whether the adapter is enabled. videoSwitch only records the
 * current video id, and subclasses can override it.
 */
package com.renrovo.divaboadapter

import com.renrovo.divaboadapter.settings.model.AdapterSettings
import com.renrovo.divacorelib.domain.shared.TemplateTags
import com.renrovo.divacorelib.models.DictionaryClean
import app.defaults.toDictionaryClean
import app.remote.settings.DictionaryFetcher
import app.remote.settings.ResponseConverter
import app.remote.settings.ResponseParser
import app.remote.settings.SettingsFetcher
import java.util.Date

open class DivaBoAdapter {
    companion object {
        const val TAG: String = "DivaBoAdapter"

        fun isEnabled(): Boolean {
            return enabled
        }

        fun setEnabled(value: Boolean) {
            enabled = value
        }

        /**
         * Lives in the companion, so every instance reads and writes the same value.
         */
        private var enabled: Boolean = false
    }

    /**
     * Must be assigned before getDictionary is called, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var stringResolver: TemplateTags
    var parser: ResponseParser = SettingsFetcher()
    var converter: ResponseConverter = DictionaryFetcher()
    var settings: AdapterSettings? = null
    var videoId: String? = null

    /**
     * Placeholders in url are resolved first, then the fetched result is converted to
     * DictionaryClean.
     */
    fun getDictionary(url: String): DictionaryClean {
        val resolvedUrl = stringResolver.resolve(url)
        return converter.fetch(resolvedUrl).toDictionaryClean()
    }

    /**
     * Throws IllegalStateException until settings holds a value, for example after loadSettings
     * has run.
     */
    fun getInitializedSettings(): AdapterSettings {
        return this.settings
            ?: throw IllegalStateException("Adapter settings not initialized. Call getSettings(url) first.")
    }

    /**
     * Only the first call fetches. Later calls return the cached settings and ignore their url.
     */
    fun loadSettings(url: String): AdapterSettings {
        if (settings == null) {
            settings = parser.fetch(url)
        }
        return this.settings!!
    }

    /**
     * Stores only the id here. The other parameters are left for overriding subclasses.
     */
    open fun videoSwitch(
        videoId: String,
        contentDate: Date? = null,
        videoStartTime: Long? = null,
        autoplay: Boolean? = true,
        velocity: Boolean = false
    ) {
        this.videoId = videoId
    }
}
