package com.renrovo.divacorelib.utils;

/**
 * Interface definition for objects that allow to register and dispose of listeners.
 */
public interface ListenerRegistry<T> {

    /**
     * Adds a listener to the registry.
     * @param listener the listener to be added to the registry.
     */
    void addListener(T listener);

    /**
     * Removes a previously added listener.
     * @param listener the listener to be removed.
     */
    void removeListener(T listener);

    /**
     * Disposes the listener registry.
     */
    void dispose();

    /**
     * Removes all listeners.
     */
    void removeAllListeners();
}
