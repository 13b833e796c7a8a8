/*
 * Writes the team flag into fragment arguments under the key LineupFragment reads back.
 */
package app.lineup2

import android.os.Bundle

internal class HomeTeamArgumentSetter(private val homeTeam: Boolean) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        bundle.putBoolean("is_home_team", homeTeam)
    }
}
