package app.di7

import app.activity.ActivityTracker
import app.activity.CustomTabLauncher
import app.activity.LocalizedResources
import app.telemetry.CalendarSettings
import app.telemetry.ResourceProvider
import org.koin.dsl.module

object AppModules {
    val appModule =
        module {
            factory<ResourceProvider> { LocalizedResources(get(), get()) }
            factory<CalendarSettings> { CustomTabLauncher(get(), get()) }
            // One ActivityTracker is shared, while both providers above are rebuilt on each
            // request.
            single { ActivityTracker() }
        }
}
