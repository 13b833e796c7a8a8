/*
 * Koin definition that resolves the Application from the scope and opens a private
 * SharedPreferences file with a fixed name.
 */
package app.di9

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import org.koin.android.error.MissingAndroidContextException
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SharedPreferencesFactory : (Scope, DefinitionParameters) -> SharedPreferences {
    override fun invoke(scope: Scope, instanceContext: DefinitionParameters): SharedPreferences {
        // Any resolution failure is rethrown as MissingAndroidContextException, so a container
        // started without an Android context fails with setup guidance instead of the raw lookup
        // error.
        val application = try {
            scope.get<Application>()
        } catch (e: Exception) {
            throw MissingAndroidContextException(
                "Can't resolve Application instance. " +
                        "Please use androidContext() function in your KoinApplication configuration."
            )
        }
        return application.getSharedPreferences("com.jalleria.settings_preferences", Context.MODE_PRIVATE)
    }
}
