package app.model5;

import X7.b_2;

/**
 * Home and away are ints that default to 0. ordinal may be null and has no getter.
 */
public final class TeamScore {
    @b_2("away")
    private int away;
    @b_2("home")
    private int home;
    @b_2("ordinal")
    private Integer ordinal;

    public TeamScore() {
    }

    public final int getAway() {
        return this.away;
    }

    public final int getHome() {
        return this.home;
    }
}
