/*
 * Lists the playback states a player can report, with UNKNOWN for an unreported state.
 */
package app.client;

public enum PlayerState {
    STOPPED,
    PLAYING,
    BUFFERING,
    PAUSED,
    UNKNOWN
}
