/*
 * Bundles a match with its slug, background image, button visibility, live audio data and an
 * optional competition name, as a Serializable object.
 */
package app.category

import app.entity.LiveAudioEntity
import com.jalleria.core.repositories.distribution.entities.ImageEntity
import app.matches.entities.Match
import java.io.Serializable

data class MatchWithTicketEntity(
        val match: Match,
        val slug: String,
        val imageBackground: ImageEntity?,
        val buttonsVisibilityInfo: ButtonsVisibilityInfo,
        val liveAudioData: LiveAudioEntity,
        val forgeCompetitionName: String?
) : Serializable
