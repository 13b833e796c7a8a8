/*
 * Keeps a few app settings in the SharedPreferences from SharedPreferencesProvider and exposes
 * them through SettingsStore: a timestamp, the language and two boolean flags. Every write uses
 * apply, which commits asynchronously. reset sets the notifications flag that isActive reads, and
 * start sets the onboarding flag that isEnabled reads.
 */
package app.preferences

import android.content.Context
import android.content.SharedPreferences
import app.settings.SettingsStore

public class AppPreferences(context: Context) : SettingsStore {
    private val prefs: SharedPreferences = SharedPreferencesProvider.get(context)

    /**
     * With nothing stored, this returns the current time, so the result changes on every call
     * until a timestamp is set.
     */
    public override fun getTimestamp(): Long = prefs.getLong(PREFS_AVATAR_SIGNATURE, System.currentTimeMillis())

    public override fun setTimestamp(timestamp: Long) = prefs.edit().putLong(PREFS_AVATAR_SIGNATURE, timestamp).apply()

    public override fun reset() {
        prefs.edit().putBoolean(PREFS_NOTIFICATIONS_CONFIGURED, true).apply()
    }

    /**
     * Returns false until start has been called.
     */
    public override fun isEnabled(): Boolean = prefs.getBoolean(PREFS_IS_ONBARDING_SHOWN, false)

    public override fun start() {
        prefs.edit().putBoolean(PREFS_IS_ONBARDING_SHOWN, true).apply()
    }

    /**
     * Returns false until reset has been called.
     */
    public override fun isActive(): Boolean = prefs.getBoolean(PREFS_NOTIFICATIONS_CONFIGURED, false)

    public override fun getLanguage(): String? {
        // Returns null when no language has ever been set.
        return prefs.getString("pref_language", null)
    }

    public override fun setLanguage(language: String) {
        prefs.edit().putString("pref_language", language).apply()
    }

    private companion object {
        private const val PREFS_NOTIFICATIONS_CONFIGURED = "PREFS.NOTIFICATIONS_CONFIGURED"
        private const val PREFS_IS_ONBARDING_SHOWN = "PREFS.IS_ONBARDING_SHOWN"
        private const val PREFS_AVATAR_SIGNATURE = "PREFS.AVATAR_SIGNATURE"
    }
}
