/*
 * Gson-mapped substitution record from a match feed. Getters expose the contestant, the ids of the
 * players going off and coming on, and the minute, while names and the other fields are kept as
 * parsed data.
 */
package app.model5;

import com.google.gson.annotations.SerializedName;

public final class SubstitutionEvent {
    @SerializedName("contestantId")
    private String contestantId;
    @SerializedName("lastUpdated")
    private String lastUpdated;
    @SerializedName("ocContestantId")
    private String ocContestantId;
    @SerializedName("ocPlayerOffId")
    private String ocPlayerOffId;
    @SerializedName("ocPlayerOnId")
    private String ocPlayerOnId;
    @SerializedName("opContestantId")
    private String opContestantId;
    @SerializedName("opPlayerOffId")
    private String opPlayerOffId;
    @SerializedName("opPlayerOnId")
    private String opPlayerOnId;
    /**
     * Starts at 0 from its initializer when the no-argument constructor runs; no getter reads it.
     */
    @SerializedName("periodId")
    private final Integer periodId = 0;
    @SerializedName("playerOffId")
    private String playerOffId;
    @SerializedName("playerOffName")
    private String playerOffName;
    @SerializedName("playerOnId")
    private String playerOnId;
    @SerializedName("playerOnName")
    private String playerOnName;
    /**
     * Kept as text, so ordering substitutions by minute needs a numeric parse: as strings, "9"
     * sorts after "45".
     */
    @SerializedName("timeMin")
    private String timeMin;
    @SerializedName("timeMinSec")
    private String timeMinSec;

    public SubstitutionEvent() {
    }

    public final String getContestantId() {
        return this.contestantId;
    }

    public final String getPlayerOffId() {
        return this.playerOffId;
    }

    public final String getPlayerOnId() {
        return this.playerOnId;
    }

    public final String getTimeMin() {
        return this.timeMin;
    }
}
