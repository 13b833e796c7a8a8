/*
 * Publishes the music stream's current volume through LiveData whenever the observed content
 * changes, and declines self notifications. Because the value is set directly, the handler must
 * deliver onChange on the main thread.
 */
package app.mediasession

import android.content.Context
import android.database.ContentObserver
import android.media.AudioManager
import android.os.Handler
import androidx.lifecycle.MutableLiveData

class VolumeObserver(context: Context, handler: Handler) : ContentObserver(handler) {
    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    val volumeState = MutableLiveData<Int>()

    public override fun deliverSelfNotifications(): Boolean {
        return false
    }

    override fun onChange(selfChange: Boolean) {
        volumeState.value = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
    }
}
