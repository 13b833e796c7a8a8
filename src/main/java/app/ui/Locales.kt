package app.ui

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

/** A context whose resources use the given locale (the app's language, not the system's). */
fun Context.withLocale(locale: Locale): Context {
    val configuration = Configuration(resources.configuration)
    configuration.setLocale(locale)
    return createConfigurationContext(configuration)
}
