/*
 * Reacts to a match info update. When audio is no longer marked visible, it stops the radio
 * service's player and sends a local ACTION_AUDIO_CLOSE broadcast within the app.
 */
package radio.media

import android.content.Intent
import app.category.CalendarMatchInfoEntity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.jalleria.radio.service.RadioService

class StopAudioOnClose(val service: RadioService) : (CalendarMatchInfoEntity) -> Unit {
    override fun invoke(playerState: CalendarMatchInfoEntity) {
        if (!playerState.buttonsVisibilityInfo.audioVisible) {
            service.playerController.stop()
            LocalBroadcastManager.getInstance(service).sendBroadcast(Intent("ACTION_AUDIO_CLOSE"))
        }
    }
}
