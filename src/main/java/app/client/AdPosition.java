/*
 * Lists where an ad plays: before, during or after the content.
 */
package app.client;

public enum AdPosition {
    PREROLL,
    MIDROLL,
    POSTROLL
}
