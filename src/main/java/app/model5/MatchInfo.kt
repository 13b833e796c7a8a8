/*
 * Models a match's descriptive data as parsed by Gson: ids, date and time strings, week,
 * competition, venue, stage and contestants. Contestants may arrive either as a flat array or
 * wrapped in an object, and the home and away finders search both shapes. Identity rests on the id
 * alone, which equals and hashCode share, so two instances with the same id match in sets and maps
 * whatever their other fields hold.
 */
package app.model5

import com.google.gson.annotations.SerializedName

class MatchInfo {
    @SerializedName("id")
    private var id: String? = null
    @SerializedName("opId")
    private var opId: String? = null
    @SerializedName("date")
    private var date: String? = null
    @SerializedName("time")
    private var time: String? = null
    @SerializedName("lastUpdated")
    private var lastUpdated: String? = null
    @SerializedName("week")
    private var week: String? = null
    @SerializedName("description")
    private var description: String? = null
    @SerializedName("sport")
    private var sport: Label? = null
    @SerializedName("ruleset")
    private var ruleset: Identity? = null
    @SerializedName("competition")
    private var competition: Competition? = null
    @SerializedName("tournamentCalendar")
    private var tournamentCalendar: CoachDto? = null
    @SerializedName("series")
    private var series: NamedRef? = null
    /**
     * The flat form of the contestants; the same data may instead come wrapped under the
     * contestants key below.
     */
    @SerializedName("contestant")
    private var contestantList: List<Contestant>? = null
    @SerializedName("contestants")
    private var contestants: ContestantsWrapper? = null
    @SerializedName("venue")
    private var venue: VenueDto? = null
    @SerializedName("stage")
    private var stage: Stage? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Exact class comparison rather than an is check, so an instance of any subclass never
        // equals a MatchInfo.
        if (MatchInfo::class.java != other?.javaClass) return false
        other as MatchInfo
        // Two matches whose ids are both null compare equal.
        return id == other.id
    }

    // Looks in the flat contestant list first, then in the wrapped one.
    fun findAwayContestant(): Contestant? {
        // When the flat list exists but holds no AWAY entry, firstOrNull yields null and the elvis
        // still falls through to the wrapped list.
        return contestantList?.firstOrNull { it.getPosition() == Side.AWAY }
            ?: contestants?.getContestant()?.firstOrNull { it.getPosition() == Side.AWAY }
    }

    fun getCompetition(): Competition? = competition

    fun getDate(): String? = date

    fun getDescription(): String? = description

    /**
     * Same search as the away finder, on HOME: flat list first, then the wrapped list when the
     * flat one is absent or has no home entry.
     */
    fun findHomeContestant(): Contestant? {
        return contestantList?.firstOrNull { it.getPosition() == Side.HOME }
            ?: contestants?.getContestant()?.firstOrNull { it.getPosition() == Side.HOME }
    }

    fun getId(): String? = id

    /**
     * Parses the week text as an integer, e.g. "12" gives 12. A null week makes !! throw, and that
     * throw is caught like a non-numeric value, so both return -1, e.g. "W12" gives -1.
     */
    fun getWeekNumber(): Int {
        return try {
            week!!.toInt()
        } catch (e: Exception) {
            -1
        }

    }

    fun getSeries(): NamedRef? = series

    /**
     * The id alone feeds the hash, as it alone decides equality. A null id contributes 0.
     */
    override fun hashCode(): Int {
        return id?.hashCode() ?: 0
    }

    fun getStage(): Stage? = stage

    fun getTime(): String? = time

    fun getTournamentCalendar(): CoachDto? = tournamentCalendar

    fun getVenue(): VenueDto? = venue

    /**
     * Matches the JSON shape where contestants sit in a "contestant" array inside a "contestants"
     * object.
     */
    class ContestantsWrapper {
        @SerializedName("contestant")
        private var contestant: List<Contestant>? = null

        fun getContestant() = contestant
    }

    class Stage {
        @SerializedName("id")
        private var id: String? = null
        @SerializedName("formatId")
        private var formatId: String? = null
        @SerializedName("name")
        private var name: String? = null
        @SerializedName("endDate")
        private var endDate: String? = null
        @SerializedName("startDate")
        private var startDate: String? = null

        fun getId() = id
        fun getName() = name
    }

    /**
     * One side of the match; its position is deserialized into Side, and that value is what the
     * home and away finders test.
     */
    class Contestant {
        @SerializedName("id")
        private var id: String? = null
        @SerializedName("opId")
        private var opId: String? = null
        @SerializedName("name")
        private var name: String? = null
        @SerializedName("shortName")
        private var shortName: String? = null
        @SerializedName("officialName")
        private var officialName: String? = null
        @SerializedName("code")
        private var code: String? = null
        @SerializedName("country")
        private var country: Country? = null
        @SerializedName("position")
        private var position: Side? = null

        fun getCode() = code

        fun getId() = id

        fun getName() = name

        fun getPosition() = position

        fun getShortName() = shortName
    }
}
