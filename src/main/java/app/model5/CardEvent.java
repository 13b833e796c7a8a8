/*
 * Gson-mapped card record from a match feed: each field is filled from the JSON key in its
 * @SerializedName. Getters expose only the contestant, event id, player id, minute and card type.
 */
package app.model5;

import com.google.gson.annotations.SerializedName;

public final class CardEvent {
    @SerializedName("contestantId")
    private String contestantId;
    @SerializedName("lastUpdated")
    private String lastUpdated;
    @SerializedName("ocContestantId")
    private String ocContestantId;
    @SerializedName("ocPlayerId")
    private String ocPlayerId;
    @SerializedName("opContestantId")
    private String opContestantId;
    @SerializedName("opPlayerId")
    private String opPlayerId;
    @SerializedName("optaEventId")
    private String optaEventId;
    /**
     * Starts at 0 from its initializer when the no-argument constructor runs; no getter reads it.
     */
    @SerializedName("periodId")
    private final Integer periodId = 0;
    @SerializedName("playerId")
    private String playerId;
    @SerializedName("playerName")
    private String playerName;
    /**
     * Both minute fields stay text, so any arithmetic or ordering on timeMin needs a numeric parse
     * first.
     */
    @SerializedName("timeMin")
    private String timeMin;
    @SerializedName("timeMinSec")
    private String timeMinSec;
    /**
     * Decoded through CardType's annotations, so "RC" becomes RED; a missing key leaves it null.
     */
    @SerializedName("type")
    private CardType type;

    public CardEvent() {
    }

    public final String getContestantId() {
        return this.contestantId;
    }

    public final String getOptaEventId() {
        return this.optaEventId;
    }

    public final String getPlayerId() {
        return this.playerId;
    }

    public final String getTimeMin() {
        return this.timeMin;
    }

    public final CardType getType() {
        return this.type;
    }
}
