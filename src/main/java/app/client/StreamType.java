/*
 * Lists stream kinds: live, video on demand, or unknown.
 */
package app.client;

public enum StreamType {
    UNKNOWN,
    LIVE,
    VOD
}
