/*
 * Plain mutable holder for a label and minimum and maximum width and height.
 */
package app.media.router;

public final class MediaRouteMetadata {
    public int maxHeight;
    public int maxWidth;
    public String label;
    public int minHeight;
    public int minWidth;
}
