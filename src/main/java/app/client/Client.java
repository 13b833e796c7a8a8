/*
 * Public entry point whose methods check that the instance is active, validate arguments, and then
 * queue a task on eventSender that does the work against the session factory. On an inactive
 * instance a method either returns silently, throws, or only prints a trace, depending on the
 * method. Tasks receive this instance cast to ClientBase, so the client must be a ClientBase at
 * runtime or the cast throws ClassCastException.
 */
package app.client;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.core.CommandQueue;
import app.core.ConfigManager;
import app.core.Logger;
import app.drm.Session;
import app.drm.SessionFactory;
import app.model.ClientSettings;
import app.model.ConvivaException;
import app.model.LogConfig;
import app.model.SystemFactory;

public class Client
{
    public Logger      logger;

    /** The SDK config. */
    public ClientSettings config;

    public String clientKey;

    /** System factory used to build loggers and queues. */
    public SystemFactory systemFactory;

    /** The session manager object. */
    public SessionFactory sessionFactory;

    /** Queue that runs the client's tasks. */
    public CommandQueue eventSender;

    /** The installation id. */
    public int installId;

    /**
     * This field is volatile because every public method reads it on the caller's thread. When
     * false, attachPlayer, endAd and sendCustomEvent return without doing anything.
     */
    public volatile boolean active;

    public ConfigManager configManager;

    /** The global session id. */
    public int globalSessionId;

    public int pendingPlayerId;

    public int pendingSessionId;

    /** Set when the gateway URL was rejected; reported once during init. */
    public boolean cwsUrlPending;

    public final void attachPlayer(
            final int sessionId,
            final PlayerStateManagerImpl playerStateManager) {
        if (!active) {
            return;
        }
        // A null manager is rejected here, before queuing, so the queued task does not have to
        // check it.
        if (playerStateManager == null) {
            logger.error(
                    "attachPlayer():"
                    + " expecting an instance of PlayerStateManager for "
                    + "playerStateManager parameter");
            return;
        }
        eventSender.execute("Client.attachPlayer", new AttachPlayerTask((ClientBase) this, sessionId, playerStateManager));
    }

    public final void endAd(final int sessionId, final PlayerStateManagerImpl playerStateManager) 
    {
        if (!active) {
            return;
        }
        if (playerStateManager == null) {
            logger.error(
                    "attachPlayer():"
                            + " expecting an instance of PlayerStateManager for "
                            + "playerStateManager parameter");
            return;
        }

        // Only the session id reaches AdEndTask; the manager is checked but not passed on.
        eventSender.execute("Client.attachPlayer", new AdEndTask((ClientBase) this, sessionId));
    }

    public final PlayerStateManagerImpl createPlayerStateManager()
    throws ConvivaException {
        if (!active) {
            throw new ConvivaException("This instance of Conviva.Client is not active.");
        }
        PlayerStateManagerImpl playerStateManagerImpl = new PlayerStateManagerImpl();

        // A fresh manager starts detached. The seek, language, dropped-frame and shutdown tasks
        // check session for null and do nothing until one is attached.
        playerStateManagerImpl.session = null;
        playerStateManagerImpl.sessionId      = -2;
        playerStateManagerImpl.playerId   = -2;
        playerStateManagerImpl.contentType = PlayerInfo.ContentType.UNKNOWN;
        playerStateManagerImpl.metadata          = new HashMap<>();
        playerStateManagerImpl.playerName        = null;
        playerStateManagerImpl.playerVersion        = null;
        playerStateManagerImpl.pendingEvents             =new ArrayList<>();
        playerStateManagerImpl.moduleName          = null;
        playerStateManagerImpl.moduleVersion    = null;
        playerStateManagerImpl.frameworkVersion   = null;

        // Without a system factory the manager is returned with no logger and no command queue,
        // yet ReleasePlayerTask later dispatches through that queue.
        if(systemFactory==null) {
            Log.e("CONVIVA : ", "SystemFactory is null");
        }
        else {
            playerStateManagerImpl.logger = systemFactory.buildLogger();
            playerStateManagerImpl.logger.moduleName = "PlayerStateManager";
            playerStateManagerImpl.commandQueue = systemFactory.buildCommandQueue();
            playerStateManagerImpl.logger.log("Playerstatemanager created::" + playerStateManagerImpl, LogConfig.LogLevel.INFO);
        }

        return playerStateManagerImpl;
    }

    public final Session getSessionByInternalId(final int sessionId) 
    {
        // Unlike the other methods, an inactive client is only reported by printing a stack trace,
        // and the lookup is still queued.
        if (!active) 
        {
            try 
            {
                throw new ConvivaException("This instance of Conviva.Client is not active.");
            }
            catch (ConvivaException e2) 
            {
                e2.printStackTrace();
            }
        }

        GetSessionTask task = new GetSessionTask((ClientBase) this, sessionId);
        eventSender.execute("Client.getSessionByInternalId", task);
        // The result is whatever GetSessionTask stored in session; it is null when no session
        // matched the internal id.
        return task.session;
    }

    public final boolean isActive() {
        return this.active;
    }

    public final void releasePlayerStateManager(final PlayerStateManagerImpl playerStateManager)
            throws ConvivaException {
        if (!active) {
            throw new ConvivaException("This instance of Conviva.Client is not active.");
        }

        // The release runs on the client queue, and ReleasePlayerTask forwards the actual shutdown
        // to the manager's own queue.
        eventSender.execute("Client.releasePlayerStateManager", new ReleasePlayerTask(playerStateManager));
    }

    public final void sendCustomEvent(
            final int sessionId,
            final String eventName,
            final Map<String, Object> extraArguments) {
        if (!active) {
            return;
        }
        eventSender.execute("Client.sendCustomEvent", new SendCustomEventTask((ClientBase) this, sessionId, eventName, extraArguments));
    }

}
