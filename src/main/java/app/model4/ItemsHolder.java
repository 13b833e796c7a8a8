/*
 * Gson wrapper for a JSON "items" array of PostEntry objects; null when the key is absent.
 */
package app.model4;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public final class ItemsHolder {

    @SerializedName("items")
    private final List<PostEntry> items = null;

    public final List<PostEntry> getItems() {
        return this.items;
    }
}
