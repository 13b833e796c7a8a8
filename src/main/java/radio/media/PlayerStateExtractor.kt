package radio.media

import app.category.CalendarMatchInfoEntity
import app.network.ApiResponse

object PlayerStateExtractor : (ApiResponse<*, *>) -> CalendarMatchInfoEntity {
    override fun invoke(playerState: ApiResponse<*, *>): CalendarMatchInfoEntity {
        // Throws ClassCastException when the data isn't a CalendarMatchInfoEntity.
        return playerState.data as CalendarMatchInfoEntity
    }
}
