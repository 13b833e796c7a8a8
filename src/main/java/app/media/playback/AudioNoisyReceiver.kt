/*
 * Pauses playback through a controller built on the given session when Android broadcasts that
 * audio is becoming noisy, as when headphones are unplugged. The registered flag makes repeated
 * register and unregister calls no-ops, so the receiver is added to the context once and removed
 * only while added.
 */
package app.media.playback

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat

class AudioNoisyReceiver(private  val context: Context, sessionToken: MediaSessionCompat.Token) : BroadcastReceiver() {
    private val controller: MediaControllerCompat = MediaControllerCompat(context, sessionToken)
    private val noisyFilter = IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY)
    /**
     * Tracks registration because unregistering a receiver that is not registered throws.
     */
    private var registered = false

    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        if (action == AudioManager.ACTION_AUDIO_BECOMING_NOISY) {
            controller.transportControls.pause()
        }
    }

    fun register() {
        if (!registered) {
            context.registerReceiver(this, noisyFilter)
            registered = true
        }
    }

    fun unregister() {
        if (registered) {
            context.unregisterReceiver(this)
            registered = false
        }
    }
}
