package radio.media

import app.category.CalendarMatchInfoEntity
import pairs.Pair2

object PlayerStateExtractor : (Pair2<*, *>) -> CalendarMatchInfoEntity {
    override fun invoke(playerState: Pair2<*, *>): CalendarMatchInfoEntity {
        // Throws ClassCastException when the second element isn't a CalendarMatchInfoEntity.
        return playerState.second as CalendarMatchInfoEntity
    }
}
