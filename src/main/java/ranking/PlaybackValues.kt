package ranking

import com.google.gson.annotations.SerializedName
import soccer.matches.StatValue

/** One player of a top-performers ranking, as the sports feed sends it (RankingLookup's entries). */
class PlaybackValues(
    @SerializedName("id") val id: String?,
    @SerializedName("contestantId") val contestantId: String?,
    @SerializedName("matchName") val matchName: String?,
    @SerializedName("value") val value: Int?,
) {
    fun map() = StatValue(id.orEmpty(), contestantId.orEmpty(), null, null, null, matchName.orEmpty(), value ?: 0)
}
