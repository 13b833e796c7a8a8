/*
 * Keeps one mutable reference; getCallbacks returns whatever setCallbacks last stored, or null
 * before any call.
 */
package com.renrovo.divacorelib.api;

/**
 * Holder for a {@link PlaybackCallbacks} instance.
 */
public final class PlaybackCallbacksHolder {
    private PlaybackCallbacks callbacks;

    public final PlaybackCallbacks getCallbacks() {
        return this.callbacks;
    }

    public final void setCallbacks(PlaybackCallbacks callbacks) {
        this.callbacks = callbacks;
    }
}
