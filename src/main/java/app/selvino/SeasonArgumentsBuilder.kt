package app.selvino

import android.os.Bundle

class SeasonArgumentsBuilder(private val seasonId: String) : (Bundle) -> Unit {

    override fun invoke(bundle: Bundle) {
        // Key must match the one PeltaVioFragment2 reads seasonId from.
        bundle.putString("EXTRA_SEASON_ID", seasonId)
    }
}
