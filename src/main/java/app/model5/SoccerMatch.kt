/*
 * Represents one soccer match item as parsed by Gson, combining match info, live data, recent form
 * and head-to-head records. Equality and hashing defer to MatchInfo, and so to its id. Form
 * lookups pair each side's contestant id from MatchInfo with the form entries.
 */
package app.model5

import base.BaseItem
import com.google.gson.annotations.SerializedName

class SoccerMatch : BaseItem() {
    @SerializedName("matchInfo")
    private var matchInfo: MatchInfo? = null
    @SerializedName("liveData")
    private var liveData: MatchFeed? = null
    @SerializedName("formAnyComp")
    private var formAnyComp: List<RecentForm>? = null
    @SerializedName("previousMeetings")
    private var previousMeetings: HeadToHead? = null
    @SerializedName("previousMeetingsAnyComp")
    private var previousMeetingsAnyComp: HeadToHead? = null
    @SerializedName("message")
    private var message: List<Any>? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (SoccerMatch::class.java != other?.javaClass) return false
        other as SoccerMatch
        // Delegates to MatchInfo.equals; two matches whose matchInfo is null compare equal.
        return matchInfo == other.matchInfo
    }

    override fun hashCode(): Int {
        return matchInfo?.hashCode() ?: 0
    }

    fun getHomeForm(): RecentForm? {
        // When no home contestant or id is found, this is null, and the search then returns the
        // first form entry whose contestant id is also null.
        val relatedContestantId = matchInfo?.findHomeContestant()?.getId()
        return formAnyComp?.firstOrNull { it.getContestantId() == relatedContestantId }
    }

    fun getAwayForm(): RecentForm? {
        // Same pairing as the home form, with the same null case when no away contestant id is
        // found.
        val relatedContestantId = matchInfo?.findAwayContestant()?.getId()
        return formAnyComp?.firstOrNull { it.getContestantId() == relatedContestantId }
    }

    fun getLiveData(): MatchFeed? = liveData

    fun getMatchInfo(): MatchInfo? = matchInfo

    fun getPreviousMeetings(): HeadToHead? = previousMeetings

    fun getPreviousMeetingsAnyComp(): HeadToHead? = previousMeetingsAnyComp

    override fun toString(): String {
        // Gives "-" when matchInfo or its description is null.
        return matchInfo?.getDescription() ?: "-"
    }
}
