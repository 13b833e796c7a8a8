/*
 * Writes each playback error's message to the Android error log under a fixed tag.
 */
package app.mediasession

import android.util.Log
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player

class PlayerErrorLogger : Player.Listener {
    override fun onPlayerError(error: PlaybackException) {
        Log.e("AcmeRadio", "player error " + error.message)
    }
}
