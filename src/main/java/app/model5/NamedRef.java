/*
 * Generic id-and-name reference decoded by Gson; unlike Identity and Label, it exposes both fields
 * through getters.
 */
package app.model5;

import com.google.gson.annotations.SerializedName;

public final class NamedRef {
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;

    public NamedRef() {
    }

    public final String getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }
}
