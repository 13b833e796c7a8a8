/*
 * Applies a new audio language to the player's session state when run, and always returns null. A
 * null language or a missing sink does nothing. Otherwise, under the state manager's lock, it logs
 * the API call, then reports and stores the change only when the language passes the validity
 * check and differs from the current one.
 */
package app.client;

import app.drm.PlayerSink;
import app.drm.SessionStateManager;
import util.ViewBindings;

import java.util.concurrent.Callable;

public final class AudioLanguageTask implements Callable {
    public final PlayerInfo monitor;
    public final String language;

    public AudioLanguageTask(PlayerStateManagerImpl monitor, String language) {
        this.monitor = monitor;
        this.language = language;
    }

    @Override
    public final Object call() {
        if (language != null) {
            PlayerSink sink = monitor.playerSink;
            if (sink != null) {
                // The cast requires the sink to be a SessionStateManager.
                SessionStateManager stateManager = (SessionStateManager) sink;
                synchronized(stateManager) {
                    stateManager.logger.logApiCall("setAudioLanguage()");
                    if (ViewBindings.isValid(language)) {
                        String current = stateManager.audioLanguage;
                        // Setting the same language twice reports nothing the second time.
                        if (!language.equals(current)) {
                            stateManager.logger.info("Change audio language from " + current + " to " + language);
                            stateManager.reportChange(current, language, "al");
                            stateManager.audioLanguage = language;

                        }
                    }
                }
            }
        }

        return null;
    }
}
