/*
 * Gson model of one post: its id and its list of parts, each a typed PostPart, in JSON array
 * order.
 */
package app.model4;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public final class PostEntry {

    @SerializedName("parts")
    private List<PostPart> parts;

    @SerializedName("postId")
    private String postId;

    public final List<PostPart> getParts() {
        return this.parts;
    }

    public final String getPostId() {
        return this.postId;
    }
}
