/*
 * Per-contestant recent form from the feed; lastSix is kept exactly as the feed sends it, as a
 * single string.
 */
package app.model5;

import com.google.gson.annotations.SerializedName;

public final class RecentForm {
    @SerializedName("contestantId")
    private String contestantId;
    @SerializedName("lastSix")
    private String lastSix;

    public RecentForm() {
    }

    public final String getContestantId() {
        return this.contestantId;
    }

    public final String getLastSix() {
        return this.lastSix;
    }
}
