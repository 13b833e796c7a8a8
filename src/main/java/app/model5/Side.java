package app.model5;

import Vf.a_2;
import com.google.gson.annotations.SerializedName;
import com.google.android.gms.internal.play_billing.d1_2;

/**
 * Home or away only; MatchWinner adds a draw.
 */
public enum Side {
    @SerializedName("home")
    HOME("home"),
    @SerializedName("away")
    AWAY("away");

    private static final a_2 ENTRIES = d1_2.d(values());
    private final String value;

    Side(String str) {
        this.value = str;
    }

    public static a_2<Side> getEntries() {
        return ENTRIES;
    }

    public final String getValue() {
        return this.value;
    }
}
