/*
 * Writes the season id under the key that SeasonResultsFragment reads back.
 */
package peltavio.results

import android.os.Bundle

class SeasonIdBundleSetter(val seasonId: String) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        bundle.putString("EXTRA_SEASON_ID", seasonId)
    }
}
