/*
 * Starts an ad session on a video session and links it to a parent player id taken from a weakly
 * held tracker reference. startAdSession runs only while no player id or state manager exists. It
 * creates and attaches a state manager, then, if the session is active, runs a start task
 * synchronously and stores the id that task returns.
 */
package app.client;

import java.lang.ref.Reference;

import api.ConvivaException;
import logging.Logger;

public final class AdSessionMonitor extends AdPlayer {
    public AdSessionMonitor(VideoSession videoSession, Logger listener) {
        super(videoSession, listener);
    }

    @Override
    public final void release() {
        super.release();
    }

    @Override
    public final void startAdSession() {
        if (videoSession == null) return;
        // -2 stands for "no session id yet".
        if (playerId != -2 || playerStateManager != null) return;
        int parentId;
        // The tracker reference is read under this object's lock, and a cleared or absent
        // reference gives the parent id -2.
        synchronized (this) {
            Reference mg = adTrackerRef;
            AdPlayer t = mg == null ? null : (AdPlayer) mg.get();
            parentId = t == null ? -2 : t.playerId;
        }
        try {
            playerStateManager = videoSession.createPlayerStateManager();
            attachPlayerState();
            playerStateManager.monitor = this;
            int id = -2;
            if (videoSession.active) {
                StartAdSessionTask task = new StartAdSessionTask(videoSession, parentId, contentMetadata, playerStateManager);
                String ver = "4.0.35 ";
                task.contentId = ver;
                videoSession.taskRunner.runTask("Client.createAdSession", task);
                id = task.sessionId;
            }
            playerId = id;
        } catch (ConvivaException e) {
            // Clearing the manager on failure lets a later call try again, because the early
            // return above needs it to be null.
            playerStateManager = null;
        }

    }
}
