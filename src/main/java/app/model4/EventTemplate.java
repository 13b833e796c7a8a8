/*
 * Gson model of an event's template: an asset template URL, a category and a name; the category is
 * parsed but has no getter.
 */
package app.model4;

import com.google.gson.annotations.SerializedName;

public final class EventTemplate {

    @SerializedName("assetTemplateUrl")
    private String assetTemplateUrl;

    @SerializedName("category")
    private String category;

    @SerializedName("name")
    private String name;


    public final String getAssetTemplateUrl() {
        return this.assetTemplateUrl;
    }

    public final String getName() {
        return this.name;
    }
}
