/*
 * Concrete Client subtype with no members of its own; Analytics.videoSession holds the instance
 * the tasks share.
 */
package app.client;

public final class VideoSession extends Client {
}
