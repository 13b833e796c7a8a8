/*
 * Gson model of one part of a post: a type string and its content, parsed as an EventItem.
 */
package app.model4;

import com.google.gson.annotations.SerializedName;

public final class PostPart {

    @SerializedName("content")
    private EventItem content;

    @SerializedName("type")
    private String type;


    public final EventItem getContent() {
        return this.content;
    }

    public final String getType() {
        return this.type;
    }
}
