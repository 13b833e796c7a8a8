/*
 * Same id-and-name shape as Identity, mapped by Gson, exposing no getters.
 */
package app.model5;

import com.google.gson.annotations.SerializedName;

public final class Label {
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;

    public Label() {
    }
}
