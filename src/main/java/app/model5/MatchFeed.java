/*
 * Top-level Gson shape of a match response, bundling card, goal, lineup, penalty-shot and
 * substitution lists with the MatchDetails block. Each getter returns the list as parsed, null if
 * its key was absent. The card, goal and substitute keys also exist inside MatchDetails, and the
 * two copies are read independently.
 */
package app.model5;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public final class MatchFeed {
    @SerializedName("card")
    private List<CardEvent> card;
    @SerializedName("goal")
    private List<GoalEvent> goal;
    @SerializedName("lineUp")
    private List<Lineup> lineUp;
    @SerializedName("matchDetails")
    private MatchDetails matchDetails;
    @SerializedName("penaltyShot")
    private List<EventDto> penaltyShot;
    @SerializedName("substitute")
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
