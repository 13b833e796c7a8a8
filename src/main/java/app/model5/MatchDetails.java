/*
 * Gson-mapped core state of one match: status, clock, period, per-period scores, winner and lists
 * of card, goal and substitution events. PeriodScores groups one TeamScore per period key. Only
 * extra details, status, match time, period id and scores are exposed through getters.
 */
package app.model5;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public final class MatchDetails {
    @SerializedName("card")
    private List<CardEvent> card;
    @SerializedName("goal")
    private List<GoalEvent> goal;
    @SerializedName("matchDetailsExtra")
    private MatchDetailsExtra matchDetailsExtra;
    @SerializedName("matchLengthMin")
    private String matchLengthMin;
    @SerializedName("matchLengthSec")
    private String matchLengthSec;
    /**
     * Decoded through MatchStatus, so "Playing" becomes LIVE; an absent key leaves it null.
     */
    @SerializedName("matchStatus")
    private MatchStatus matchStatus;
    /**
     * matchTime, matchTimeMin and matchTimeSec are primitive ints, so an absent key reads as 0,
     * not null.
     */
    @SerializedName("matchTime")
    private int matchTime;
    @SerializedName("matchTimeMin")
    private int matchTimeMin;
    @SerializedName("matchTimeSec")
    private int matchTimeSec;
    /**
     * Elements are typed as Object, so Gson builds generic maps and lists for them rather than
     * model classes.
     */
    @SerializedName("period")
    private List<Object> period;
    @SerializedName("periodId")
    private int periodId;
    @SerializedName("scores")
    private PeriodScores scores;
    @SerializedName("substitute")
    private List<SubstitutionEvent> substitute;
    /**
     * Decoded through MatchWinner, so "draw" becomes DRAW; null when the key is absent.
     */
    @SerializedName("winner")
    private MatchWinner winner;

    /**
     * Each key holds one TeamScore except "ot", which is a list; any period missing from the JSON
     * stays null, so getFt(), getHt(), getEt(), getPen() and getTotal() may each return null.
     */
    public static final class PeriodScores {
        @SerializedName("q1")
        private TeamScore q1;
        @SerializedName("q2")
        private TeamScore q2;
        @SerializedName("q3")
        private TeamScore q3;
        @SerializedName("q4")
        private TeamScore q4;
        @SerializedName("et")
        private TeamScore et;
        @SerializedName("ft")
        private TeamScore ft;
        @SerializedName("ht")
        private TeamScore ht;
        @SerializedName("ot")
        private List<TeamScore> ot;
        @SerializedName("pen")
        private TeamScore pen;
        @SerializedName("total")
        private TeamScore total;

        public PeriodScores() {
        }

        public final TeamScore getEt() {
            return this.et;
        }

        public final TeamScore getFt() {
            return this.ft;
        }

        public final TeamScore getHt() {
            return this.ht;
        }

        public final TeamScore getPen() {
            return this.pen;
        }

        public final TeamScore getTotal() {
            return this.total;
        }
    }

    public MatchDetails() {
    }

    public final MatchDetailsExtra getMatchDetailsExtra() {
        return this.matchDetailsExtra;
    }

    public final MatchStatus getMatchStatus() {
        return this.matchStatus;
    }

    public final int getMatchTime() {
        return this.matchTime;
    }

    public final int getPeriodId() {
        return this.periodId;
    }

    public final PeriodScores getScores() {
        return this.scores;
    }
}
