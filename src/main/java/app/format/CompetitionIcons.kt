package app.format

import android.content.Context
import app.competitions.Competition

/**
 * The competitions' logos bundled with the app: the drawable competition_<code> (its code, else its id,
 * in lower case with other characters as _), or -1 when the app has none for that competition.
 */
class CompetitionIcons(private val context: Context) {
    fun getCompetitionIcon(competition: Competition): Int {
        val name = "competition_" + (competition.code ?: competition.id).lowercase().replace(Regex("[^a-z0-9]+"), "_")
        val id = context.resources.getIdentifier(name, "drawable", context.packageName)
        return if (id != 0) id else -1
    }
}
