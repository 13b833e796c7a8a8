package app.model5;

import X7.b_2;

/**
 * One goal. Only the contestant, event id, scorer id, scorer name, minute and type have getters.
 */
public final class GoalEvent {
    @b_2("assistPlayerId")
    private String assistPlayerId;
    @b_2("assistPlayerName")
    private String assistPlayerName;
    /**
     * awayScore, homeScore and periodId are final Integers fixed at 0 with no getters. This class
     * never reads them.
     */
    @b_2("awayScore")
    private final Integer awayScore = 0;
    @b_2("contestantId")
    private String contestantId;
    @b_2("homeScore")
    private final Integer homeScore = 0;
    @b_2("lastUpdated")
    private String lastUpdated;
    @b_2("ocAssistPlayerId")
    private String ocAssistPlayerId;
    @b_2("ocContestantId")
    private String ocContestantId;
    @b_2("ocScorerId")
    private String ocScorerId;
    @b_2("opAssistPlayerId")
    private String opAssistPlayerId;
    @b_2("opContestantId")
    private String opContestantId;
    @b_2("opScorerId")
    private String opScorerId;
    @b_2("optaEventId")
    private String optaEventId;
    @b_2("periodId")
    private final Integer periodId = 0;
    /**
     * The assist fields and the prefixed id variants are stored only; the scorer id and name are
     * the only exposed player link.
     */
    @b_2("scorerId")
    private String scorerId;
    @b_2("scorerName")
    private String scorerName;
    /**
     * The minute is text, as it is in CardEvent and SubstitutionEvent.
     */
    @b_2("timeMin")
    private String timeMin;
    @b_2("timeMinSec")
    private String timeMinSec;
    @b_2("type")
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
