package app.model5;

import Vf.a_2;
import com.google.gson.annotations.SerializedName;
import com.google.android.gms.internal.play_billing.d1_2;

/**
 * Card codes. The annotation text and value are identical, so edit both together.
 */
public enum CardType {
    @SerializedName("YC")
    YELLOW("YC"),
    @SerializedName("Y2C")
    SECOND_YELLOW("Y2C"),
    @SerializedName("RC")
    RED("RC");

    private static final a_2 ENTRIES = d1_2.d(values());
    private final String value;

    CardType(String str) {
        this.value = str;
    }

    public static a_2<CardType> getEntries() {
        return ENTRIES;
    }

    public final String getValue() {
        return this.value;
    }
}
