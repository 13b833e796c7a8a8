/*
 * Records a new closed-captions language on the player's session, under the session's lock. Null,
 * unchanged and values StringUtil.isValid rejects are ignored. A real change is logged, reported
 * under "cal" with old and new values, and then stored. For example, switching "en" to "fr"
 * reports en to fr, and a second "fr" call reports nothing.
 */
package app.client;

import java.util.concurrent.Callable;

import app.drm.ConvivaSession;
import app.text.StringUtil;

public final class SetClosedCaptionsLanguageTask implements Callable {
    public final PlayerInfo playerStateManager;
    public final String language;

    public SetClosedCaptionsLanguageTask(final PlayerStateManagerImpl playerStateManager, final String language) {
        this.playerStateManager = playerStateManager;
        this.language = language;
    }

    @Override
    public final Object call() {
        final String language = this.language;
        if (language != null) {
            final ConvivaSession convivaSession
            = (ConvivaSession) this.playerStateManager.session;
            if (convivaSession != null) {
                synchronized (convivaSession) {
                    convivaSession.logger.debug("setClosedCaptionsLanguage()");
                    if (StringUtil.isValid(language)) {
                        final String previous = convivaSession.closedCaptionsLanguage;
                        if (!language.equals(previous)) {
                            convivaSession.logger.info("Change closed captions language from " + previous + " to " + language);
                            // The change is reported before storing, so previous still holds the
                            // old language when it is sent.
                            convivaSession.reportChange(previous, language, "cal");
                            convivaSession.closedCaptionsLanguage = language;
                        }
                    }
                }
            }
        }
        return null;
    }
}
