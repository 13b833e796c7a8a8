/*
 * Maps a match entity, with its ticket slug and button visibility, into a flat UI model of display
 * strings and flags. Stage names are localized through the vocabulary, and dates are formatted
 * with the locale manager's locale. Because SimpleDateFormat is not thread-safe, each format is
 * held per thread. A thread builds its formatter on first use, so that thread keeps the locale it
 * read then. The toMatchItem method wraps a bare Match in an entity with empty placeholders and
 * then runs the same mapping as invoke.
 */
package app.match

import app.category.MatchWithTicketEntity
import app.category.PhotoGallery
import app.category.AccessLevel
import app.category.ButtonsVisibilityInfo
import app.category.VideoProvider
import app.entity.LiveAudioEntity
import app.matches.entities.Match
import java.util.Date
import com.google.android.gms.internal.pal.MatchStatusChecks
import com.google.android.gms.internal.pal.DateHelpers
import app.locale.LocaleManager
import app.matches.entities.MatchState
import app.match2.formatStatus
import org.koin.core.component.KoinComponent
import java.text.SimpleDateFormat
import translation.model.Vocabulary

class MatchItemMapper(
    private val localeManager: LocaleManager,
    private val vocabulary: Vocabulary
) : KoinComponent {
    /**
     * Created with the mapper, but each thread's SimpleDateFormat is only built when get is first
     * called on that thread.
     */
    private val shortDateFormat = ShortDateFormat()

    /**
     * The outgoing flag is passed straight through as the positive-result flag. Without a
     * competition logo source, both team logos are null.
     */
    fun invoke(
        match: MatchWithTicketEntity,
        outgoingId: Boolean,
        competitionLogo: PhotoGallery? = null,
        isThumbnail: Boolean = false,
        clickableStage: Boolean = false
    ): MatchUiImpl {
        val nMatch = match.match
        val id = nMatch.matchId
        // A missing score or penalty score becomes an empty string; the penalty line is shown only
        // when both penalty texts are non-empty.
        val homeScore = (nMatch.matchInfo.score?.home ?: "").toString()
        val homePenalty = (nMatch.matchInfo.penaltyScore?.home ?: "").toString()
        val homeTeamId = nMatch.homeTeam.teamId
        // Both logos use the same image transformation path, so they come out as squared PNG
        // thumbnails.
        val homeLogo = competitionLogo?.getImage(homeTeamId, isThumbnail)?.formatUrl("t_thumb_squared_2x/f_png")
        val awayTeamLogo = competitionLogo?.getImage(nMatch.awayTeam.teamId, isThumbnail)?.formatUrl("t_thumb_squared_2x/f_png")
        val awayScore = (nMatch.matchInfo.score?.away ?: "").toString()
        val awayPenalty = (nMatch.matchInfo.penaltyScore?.away ?: "").toString()
        val homeTeamName = nMatch.homeTeam.name ?: ""
        val homeTeamShortName = nMatch.homeTeam.shortName
        val competitionCode = nMatch.matchInfo.competition?.abbreviation ?: ""
        // For example, competition "Champions League" with round "Final" gives "Champions League •
        // " followed by the localized final term; an unknown round with no number ends in the
        // matchday term and " 0".
        val competition = (nMatch.matchInfo.competition?.name ?: "").toString() + " • " + localizeStage(nMatch.matchInfo.round.roundName, nMatch.matchInfo.round.roundNumber ?: 0)
        val awayTeamName = nMatch.awayTeam.name ?: ""
        val awayTeamShortName = nMatch.awayTeam.shortName

        // Only a clickable stage is localized; otherwise the raw round name is shown, or an empty
        // string.
        val clickableStageAndMatchday =
            if (clickableStage) {
                localizeStage(nMatch.matchInfo.round.roundName, nMatch.matchInfo.round.roundNumber ?: 0)
            } else {
                (nMatch.matchInfo.round.roundName ?: "").toString()
            }

        // The series line is filled only for the "UCL" abbreviation, as the competition name, " •
        // " and the stage text chosen above; every other competition gets an empty series.
        val uclStage = when (nMatch.matchInfo.competition?.abbreviation) {
            "UCL" -> "${nMatch.matchInfo.competition?.name} • ${clickableStageAndMatchday}"
            else -> ""
        }

        val location = nMatch.matchInfo.venue?.name ?: ""
        // The short format gives month and day, for example "Mar 05" in an English locale; a null
        // formatter yields an empty date.
        val date = shortDateFormat.get()?.format(nMatch.date) ?: ""
        val liveTime = DateHelpers.clockText(nMatch.matchTime)
        // The shoot-out result, home first. For example, penalties 4 and 3 give "4-3".
        val aggregate = "$homePenalty-$awayPenalty"
        val isMatchLive = nMatch.matchStatus == MatchState.LIVE

        val isMatchCountdown = nMatch.matchStatus == MatchState.PRE_MATCH
        // The match room is offered only when the match has kicked off and the entity says its
        // button is visible; both feed the hasMatchRoom flag.
        val isMatchRoomEnabled = MatchStatusChecks.hasKickedOff(nMatch)
        val status = nMatch.formatStatus(vocabulary, true)
        val isMatchRoomButtonVisible = match.buttonsVisibilityInfo.matchRoomVisible
        val isFinished = nMatch.matchStatus == MatchState.FINISHED
        val customUrl = match.slug

        return MatchUiImpl(
                id = id,
                homeTeamScore = homeScore,
                homeTeamPenaltyScore = homePenalty,
                homeTeamName = homeTeamName,
                homeTeamShortName = homeTeamShortName,
                awayTeamScore = awayScore,
                awayTeamPenaltyScore = awayPenalty,
                awayTeamName = awayTeamName,
                awayTeamShortName = awayTeamShortName,
                homeTeamLogo = homeLogo,
                awayTeamLogo = awayTeamLogo,
                competitionInfo = competition,
                competitionCode = competitionCode,
                series = uclStage,
                seasonId = nMatch.matchInfo.competition?.tournament?.id ?: "",
                venue = location,
                formattedDate = date,
                matchStatusLabel = status,
                matchMinute = liveTime,
                isPenaltyVisible = homePenalty.isNotEmpty() && awayPenalty.isNotEmpty(),
                isPositiveResult = outgoingId,
                penaltyResult = aggregate,
                isPreMatch = isMatchCountdown,
                isFinished = isFinished,
                isLive = isMatchLive,
                tba = nMatch.isTba,
                hasMatchRoom = isMatchRoomEnabled && isMatchRoomButtonVisible,
                matchSlug = customUrl
        )
    }

    /**
     * Matches the exact English stage names; any other name, null included, becomes the matchday
     * term, a space and the number, so null with 3 gives that term followed by " 3".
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
     * Gives each thread its own formatter, because SimpleDateFormat keeps mutable state while
     * formatting.
     */
    inner class ShortDateFormat: ThreadLocal<SimpleDateFormat>() {
        override fun initialValue(): SimpleDateFormat = SimpleDateFormat("MMM dd", localeManager.getLocale())
    }
    private val detailDateFormat = DetailDateFormat()
    /** The day and year of a match (the comparison tab's earlier meetings). */
    val dateFormat get() = detailDateFormat

    /**
     * A feed match that has no calendar entry of the content API (a team's earlier results): no page of its own, no match
     * room, no live audio.
     */
    fun toMatchItem(match: Match, outgoingId: Boolean, competitionLogo: PhotoGallery?, isThumbnail: Boolean, clickableStage: Boolean) =
        invoke(MatchWithTicketEntity(match, "", null, ButtonsVisibilityInfo(false, false), LiveAudioEntity(id = "", title = "",
            description = "", createdBy = null, slug = "", contentDate = Date(0), type = "", videoStatus = "", selfUrl = "",
            settingsUrl = "", entityCode = "", videoType = VideoProvider.DIVA, accessRights = AccessLevel.FREE), null),
            outgoingId, competitionLogo, isThumbnail, clickableStage)
    /**
     * Adds the year to the short format, as in "Mar 05 • 2021" in an English locale.
     */
    inner class DetailDateFormat: ThreadLocal<SimpleDateFormat>() {
        override fun initialValue(): SimpleDateFormat = SimpleDateFormat("MMM dd • yyyy", localeManager.getLocale())
    }
}
