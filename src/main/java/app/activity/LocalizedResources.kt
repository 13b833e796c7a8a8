/*
 * Serves strings and booleans from app resources in the locale reported by the LocaleManager. All
 * three lookups go through localizedContext(), which caches a locale-wrapped Context and rebuilds
 * it only when the stored language tag changes.
 */
package app.activity

import android.app.Application
import android.content.Context
import app.locale.LocaleManager
import app.telemetry.ResourceProvider
import app.ui.withLocale

class LocalizedResources(
    val app: Application,
    val localeManager: LocaleManager,
) : ResourceProvider {

    var localizedContext: Context? = null
    var localeTag: String? = null

    fun localizedContext(): Context? {
        // The context is rebuilt on first use or when the tag differs from the cached one. For
        // example, a switch from "en" to "fr" creates a new context, while repeated calls under
        // "fr" reuse the cached one.
        if (localizedContext == null || localeTag != localeManager.preferences.languageTag()) {
            localeTag = localeManager.preferences.languageTag()
            localizedContext = app.withLocale(localeManager.currentLocale())
        }
        return localizedContext
    }

    override fun getString(id: Int): String {
        // A null context yields an empty string rather than an exception.
        return localizedContext()?.getString(id).orEmpty()
    }

    override fun getString(args: Array<String>, id: Int): String {
        return localizedContext()?.getString(id, *args).orEmpty()
    }

    override fun getBoolean(id: Int): Boolean {
        return localizedContext()?.resources?.getBoolean(id) ?: false
    }
}
