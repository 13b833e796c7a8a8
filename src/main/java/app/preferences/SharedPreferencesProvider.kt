package app.preferences

import android.content.Context
import android.content.SharedPreferences

/** The app's settings preferences ("com.jalleria.settings_preferences", as app.di9 binds them). */
object SharedPreferencesProvider {
    fun get(context: Context): SharedPreferences =
        context.getSharedPreferences("com.jalleria.settings_preferences", Context.MODE_PRIVATE)
}
