/*
 * Function object that fetches CalendarSettings from the held Koin scope on every call.
 */
package app.match.detail

import app.telemetry.CalendarSettings
import org.koin.core.scope.Scope

class CalendarSettingsProvider(private val scope: Scope) : () -> CalendarSettings {
    override fun invoke(): CalendarSettings = scope.get()
}
