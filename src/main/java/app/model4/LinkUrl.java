/*
 * Gson model holding one URL read from either the "Url" or the "url" key.
 */
package app.model4;

import com.google.gson.annotations.SerializedName;

public final class LinkUrl {

    @SerializedName(alternate = {"url"}, value = "Url")
    private final String url = null;

    public final String getUrl() {
        return this.url;
    }
}
