package app.model5;

import X7.b_2;
import java.util.List;

/**
 * State of one match. The card, goal, period, substitute, winner and match length fields have no
 * getters here.
 */
public final class MatchDetails {
    @b_2("card")
    private List<CardEvent> card;
    @b_2("goal")
    private List<GoalEvent> goal;
    @b_2("matchDetailsExtra")
    private MatchDetailsExtra matchDetailsExtra;
    @b_2("matchLengthMin")
    private String matchLengthMin;
    @b_2("matchLengthSec")
    private String matchLengthSec;
    @b_2("matchStatus")
    private MatchStatus matchStatus;
    /**
     * These are primitive ints that read 0 when never set, so 0 cannot be told apart from a
     * missing value.
     */
    @b_2("matchTime")
    private int matchTime;
    @b_2("matchTimeMin")
    private int matchTimeMin;
    @b_2("matchTimeSec")
    private int matchTimeSec;
    @b_2("period")
    private List<Object> period;
    @b_2("periodId")
    private int periodId;
    @b_2("scores")
    private PeriodScores scores;
    @b_2("substitute")
    private List<SubstitutionEvent> substitute;
    @b_2("winner")
    private MatchWinner winner;

    /**
     * Score per period; each field stays null when that period is absent.
     */
    public static final class PeriodScores {
        @b_2("q1")
        private TeamScore q1;
        @b_2("q2")
        private TeamScore q2;
        @b_2("q3")
        private TeamScore q3;
        @b_2("q4")
        private TeamScore q4;
        @b_2("et")
        private TeamScore et;
        @b_2("ft")
        private TeamScore ft;
        @b_2("ht")
        private TeamScore ht;
        /**
         * Only ot is a list, which allows more than one overtime score.
         */
        @b_2("ot")
        private List<TeamScore> ot;
        @b_2("pen")
        private TeamScore pen;
        @b_2("total")
        private TeamScore total;

        public PeriodScores() {
        }

        /**
         * Only et, ft, ht and pen have getters; the quarters, ot and total are stored only.
         */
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
