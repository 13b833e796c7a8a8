/*
 * Declares a Koin module. ResourceProvider and CalendarSettings get a new instance per injection,
 * each built from two resolved dependencies. ActivityTracker is one shared single.
 */
package app.di7

import app.activity.ActivityTracker
import app.activity.CustomTabLauncher as CalendarSettingsImpl
import app.activity.LocalizedResources as ResourceActivityLocaleProvider
import app.telemetry.CalendarSettings
import app.telemetry.ResourceProvider
import org.koin.dsl.module

object AppModules {
    val appModule =
        module {
            factory<ResourceProvider> { ResourceActivityLocaleProvider(get(), get()) }
            factory<CalendarSettings> { CalendarSettingsImpl(get(), get()) }
            single { ActivityTracker() }
        }
}
