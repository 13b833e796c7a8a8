/*
 * Maps a Gson ranking list and finds players by entry name.
 */
package ranking

import com.google.gson.annotations.SerializedName

open class RankingLookup {
    @SerializedName("ranking")
    private var rankings: List<RankingEntry>? = null

    /**
     * The first exact name match wins; the result is null when none matches or the list is absent.
     */
    fun findPlayers(name: String?): List<PlaybackValues>? {
        return rankings?.firstOrNull { it.name == name }?.players
    }

    class RankingEntry {
        @SerializedName("name")
        val name: String? = null
        @SerializedName("player")
        val players: List<PlaybackValues>? = null
    }
}
