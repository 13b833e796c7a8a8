/*
 * Extra match facts from the feed; attendance stays a string, official entries stay untyped
 * Objects, and only attendance has a getter.
 */
package app.model5;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public final class MatchDetailsExtra {
    @SerializedName("attendance")
    private String attendance;
    @SerializedName("matchOfficial")
    private List<Object> matchOfficial;

    public MatchDetailsExtra() {
    }

    public final String getAttendance() {
        return this.attendance;
    }
}
