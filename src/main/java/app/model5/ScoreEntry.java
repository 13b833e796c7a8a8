/*
 * Typed score record from the feed; fh, sh, type and value are all strings, and only type and
 * value have getters.
 */
package app.model5;

import com.google.gson.annotations.SerializedName;

public final class ScoreEntry {
    @SerializedName("fh")
    private String fh;
    @SerializedName("sh")
    private String sh;
    @SerializedName("type")
    private String type;
    @SerializedName("value")
    private String value;

    public ScoreEntry() {
    }

    public final String getType() {
        return this.type;
    }

    public final String getValue() {
        return this.value;
    }
}
