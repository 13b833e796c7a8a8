package app.model5

import com.google.gson.annotations.SerializedName

/** The sports feed's tournament calendar of a match (matchInfo.tournamentCalendar). */
class CoachDto {
    @SerializedName("id")
    val id: String? = null
    @SerializedName("name")
    val name: String? = null
    @SerializedName("startDate")
    val startDate: String? = null
    @SerializedName("endDate")
    val endDate: String? = null
}
