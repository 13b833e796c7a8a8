package match

import app.model5.SoccerMatch
import com.google.gson.annotations.SerializedName

/** The sports feed's match list (`soccerdata/match`). */
class MatchAuthKeyResponse {
    @SerializedName("match")
    var matches: List<SoccerMatch>? = null
}
