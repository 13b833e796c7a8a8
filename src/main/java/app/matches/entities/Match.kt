/*
 * Serializable aggregate of one match: both Team values, the kickoff Date, a TBA flag, the status,
 * a MatchInfo, a MatchTime and optional live data. equals checks every field through each part's
 * own equals. Through MatchTime, two LIVE snapshots with the same title stay equal even when their
 * minutes differ. The fields are read-only, so changes go through copyMatch.
 */
package app.matches.entities

import app.entity.SoccerMatchLiveDataEntity
import java.io.Serializable
import java.util.Date

class Match(
    val matchId: String,
    val homeTeam: Team,
    val awayTeam: Team,
    val date: Date,
    val isTba: Boolean,
    val matchStatus: MatchState,
    val matchInfo: MatchInfo,
    val matchTime: MatchTime,
    val liveData: SoccerMatchLiveDataEntity?
) : Serializable {

    companion object {
        /**
         * matchInfo has no default and must always be passed. Home team, away team and date fall
         * back to the source's values, while id, TBA flag, status, time and live data are always
         * copied from the source.
         */
        fun copyMatch(
            match:Match,
            homeTeam: Team = match.homeTeam,
            awayTeam: Team = match.awayTeam,
            date: Date = match.date,
            matchInfo: MatchInfo,
        ): Match {
            return Match(
                match.matchId,
                homeTeam,
                awayTeam,
                date,
                match.isTba,
                match.matchStatus,
                matchInfo,
                match.matchTime,
                match.liveData
            )
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Match) return false
        if (matchId != other.matchId) return false
        if (homeTeam != other.homeTeam) return false
        if (awayTeam != other.awayTeam) return false
        if (date != other.date) return false
        if (isTba != other.isTba) return false
        if (matchStatus != other.matchStatus) return false
        if (matchInfo != other.matchInfo) return false
        if (matchTime != other.matchTime) return false
        if (liveData != other.liveData) return false
        return true
    }

    override fun hashCode(): Int {
        var result = matchId.hashCode()
        result = 31 * result + homeTeam.hashCode()
        result = 31 * result + awayTeam.hashCode()
        result = 31 * result + date.hashCode()
        result = 31 * result + (if (isTba) 1 else 0)
        result = 31 * result + matchStatus.hashCode()
        result = 31 * result + matchInfo.hashCode()
        // matchTime.hashCode is the hash of its status alone, which keeps this hash in step with
        // MatchTime's looser equals.
        result = 31 * result + matchTime.hashCode()
        result = 31 * result + (liveData?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SoccerMatchEntity(matchId=$matchId, homeTeam=$homeTeam, awayTeam=$awayTeam, date=$date, " +
                "isTba=$isTba, matchStatus=$matchStatus, matchInfo=$matchInfo, matchTime=$matchTime, " +
                "liveData=$liveData)"
    }
}
