package app.model5;

import X7.b_2;

/**
 * All four fields are text, and fh and sh have no getters.
 */
public final class ScoreEntry {
    @b_2("fh")
    private String fh;
    @b_2("sh")
    private String sh;
    @b_2("type")
    private String type;
    @b_2("value")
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
