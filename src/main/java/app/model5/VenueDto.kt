/*
 * Gson fields of a match venue, all nullable.
 */
package app.model5

import com.google.gson.annotations.SerializedName

/** The sports feed's venue of a match (matchInfo.venue). */
class VenueDto {
    @SerializedName("id")
    val id: String? = null
    /**
     * The Kotlin name is name, but the JSON key is longName, beside shortName.
     */
    @SerializedName("longName")
    val name: String? = null
    @SerializedName("shortName")
    val shortName: String? = null
    @SerializedName("city")
    val city: String? = null
    @SerializedName("country")
    val country: String? = null
}
