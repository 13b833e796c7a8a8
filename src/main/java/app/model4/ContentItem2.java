/*
 * Gson model of one content item, read through the ContentItem interface; it maps dates, authors,
 * ids, fields, relations, tags, a thumbnail, a title and a type from JSON, but exposes only the
 * fields, the slug and the thumbnail through getters.
 */
package app.model4;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public final class ContentItem2 implements ContentItem {

    @SerializedName("contentDate")
    private String contentDate;

    @SerializedName("createdBy")
    private String createdBy;

    /**
     * The JSON keys for both ids start with an underscore (_entityId, _translationId), which the
     * annotations map onto plain Java names.
     */
    @SerializedName("_entityId")
    private String entityId;

    @SerializedName("fields")
    private ContentFields fields;

    @SerializedName("_translationId")
    private String translationId;

    @SerializedName("lastUpdatedBy")
    private String lastUpdatedBy;

    @SerializedName("lastUpdatedDate")
    private String lastUpdatedDate;

    @SerializedName("selfUrl")
    private String selfUrl;

    @SerializedName("relations")
    private List<Object> relations;

    @SerializedName("entityCode")
    private String entityCode;

    /**
     * Boxed Integer, so an absent featured key stays null instead of becoming 0.
     */
    @SerializedName("featured")
    private Integer featured;

    @SerializedName("slug")
    private String slug;

    @SerializedName("tags")
    private List<Object> tags;

    @SerializedName("thumbnail")
    private ImageModel thumbnail;

    @SerializedName("title")
    private String title;

    @SerializedName("type")
    private String type;


    public final ContentFields getFields() {
        return this.fields;
    }

    public final String getSlug() {
        return this.slug;
    }

    public final ImageModel getThumbnail() {
        return this.thumbnail;
    }
}
