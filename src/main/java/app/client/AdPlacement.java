/*
 * Lists the two ways an ad can be placed: within the content or separate.
 */
package app.client;

public enum AdPlacement {
    CONTENT,
    SEPARATE
}
