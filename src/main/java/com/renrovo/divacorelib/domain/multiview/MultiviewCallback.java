/*
 * Callbacks for multiview lifecycle events, session errors, retry and permission decisions, and
 * visibility changes.
 */
package com.renrovo.divacorelib.domain.multiview;

public interface MultiviewCallback {

    boolean shouldRetry(String sessionId, boolean retry);

    void onStart();

    void onEnd();

    void onSessionError(String sessionId);

    boolean isAllowed(String sessionId);

    void onVisibilityChanged(boolean visible);
}
