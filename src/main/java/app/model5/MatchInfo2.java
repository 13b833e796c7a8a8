/*
 * Gson-mapped summary of one match, the entry type of HeadToHead's match list: competition code,
 * id and name, country, date and match id as strings, plus a nested Contestants block for both
 * sides.
 */
package app.model5;

import com.google.gson.annotations.SerializedName;

public final class MatchInfo2 {
    @SerializedName("competitionCode")
    private String competitionCode;
    @SerializedName("competitionId")
    private String competitionId;
    @SerializedName("competitionName")
    private String competitionName;
    @SerializedName("contestants")
    private Contestants contestants;
    /**
     * A plain string here, unlike Competition, where country is a nested Country object.
     */
    @SerializedName("country")
    private String country;
    /**
     * Kept as the raw feed string; no parsing or formatting happens in this class.
     */
    @SerializedName("date")
    private String date;
    @SerializedName("id")
    private String id;

    /**
     * Flat home and away fields, each side with its own id, code, full name, short name and score;
     * none is derived from another, so a missing short name stays null rather than falling back to
     * the full name.
     */
    public static final class Contestants {
        @SerializedName("awayContestantCode")
        private String awayContestantCode;
        @SerializedName("awayContestantId")
        private String awayContestantId;
        @SerializedName("awayContestantName")
        private String awayContestantName;
        @SerializedName("awayContestantShortName")
        private String awayContestantShortName;
        /**
         * Scores are strings, not ints as in TeamScore, so "10" and "9" compare wrongly as text
         * and must be parsed first; a missing score stays null rather than 0.
         */
        @SerializedName("awayScore")
        private String awayScore;
        @SerializedName("homeContestantCode")
        private String homeContestantCode;
        @SerializedName("homeContestantId")
        private String homeContestantId;
        @SerializedName("homeContestantName")
        private String homeContestantName;
        @SerializedName("homeContestantShortName")
        private String homeContestantShortName;
        @SerializedName("homeScore")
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
