/*
 * Builds Team objects from a pair of parsed responses. Each entry of the first response's
 * structure map names a site, a canonical name and competition keys, and each key is resolved
 * through the second response's seasons map into a Competition. Labels are translated through the
 * repository's converter vocabulary, and the image URL comes from the converter's URL builder.
 */
package app.player

import android.net.Uri
import app.competitions.Competition
import app.competitions.Team

class CompetitionListMapper(private val repository: SoccerRepository) :
    (Pair<PlaybackValues?, SeasonValues?>) -> List<Team> {
    override fun invoke(model: Pair<PlaybackValues?, SeasonValues?>): List<Team> {
        val (first, second) = model
        val converter = this.repository.converter
        val teamsResponse = first!!
        // Both halves of the pair must be non-null, since `!!` throws otherwise.
        val competitionsResponse = second!!
        val client = teamsResponse.structure
        if (client == null) {
            return emptyList()
        } else {
            val teams = arrayListOf<Team>()
            client.forEach { seasons ->
                val season = seasons.value.split(",")
                // Example: the value "s1, Name, k1, k2" gives site "s1", label key "s1Short",
                // canonical "Name" and competition keys k1 and k2.
                val site = season[0].trim()
                val seasonKey = site + "Short"
                val canonical = season[1].trim()
                val pids = arrayListOf<Competition>()
                for (i in 2 until season.size) {
                    val key = season[i].trim()
                    val v = competitionsResponse.seasons?.get(key) ?: continue
                    // Each competition value reads "url, name, code". Cup is true only when the
                    // code is cup_true, in any letter case. A value too short to index is caught
                    // and skipped.
                    pids.add(try {
                        val team = v.split(",")
                        val url = team[0].trim()
                        val name = team[1].trim()
                        val codeString = team[2].trim()
                        val cup = codeString.equals("cup_true", ignoreCase = true)
                        val abbr = converter.vocabulary.translate(url)
                        Competition(key, name, abbr.standardText, cup)
                    } catch (e: Exception) {
                        null
                    } ?: continue)
                }

                val vocabulary = converter.vocabulary.translate(site)
                val label = converter.vocabulary.translate(seasonKey)
                val urlBuilder = converter.distributionApiUrlBuilder
                // The key of the structure entry is appended as the last path segment.
                val image =
                    Uri.parse(
                        urlBuilder.urls().teamsUrl
                            .replace("{culture}", urlBuilder.cultureProvider.getCulture())
                    ).buildUpon().appendPath(seasons.key).toString()
                teams.add(
                    Team(
                        site,
                        seasons.key,
                        vocabulary.standardText,
                        label.standardText,
                        canonical,
                        pids,
                        image
                    )
                )
            }
            return teams
        }
    }
}
