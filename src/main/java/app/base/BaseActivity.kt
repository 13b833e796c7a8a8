/*
 * Wraps each activity's base context with the locale from an injected LocaleManager, requests
 * sensor-driven orientation before super.onCreate runs, and filters override configurations on
 * older platform versions. appConfig is set in the constructor, so it is ready by the time
 * attachBaseContext reads it.
 */
package app.base

import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.locale.LocaleManager
import app.ui.withLocale
import org.koin.android.ext.android.getKoin

abstract class BaseActivity : AppCompatActivity() {

    val appConfig: LocaleManager = getKoin().get(LocaleManager::class, null, null)

    final override fun applyOverrideConfiguration(overrideConfiguration: Configuration?) {
        // From API 26 (O) on, every override is applied; below that, it is applied only when its
        // uiMode differs from the application's current uiMode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ||
            overrideConfiguration?.uiMode != applicationContext.resources.configuration.uiMode
        ) {
            super.applyOverrideConfiguration(overrideConfiguration)
        }
    }

    open fun applyScreenOrientation() {
        // Any exception thrown while setting the orientation is swallowed, so onCreate always goes
        // on to super.onCreate.
        try {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
        } catch (_: Exception) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        applyScreenOrientation()
        super.onCreate(savedInstanceState)
    }

    final override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase.withLocale(appConfig.locale))
    }
}
