package com.renrovo.divacorelib.api.common;

public interface ApiLifecycle {
    void start();

    boolean isStarted();

    void stop();

    void reset();

    void dispose();

    String getId();

    boolean isDisabled();

    boolean isReady();
}
