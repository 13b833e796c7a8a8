package app.match

import app.category.MatchWithTicketEntity
import app.category.PhotoGallery
import com.google.android.gms.internal.pal.Ua_2
import com.google.android.gms.internal.pal.t9_2
import app.locale.LocaleManager
import matches.MatchState
import app.match2.MatchStatusFormatter
import org.koin.core.component.KoinComponent
import java.text.SimpleDateFormat
import translation.model.Vocabulary

/**
 * Missing text fields become empty strings rather than null. Short names and logos are the
 * exceptions and can stay null.
 */
internal class MatchItemMapper(
    private val localeManager: LocaleManager,
    private val vocabulary: Vocabulary
) : KoinComponent {
    private val shortDateFormat = ShortDateFormat()

    fun invoke(
        match: MatchWithTicketEntity,
        outgoingId: Boolean,
        competitionLogo: PhotoGallery? = null,
        isThumbnail: Boolean = false,
        clickableStage: Boolean = false
    ): MatchUiImpl {
        val nMatch = match.match
        val id = nMatch.id
        // A null score becomes "", and a present value becomes its text. For example, 2 becomes
        // "2".
        val homeScore = (nMatch.details.homeScore?.value ?: "").toString()
        val homePenalty = (nMatch.details.homeScore?.penalties ?: "").toString()
        val homeTeamId = nMatch.homeTeam.id
        // Both logos are null when no gallery is passed.
        val homeLogo = competitionLogo?.getImage(homeTeamId, isThumbnail)?.formatUrl("t_thumb_squared_2x/f_png")
        val awayTeamLogo = competitionLogo?.getImage(nMatch.awayTeam.id, isThumbnail)?.formatUrl("t_thumb_squared_2x/f_png")
        val awayScore = (nMatch.details.awayScore?.value ?: "").toString()
        val awayPenalty = (nMatch.details.awayScore?.penalties ?: "").toString()
        val homeTeamName = nMatch.homeTeam.name ?: ""
        val homeTeamShortName = nMatch.homeTeam.shortName
        val competitionCode = nMatch.details.competition?.code ?: ""
        // The " • " separator is always present, even when the competition name is empty. A
        // missing matchday counts as 0.
        val competition = (nMatch.details.competition?.name ?: "").toString() + " • " + localizeStage(nMatch.details.stage.name, nMatch.details.stage.matchday ?: 0)
        val awayTeamName = nMatch.awayTeam.name ?: ""
        val awayTeamShortName = nMatch.awayTeam.shortName

        // When clickableStage is set, the localized stage is shown; otherwise the raw round name
        // is used, or "" if there is none.
        val clickableStageAndMatchday =
            if (clickableStage) {
                localizeStage(nMatch.details.stage.name, nMatch.details.stage.matchday ?: 0)
            } else {
                (nMatch.details.round?.name ?: "").toString()
            }

        // Filled only for the "UCL" code. Every other competition, and a null code, gets "".
        val uclStage = when (nMatch.details.competition?.code) {
            "UCL" -> "${nMatch.details.competition?.name} • ${clickableStageAndMatchday}"
            else -> ""
        }

        val coach = nMatch.details.competition?.coach?.name ?: ""
        val location = nMatch.details.venue?.name ?: ""
        // If the formatter is unavailable, the date falls back to "" instead of failing.
        val date = shortDateFormat.get()?.format(nMatch.date) ?: ""
        val liveTime = t9_2.k(nMatch.timer)
        // Built from the away value and penalties. For example, value 2 and penalties 4 give
        // "(2-4)".
        val aggregate = "(${nMatch.details.awayScore?.value}-${nMatch.details.awayScore?.penalties})"
        val isMatchLive = nMatch.state == MatchState.LIVE

        val isMatchCountdown = nMatch.state == MatchState.PRE_MATCH
        val isMatchRoomEnabled = Ua_2.q(nMatch)
        val status = MatchStatusFormatter.formatStatus(nMatch, vocabulary, true)
        val isMatchRoomButtonVisible = match.buttonsVisibilityInfo.matchRoomVisible
        val isFinished = nMatch.isFinished
        val customUrl = match.slug

        return MatchUiImpl(
                id = id,
                homeScore = homeScore,
                awayScore = awayScore,
                homeTeamName = homeTeamName,
                homeTeamShortName = homeTeamShortName,
                awayTeamName = awayTeamName,
                awayTeamShortName = awayTeamShortName,
                homePenalty = homePenalty,
                awayPenalty = awayPenalty,
                awayTeamLogo = awayTeamLogo,
                homeTeamLogo = homeLogo,
                competition = competition,
                uclStage = uclStage,
                coach = coach,
                location = location,
                date = date,
                stage = status,
                liveTime = liveTime,
                isTime = true,
                isOutgoing = outgoingId,
                aggregate = aggregate,
                isCountdown = isMatchCountdown,
                isMatchRoomEnabled = isMatchRoomEnabled,
                isLive = isMatchLive,
                isFinished = isFinished,
                isMatchRoomButtonVisible = isMatchRoomButtonVisible,
                customUrl = customUrl,
                competitionCode = competitionCode
        )
    }

    /**
     * Only these exact English stage names map to their own terms. Any other name, or null, gets
     * the matchday term plus the number: "League" with 3 gives the term, a space, then 3.
     */
    fun localizeStage(stage: String?, matchDay: Int) : String {
        val res = when (stage) {
            "Final" -> vocabulary.getTerm("jcom_stageFinal").value
            "Semi-finals" -> vocabulary.getTerm("jcom_stageSemiFinal").value
            "Quarter-finals" -> vocabulary.getTerm("jcom_stageQuarter").value
            "8th Finals" -> vocabulary.getTerm("jcom_stageRoundOf16").value
            "16th Finals" -> vocabulary.getTerm("jcom_stageRoundOf32").value
            "Group Stage" -> vocabulary.getTerm("jcom_stageGroupStage").value
            "Knockout Round Play-offs" -> vocabulary.getTerm("jcom_playoffs").value
            else -> vocabulary.getTerm("jcom_resultsMatchday").value + " " + matchDay
        }

        return res
    }
    /**
     * SimpleDateFormat holds mutable state, so each thread gets its own instance. The instance is
     * created with the locale in effect on that thread's first use and is not rebuilt if the
     * locale changes later.
     */
    inner class ShortDateFormat: ThreadLocal<SimpleDateFormat>() {
        override fun initialValue(): SimpleDateFormat = SimpleDateFormat("MMM dd", localeManager.getLocale())
    }
    private val detailDateFormat = DetailDateFormat()
    inner class DetailDateFormat: ThreadLocal<SimpleDateFormat>() {
        override fun initialValue(): SimpleDateFormat = SimpleDateFormat("MMM dd • yyyy", localeManager.getLocale())
    }
}
