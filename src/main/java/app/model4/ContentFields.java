/*
 * Gson model of a content entry's fields: two call-to-action links, a main link, a description, a
 * headline and a list of key/value pairs. Gson fills the private fields from the JSON keys named
 * in the annotations, and the getters only return them, so any key missing from the JSON leaves
 * its field null.
 */
package app.model4;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public final class ContentFields {

    @SerializedName("callToAction1Link")
    private TextLink callToAction1Link;

    @SerializedName("callToAction2Link")
    private TextLink callToAction2Link;

    @SerializedName("description")
    private String description;

    @SerializedName("headline")
    private String headline;

    /**
     * The JSON key is the lowercase "itemlist", not the Java field name, so the annotation value
     * must match the feed exactly.
     */
    @SerializedName("itemlist")
    private List<KeyValuePair> itemList;

    @SerializedName("url")
    private TextLink url;



    public final TextLink getCallToAction1Link() {
        return this.callToAction1Link;
    }

    public final TextLink getCallToAction2Link() {
        return this.callToAction2Link;
    }

    public final TextLink getUrl() {
        return this.url;
    }

    public final String getDescription() {
        return this.description;
    }

    public final String getHeadline() {
        return this.headline;
    }

    public final List<KeyValuePair> getItemList() {
        return this.itemList;
    }
}
