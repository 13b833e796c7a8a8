package app.model5;

import X7.b_2;

/**
 * Summary of one match. Competition name, code, id and country are flat strings here, unlike
 * Competition, which nests a Country.
 */
public final class MatchInfo2 {
    @b_2("competitionCode")
    private String competitionCode;
    @b_2("competitionId")
    private String competitionId;
    @b_2("competitionName")
    private String competitionName;
    /**
     * Null when absent; getContestants does not create one.
     */
    @b_2("contestants")
    private Contestants contestants;
    @b_2("country")
    private String country;
    /**
     * The date is kept as text and is never parsed here.
     */
    @b_2("date")
    private String date;
    @b_2("id")
    private String id;

    /**
     * Both sides of the match, each with a code, an id, a full name, a short name and a score.
     */
    public static final class Contestants {
        @b_2("awayContestantCode")
        private String awayContestantCode;
        @b_2("awayContestantId")
        private String awayContestantId;
        @b_2("awayContestantName")
        private String awayContestantName;
        @b_2("awayContestantShortName")
        private String awayContestantShortName;
        /**
         * Scores are strings, unlike the int scores in TeamScore and HeadToHead. Convert them
         * before doing arithmetic, and expect null when unset.
         */
        @b_2("awayScore")
        private String awayScore;
        @b_2("homeContestantCode")
        private String homeContestantCode;
        @b_2("homeContestantId")
        private String homeContestantId;
        @b_2("homeContestantName")
        private String homeContestantName;
        @b_2("homeContestantShortName")
        private String homeContestantShortName;
        @b_2("homeScore")
        private String homeScore;

        public Contestants() {
        }

        public final String getAwayContestantCode() {
            return this.awayContestantCode;
        }

        public final String getAwayContestantId() {
            return this.awayContestantId;
        }

        public final String getAwayContestantName() {
            return this.awayContestantName;
        }

        public final String getAwayContestantShortName() {
            return this.awayContestantShortName;
        }

        /**
         * Returns the raw score text unchanged.
         */
        public final String getAwayScore() {
            return this.awayScore;
        }

        public final String getHomeContestantCode() {
            return this.homeContestantCode;
        }

        public final String getHomeContestantId() {
            return this.homeContestantId;
        }

        public final String getHomeContestantName() {
            return this.homeContestantName;
        }

        public final String getHomeContestantShortName() {
            return this.homeContestantShortName;
        }

        public final String getHomeScore() {
            return this.homeScore;
        }
    }

    public MatchInfo2() {
    }

    public final String getCompetitionCode() {
        return this.competitionCode;
    }

    public final String getCompetitionId() {
        return this.competitionId;
    }

    public final String getCompetitionName() {
        return this.competitionName;
    }

    public final Contestants getContestants() {
        return this.contestants;
    }

    public final String getCountry() {
        return this.country;
    }

    public final String getDate() {
        return this.date;
    }

    public final String getId() {
        return this.id;
    }
}
