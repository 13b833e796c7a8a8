/*
 * Gson-mapped goal record from a match feed, filled key by key from the @SerializedName names.
 * Getters expose the contestant, event id, scorer id and name, minute and goal type; the remaining
 * fields are held as parsed data with no getter.
 */
package app.model5;

import com.google.gson.annotations.SerializedName;

public final class GoalEvent {
    @SerializedName("assistPlayerId")
    private String assistPlayerId;
    @SerializedName("assistPlayerName")
    private String assistPlayerName;
    /**
     * Starts at 0 from its initializer when the no-argument constructor runs; neither this nor
     * homeScore below has a getter, so neither is read here.
     */
    @SerializedName("awayScore")
    private final Integer awayScore = 0;
    @SerializedName("contestantId")
    private String contestantId;
    @SerializedName("homeScore")
    private final Integer homeScore = 0;
    @SerializedName("lastUpdated")
    private String lastUpdated;
    @SerializedName("ocAssistPlayerId")
    private String ocAssistPlayerId;
    @SerializedName("ocContestantId")
    private String ocContestantId;
    @SerializedName("ocScorerId")
    private String ocScorerId;
    @SerializedName("opAssistPlayerId")
    private String opAssistPlayerId;
    @SerializedName("opContestantId")
    private String opContestantId;
    @SerializedName("opScorerId")
    private String opScorerId;
    @SerializedName("optaEventId")
    private String optaEventId;
    /**
     * Also initialized to 0 and read by no getter.
     */
    @SerializedName("periodId")
    private final Integer periodId = 0;
    @SerializedName("scorerId")
    private String scorerId;
    @SerializedName("scorerName")
    private String scorerName;
    /**
     * Kept as text, so goals sorted by minute need a numeric parse: as strings, "9" sorts after
     * "45".
     */
    @SerializedName("timeMin")
    private String timeMin;
    @SerializedName("timeMinSec")
    private String timeMinSec;
    /**
     * Decoded through GoalType, so "OG" becomes OWN_GOAL; a missing key leaves it null.
     */
    @SerializedName("type")
    private GoalType type;

    public GoalEvent() {
    }

    public final String getContestantId() {
        return this.contestantId;
    }

    public final String getOptaEventId() {
        return this.optaEventId;
    }

    public final String getScorerId() {
        return this.scorerId;
    }

    public final String getScorerName() {
        return this.scorerName;
    }

    public final String getTimeMin() {
        return this.timeMin;
    }

    public final GoalType getType() {
        return this.type;
    }
}
