package app.lansavia

import android.content.Context

/**
 * The Open Measurement service script that each native ad session is given, from the app's assets.
 */
object OmSdkUtils {
    private const val SCRIPT = "omsdk-v1.js"

    fun loadScript(context: Context): String = context.assets.open(SCRIPT).bufferedReader().use { it.readText() }
}
