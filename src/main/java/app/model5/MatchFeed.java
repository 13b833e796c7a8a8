package app.model5;

import X7.b_2;
import java.util.List;

/**
 * Top-level match payload. Every field is null until set, so check each list before iterating.
 */
public final class MatchFeed {
    /**
     * MatchDetails holds its own card, goal and substitute lists; these are separate fields.
     */
    @b_2("card")
    private List<CardEvent> card;
    @b_2("goal")
    private List<GoalEvent> goal;
    @b_2("lineUp")
    private List<Lineup> lineUp;
    @b_2("matchDetails")
    private MatchDetails matchDetails;
    /**
     * Penalty shots use EventDto rather than a dedicated event class.
     */
    @b_2("penaltyShot")
    private List<EventDto> penaltyShot;
    @b_2("substitute")
    private List<SubstitutionEvent> substitute;

    public MatchFeed() {
    }

    public final List<CardEvent> getCard() {
        return this.card;
    }

    public final List<GoalEvent> getGoal() {
        return this.goal;
    }

    public final List<Lineup> getLineUp() {
        return this.lineUp;
    }

    public final MatchDetails getMatchDetails() {
        return this.matchDetails;
    }

    public final List<EventDto> getPenaltyShot() {
        return this.penaltyShot;
    }

    public final List<SubstitutionEvent> getSubstitute() {
        return this.substitute;
    }
}
