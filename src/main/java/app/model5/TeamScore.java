/*
 * One home and away score pair; home and away are ints that read 0 when absent, while ordinal is a
 * boxed Integer that stays null.
 */
package app.model5;

import com.google.gson.annotations.SerializedName;

public final class TeamScore {
    @SerializedName("away")
    private int away;
    @SerializedName("home")
    private int home;
    @SerializedName("ordinal")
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
