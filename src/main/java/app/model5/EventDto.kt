/*
 * Gson fields of one shootout kick, all nullable and defaulting to null.
 */
package app.model5

import com.google.gson.annotations.SerializedName

/** A penalty-shootout kick of the sports feed (liveData.penaltyShot). */
class EventDto {
    @SerializedName("playerId")
    val playerId: String? = null
    @SerializedName("playerName")
    val playerName: String? = null
    @SerializedName("contestantId")
    val contestantId: String? = null
    @SerializedName("timestamp")
    val timestamp: String? = null
    @SerializedName("outcome")
    val outcome: String? = null
    /**
     * order is a boxed Int, so it is null, not 0, when the feed omits it.
     */
    @SerializedName("order")
    val order: Int? = null
}
