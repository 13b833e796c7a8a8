/*
 * Writes the season id into a Bundle under "EXTRA_SEASON_ID", the key StandingsFragment reads.
 */
package standings2

import android.os.Bundle

class SeasonArgs(val seasonId: String) : Function1<Bundle, Unit> {

    override fun invoke(bundle: Bundle) {
        bundle.putString("EXTRA_SEASON_ID", seasonId)
    }
}
