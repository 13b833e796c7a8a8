package app.di7

import app.activity.ActivityTracker
import app.activity.CustomTabLauncher as CalendarSettingsImpl
import app.activity.LocalizedResources as ResourceActivityLocaleProvider
import app.telemetry.CalendarSettings
import app.telemetry.ResourceProvider
import com.google.android.gms.internal.pal.J_2

object AppModules {
    val appModule =
        J_2.j {
            factory<ResourceProvider> { ResourceActivityLocaleProvider(get(), get()) }
            factory<CalendarSettings> { CalendarSettingsImpl(get(), get()) }
            // One ActivityTracker is shared, while both providers above are rebuilt on each
            // request.
            single { ActivityTracker() }
        }
}
