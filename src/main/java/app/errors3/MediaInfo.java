/*
 * Immutable name, URL and description of a media entry; nothing is validated, so any field may be
 * null.
 */
package app.errors3;

public final class MediaInfo {
    public final String name;
    public final String url;
    public final String description;

    public MediaInfo(String name, String url, String description) {
        this.name = name;
        this.url = url;
        this.description = description;
    }
}
