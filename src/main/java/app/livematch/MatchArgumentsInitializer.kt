/*
 * Writes the three nullable values into a Bundle under the keys LiveMatchFragment reads back.
 */
package app.livematch

import android.os.Bundle

internal class MatchArgumentsInitializer(
    val matchSlug: String?,
    val teamSlug: String?,
    val liveUrl: String?
) : (Bundle) -> Unit {
    override fun invoke(args: Bundle) {
        args.putString("match_slug", matchSlug)
        args.putString("team_slug", teamSlug)
        args.putString("live_url", liveUrl)
    }
}
