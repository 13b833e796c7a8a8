/*
 * Declares lifecycle operations for an API part: activate, disable, mark ready, dispose, and query
 * its id and state flags.
 */
package com.renrovo.divacorelib.api.common;

public interface ApiLifecycle {
    void activate();

    boolean isActive();

    void disable();

    void markReady();

    void dispose();

    String getId();

    boolean isDisabled();

    boolean isReady();
}
