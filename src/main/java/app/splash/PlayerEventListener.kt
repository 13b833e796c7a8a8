/*
 * Ends the splash when its video player finishes or fails, through the dismiss action it is given.
 */
package app.splash

import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.jalleria.splash.SplashView

/** The splash player's end or error dismisses the splash. */
class PlayerEventListener(private val view: SplashView, private val dismissAction: () -> Unit) : Player.Listener {
    override fun onPlaybackStateChanged(playbackState: Int) {
        // Other playback states, such as buffering or ready, are ignored.
        if (playbackState == Player.STATE_ENDED) dismissAction()
    }

    override fun onPlayerError(error: PlaybackException) {
        dismissAction()
    }
}
