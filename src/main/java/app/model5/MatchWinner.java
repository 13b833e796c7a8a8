/*
 * Winning side or a draw as coded in the feed; venue holds the same lower-case text as the
 * annotation, so getVenue() on DRAW returns "draw".
 */
package app.model5;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import com.google.gson.annotations.SerializedName;

public enum MatchWinner {
    @SerializedName("home")
    HOME("home"),
    @SerializedName("away")
    AWAY("away"),
    @SerializedName("draw")
    DRAW("draw");

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String venue;

    MatchWinner(String str) {
        this.venue = str;
    }

    public static EnumEntries<MatchWinner> getEntries() {
        return ENTRIES;
    }

    public final String getVenue() {
        return this.venue;
    }
}
