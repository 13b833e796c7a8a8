package app.model5;

import X7.b_2;
import java.util.List;

/**
 * Aggregate record between two contestants, plus the matches it covers. Counts are ints and read 0
 * when unset.
 */
public final class HeadToHead {
    @b_2("awayContestantGoals")
    private int awayContestantGoals;
    @b_2("awayContestantWins")
    private int awayContestantWins;
    @b_2("draws")
    private int draws;
    @b_2("homeContestantGoals")
    private int homeContestantGoals;
    @b_2("homeContestantWins")
    private int homeContestantWins;
    /**
     * Null until set. The counts above are stored separately and are never recomputed from this
     * list.
     */
    @b_2("match")
    private List<MatchInfo2> match;

    public HeadToHead() {
    }

    public final int getAwayContestantGoals() {
        return this.awayContestantGoals;
    }

    public final int getAwayContestantWins() {
        return this.awayContestantWins;
    }

    public final int getDraws() {
        return this.draws;
    }

    public final int getHomeContestantGoals() {
        return this.homeContestantGoals;
    }

    public final int getHomeContestantWins() {
        return this.homeContestantWins;
    }

    public final List<MatchInfo2> getMatch() {
        return this.match;
    }
}
