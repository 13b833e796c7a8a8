/*
 * Server time equals the device clock plus the stored "exact_time_diff" offset, or zero offset
 * when none is stored.
 */
package app.config4

import app.config2.ExactTime
import app.config5.ConfigStore

class ServerClock(private val prefsDataSource: ConfigStore) : ExactTime {
    override fun getServerTimeMillis(): Long =
        System.currentTimeMillis() + prefsDataSource.preferences.getLong("exact_time_diff", 0)
}
