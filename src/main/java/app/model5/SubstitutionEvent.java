package app.model5;

import X7.b_2;

/**
 * One substitution. Only the contestant, the off and on player ids, and the minute have getters.
 */
public final class SubstitutionEvent {
    @b_2("contestantId")
    private String contestantId;
    @b_2("lastUpdated")
    private String lastUpdated;
    @b_2("ocContestantId")
    private String ocContestantId;
    @b_2("ocPlayerOffId")
    private String ocPlayerOffId;
    @b_2("ocPlayerOnId")
    private String ocPlayerOnId;
    @b_2("opContestantId")
    private String opContestantId;
    @b_2("opPlayerOffId")
    private String opPlayerOffId;
    @b_2("opPlayerOnId")
    private String opPlayerOnId;
    /**
     * Final and fixed at 0, as in CardEvent; it is never read here.
     */
    @b_2("periodId")
    private final Integer periodId = 0;
    /**
     * Player names and the prefixed id variants are stored only; the plain ids are the exposed
     * player link.
     */
    @b_2("playerOffId")
    private String playerOffId;
    @b_2("playerOffName")
    private String playerOffName;
    @b_2("playerOnId")
    private String playerOnId;
    @b_2("playerOnName")
    private String playerOnName;
    @b_2("timeMin")
    private String timeMin;
    @b_2("timeMinSec")
    private String timeMinSec;

    public SubstitutionEvent() {
    }

    public final String getContestantId() {
        return this.contestantId;
    }

    public final String getPlayerOffId() {
        return this.playerOffId;
    }

    public final String getPlayerOnId() {
        return this.playerOnId;
    }

    public final String getTimeMin() {
        return this.timeMin;
    }
}
