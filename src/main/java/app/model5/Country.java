/*
 * Nested country object from the feed; only its name is read back through a getter.
 */
package app.model5;

import com.google.gson.annotations.SerializedName;

public final class Country {
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;

    public Country() {
    }

    public final String getName() {
        return this.name;
    }
}
