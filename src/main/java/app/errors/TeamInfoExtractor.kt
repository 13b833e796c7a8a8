/*
 * Returns the Team it is given unchanged; the one shared instance is what TeamSpinnerListener
 * passes to map.
 */
package app.errors

import app.competitions.Team

class TeamInfoExtractor : (Team) -> Team {
    override fun invoke(response: Team): Team {
        return response
    }

    companion object {
        val instance = TeamInfoExtractor()
    }
}
