/*
 * Wraps a PlaybackValues value, with enabled always set to true.
 */
package app.model3;

public final class StateHolder {
    public final boolean enabled;
    public final PlaybackValues value;

    public StateHolder(PlaybackValues value) {
        this.enabled = true;
        this.value = value;
    }
}
