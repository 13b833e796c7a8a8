/*
 * Records the CDN server IP for the player's session when run, and always returns null. A valid IP
 * from any source but the SDK's own marks the IP as player-set and cancels the pending lookup
 * timer. Otherwise the call is dropped once the player has set an IP or when auto-detection is
 * off. A valid IP that gets through and differs from the current one is reported and stored.
 */
package app.client;

import app.drm.PlayerSink;
import app.drm.SessionStateManager;
import timer.TimerHandle;
import util.ViewBindings;

import java.util.concurrent.Callable;

public final class CdnServerIpTask implements Callable {
    public final PlayerInfo monitor;

    public final String cdnServerIp;
    public final String ipSource;

    public CdnServerIpTask(PlayerStateManagerImpl monitor, String cdnServerIp, String ipSource) {
        this.monitor = monitor;
        this.cdnServerIp = cdnServerIp;
        this.ipSource = ipSource;
    }

    @Override
    public final Object call() {
        if (cdnServerIp != null) {
            PlayerSink sink = monitor.playerSink;
            if (sink != null) {
                SessionStateManager stateManager = (SessionStateManager) sink;
                synchronized(stateManager) {
                    stateManager.logger.logApiCall("setCDNServerIP()");
                    // An IP from a source other than the SDK itself stops the automatic lookup
                    if (ViewBindings.isValid(cdnServerIp) && (ipSource == null || !ipSource.equals("CONVIVA"))) {
                        stateManager.cdnIpSetByPlayer = true;
                        TimerHandle timer = stateManager.cdnIpTimer;
                        if (timer != null) {
                            timer.cancel();
                            stateManager.cdnIpTimer = null;
                        }
                    } else if (stateManager.cdnIpSetByPlayer || !stateManager.cdnIpAutoDetect) {
                        return null;
                    }

                    // An invalid IP can reach this point when auto-detection is on and the player
                    // has set no IP; it is then ignored.
                    if (ViewBindings.isValid(cdnServerIp)) {
                        String current = stateManager.cdnServerIp;
                        if (!cdnServerIp.equals(current)) {
                            stateManager.logger.info("Change CDN Server IP from " + current + " to " + cdnServerIp);
                            stateManager.reportChange(current, cdnServerIp, "csi");
                            stateManager.cdnServerIp = cdnServerIp;
                        }
                    }
                }
            }
        }

        return null;
    }
}
