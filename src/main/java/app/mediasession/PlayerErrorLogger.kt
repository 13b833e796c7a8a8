package app.mediasession

import app.logging.StringConcat
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player

class PlayerErrorLogger : Player.Listener {
    override fun onPlayerError(error: PlaybackException) {
        // Only the error message is logged; the error is not rethrown.
        StringConcat.log("player error ", error.message, "AcmeRadio")
    }
}
