/*
 * Home or away side; the @SerializedName and value share the lower-case text, so Gson turns "away"
 * into AWAY and getValue() returns "away".
 */
package app.model5;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import com.google.gson.annotations.SerializedName;

public enum Side {
    @SerializedName("home")
    HOME("home"),
    @SerializedName("away")
    AWAY("away");

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String value;

    Side(String str) {
        this.value = str;
    }

    public static EnumEntries<Side> getEntries() {
        return ENTRIES;
    }

    public final String getValue() {
        return this.value;
    }
}
