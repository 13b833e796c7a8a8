package radio.media

import app.category.CalendarMatchInfoEntity
import app.network.ApiResponse as Pair2

object PlayerStateExtractor : (Pair2<*, *>) -> CalendarMatchInfoEntity {
    override fun invoke(playerState: Pair2<*, *>): CalendarMatchInfoEntity {
        // Throws ClassCastException when the data isn't a CalendarMatchInfoEntity.
        return playerState.data as CalendarMatchInfoEntity
    }
}
