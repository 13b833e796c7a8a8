/*
 * Models one row of a standings table as read by Gson, keyed by the SerializedName names. Private
 * setters leave deserialization as the only way values arrive. Equality and hash depend only on
 * contestantId.
 */
package soccer.standings2

class ContestantStanding {
    @com.google.gson.annotations.SerializedName("contestantId")
    var contestantId: String? = null
        private set
    @com.google.gson.annotations.SerializedName("contestantName")
    var contestantName: String? = null
        private set
    @com.google.gson.annotations.SerializedName("contestantShortName")
    var contestantShortName: String? = null
        private set
    @com.google.gson.annotations.SerializedName("contestantCode")
    var contestantCode: String? = null
        private set

    @com.google.gson.annotations.SerializedName("goaldifference")
    var goalDifference: String? = null
        private set
    @com.google.gson.annotations.SerializedName("matchesPlayed")
    var matchesPlayed = 0
        private set
    @com.google.gson.annotations.SerializedName("matchesWon")
    var matchesWon = 0
        private set
    @com.google.gson.annotations.SerializedName("matchesDrawn")
    var matchesDrawn = 0
        private set
    @com.google.gson.annotations.SerializedName("matchesLost")
    var matchesLost = 0
        private set
    @com.google.gson.annotations.SerializedName("goalsFor")
    var goalsFor = 0
        private set
    @com.google.gson.annotations.SerializedName("goalsAgainst")
    var goalsAgainst = 0
        private set
    @com.google.gson.annotations.SerializedName("points")
    var points = 0
        private set
    @com.google.gson.annotations.SerializedName("lastSix")
    private var lastSix: String? = null
    @com.google.gson.annotations.SerializedName("rank")
    val rank = "0".toInt()
    @com.google.gson.annotations.SerializedName("lastRank")
    val lastRank = "0".toInt()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        // Rows for the same contestant with different stats are equal, and two rows with null ids
        // are also equal.
        if (other is ContestantStanding) return this.contestantId == other.contestantId

        return false
    }

    /**
     * The contestantId alone feeds the hash, as it alone decides equality. A null id contributes 0.
     */
    override fun hashCode(): Int {
        return contestantId?.hashCode() ?: 0
    }
}
