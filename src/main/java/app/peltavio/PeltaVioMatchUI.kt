package app.peltavio

import app.match.Match
import app.dorvania.DorvaNiaUI
import com.jalleria.core.repositories.distribution.entities.ImageEntity
import java.io.Serializable

// All Match members are delegated to the wrapped match.
data class PeltaVioMatchUI(
    val match: Match,
    val homeTeamGoals: List<DorvaNiaUI>,
    val awayTeamGoals: List<DorvaNiaUI>,
    val penaltiesShots: ItemLists,
    val backgroundImage: ImageEntity?,
    val slug: String?,
    val isAudioPanelVisible: Boolean,
    val competitionName: String,
    val seasonDates: String,
    val liveAudioData: LiveAudioUI,
    val homeTeamDarkLogo: String?,
    val awayTeamDarkLogo: String?,
) : Serializable, Match by match
