package app.model5;

import Vf.a_2;
import com.google.gson.annotations.SerializedName;
import com.google.android.gms.internal.play_billing.d1_2;

/**
 * Outcome of a match; unlike Side it adds DRAW. Keep each annotation text and venue string
 * identical.
 */
public enum MatchWinner {
    @SerializedName("home")
    HOME("home"),
    @SerializedName("away")
    AWAY("away"),
    @SerializedName("draw")
    DRAW("draw");

    private static final a_2 ENTRIES = d1_2.d(values());
    private final String venue;

    MatchWinner(String str) {
        this.venue = str;
    }

    public static a_2<MatchWinner> getEntries() {
        return ENTRIES;
    }

    public final String getVenue() {
        return this.venue;
    }
}
