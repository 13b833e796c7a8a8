/*
 * Carries one calendar match: teams, date, venue, score, background image, button visibility and
 * live audio.
 */
package app.category

import app.entity.LiveAudioEntity
import com.jalleria.core.repositories.distribution.entities.ImageEntity
import java.util.Date

/**
 * Only slug, buttonsVisibilityInfo and liveAudio are required; every other field may be null.
 */
data class CalendarMatchInfoEntity(
        val matchProviderId : String?,
        val seasonProviderId: String?,
        val competitionProviderId: String?,
        val competitionName : String?,
        val homeTeamName: String?,
        val awayTeamName: String?,
        val date: Date?,
        val venueName: String?,
        val scoreHome: Int?,
        val scoreAway: Int?,
        val slug: String,
        val imageBackground: ImageEntity?,
        val buttonsVisibilityInfo: ButtonsVisibilityInfo,
        val liveAudio: LiveAudioEntity
)
