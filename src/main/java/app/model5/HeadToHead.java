/*
 * Gson-mapped head-to-head summary between two contestants: win, draw and goal totals as ints,
 * plus a match list whose entries are decoded as MatchInfo2.
 */
package app.model5;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public final class HeadToHead {
    /**
     * The counts are primitive ints, so a key missing from the JSON reads as 0 rather than null.
     */
    @SerializedName("awayContestantGoals")
    private int awayContestantGoals;
    @SerializedName("awayContestantWins")
    private int awayContestantWins;
    @SerializedName("draws")
    private int draws;
    @SerializedName("homeContestantGoals")
    private int homeContestantGoals;
    @SerializedName("homeContestantWins")
    private int homeContestantWins;
    /**
     * Stays null, not empty, when the "match" key is missing, so callers iterating getMatch() need
     * a null check.
     */
    @SerializedName("match")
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
