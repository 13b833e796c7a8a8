/*
 * Handle to one multiview session, identified by a UUID, with controls for visibility, resume,
 * close and disposal.
 */
package com.renrovo.divacorelib.domain.multiview;

import java.util.UUID;

public interface MultiviewSession {

    UUID getSessionId();

    void close();

    void hide();

    void show();

    void resume();

    void setVisible(boolean visible);

    void dispose();

    playertype.PlayerType getPlayerType();

    void setMultiviewMode();

    /**
     * Static no-op bodies for hide and show that implementations can delegate to.
     */
    public static final class MultiviewSessionDefaults {

        public static void defaultHide(MultiviewSession defaultTarget) {}

        public static void defaultShow(MultiviewSession defaultTarget) {}
    }
}
