/*
 * Gson model of one id/key/value entry in a content item's list; the key and value have getters,
 * the id does not.
 */
package app.model4;

import com.google.gson.annotations.SerializedName;

public final class KeyValuePair {

    @SerializedName("id")
    private String id;

    @SerializedName("key")
    private String key;

    @SerializedName("value")
    private String value;




    public final String getKey() {
        return this.key;
    }

    public final String getValue() {
        return this.value;
    }
}
