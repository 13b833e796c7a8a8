/*
 * Id-and-name pair filled by Gson from the "id" and "name" keys, with no getters.
 */
package app.model5;

import com.google.gson.annotations.SerializedName;

public final class Identity {
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;

    public Identity() {
    }
}
