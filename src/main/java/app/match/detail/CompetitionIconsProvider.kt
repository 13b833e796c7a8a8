/*
 * Function object that fetches CompetitionIcons from the held Koin scope on every call.
 */
package app.match.detail

import app.format.CompetitionIcons
import org.koin.core.scope.Scope

class CompetitionIconsProvider(private val scope: Scope) : () -> CompetitionIcons {
    override fun invoke(): CompetitionIcons = scope.get()
}
