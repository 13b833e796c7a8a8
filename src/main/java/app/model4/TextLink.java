/*
 * Gson model of a link: its shown text, its accessible text, its target URL and a new-tab flag.
 */
package app.model4;

import com.google.gson.annotations.SerializedName;

public final class TextLink {

    @SerializedName("accessibleText")
    private String accessibleText;

    @SerializedName("displayText")
    private String displayText;

    /**
     * Boxed Boolean, so an absent flag stays null rather than false; no getter reads it.
     */
    @SerializedName("openInNewTab")
    private Boolean openInNewTab;

    @SerializedName("url")
    private String url;


    public final String getDisplayText() {
        return this.displayText;
    }

    public final String getAccessibleText() {
        return this.accessibleText;
    }

    public final String getUrl() {
        return this.url;
    }
}
