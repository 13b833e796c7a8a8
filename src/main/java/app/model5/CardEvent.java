package app.model5;

import X7.b_2;

/**
 * One card shown in a match. Only the contestant, event id, player id, minute and type have
 * getters.
 */
public final class CardEvent {
    @b_2("contestantId")
    private String contestantId;
    @b_2("lastUpdated")
    private String lastUpdated;
    @b_2("ocContestantId")
    private String ocContestantId;
    @b_2("ocPlayerId")
    private String ocPlayerId;
    @b_2("opContestantId")
    private String opContestantId;
    @b_2("opPlayerId")
    private String opPlayerId;
    @b_2("optaEventId")
    private String optaEventId;
    /**
     * Final, fixed at 0 and without a getter; this class never reads it.
     */
    @b_2("periodId")
    private final Integer periodId = 0;
    @b_2("playerId")
    private String playerId;
    @b_2("playerName")
    private String playerName;
    /**
     * The minute is kept as text, not a number, so callers must convert it.
     */
    @b_2("timeMin")
    private String timeMin;
    @b_2("timeMinSec")
    private String timeMinSec;
    @b_2("type")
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
