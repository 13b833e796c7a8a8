package soccer.standings2

class ContestantStanding {
    @X7.b_2("contestantId")
    var contestantId: String? = null
        private set
    @X7.b_2("contestantName")
    var contestantName: String? = null
        private set
    @X7.b_2("contestantShortName")
    var contestantShortName: String? = null
        private set
    @X7.b_2("contestantCode")
    var contestantCode: String? = null
        private set

    /**
     * Kept as a String, unlike the Int counts around it, and read from a lowercase JSON key.
     */
    @X7.b_2("goaldifference")
    var goalDifference: String? = null
        private set
    @X7.b_2("matchesPlayed")
    var matchesPlayed = 0
        private set
    @X7.b_2("matchesWon")
    var matchesWon = 0
        private set
    @X7.b_2("matchesDrawn")
    var matchesDrawn = 0
        private set
    @X7.b_2("matchesLost")
    var matchesLost = 0
        private set
    @X7.b_2("goalsFor")
    var goalsFor = 0
        private set
    @X7.b_2("goalsAgainst")
    var goalsAgainst = 0
        private set
    @X7.b_2("points")
    var points = 0
        private set
    @X7.b_2("lastSix")
    private var lastSix: String? = null
    @X7.b_2("rank")
    val rank = "0".toInt()
    @X7.b_2("lastRank")
    val lastRank = "0".toInt()

    /**
     * Two standings are equal when their contestantIds match, with two nulls counting as a match.
     * Names, numbers and rank play no part.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other is ContestantStanding) return this.contestantId == other.contestantId

        return false
    }

    /**
     * Combines rank and the listed fields with the usual multiplier of 31. A null field adds 0,
     * and Int overflow simply wraps.
     */
    override fun hashCode(): Int {
        var result = rank
        result = 31 * result + (contestantId?.hashCode() ?: 0)
        result = 31 * result + (contestantName?.hashCode() ?: 0)
        result = 31 * result + (contestantShortName?.hashCode() ?: 0)
        result = 31 * result + (goalDifference?.hashCode() ?: 0)
        result = 31 * result + matchesPlayed
        result = 31 * result + matchesWon
        result = 31 * result + matchesDrawn
        result = 31 * result + matchesLost
        result = 31 * result + goalsFor
        result = 31 * result + goalsAgainst
        result = 31 * result + points
        return result
    }
}
