package player

import androidx.lifecycle.LiveData
import media.PlayerState
import track.TrackEntity

/** The app's side of the radio: plays a track on RadioService and publishes its state. */
interface PlayerManager {
    fun getCurrentTrack(): LiveData<TrackEntity?>
    fun getPlaybackState(): LiveData<PlayerState>
    fun play(track: TrackEntity)
    fun setTrack(track: TrackEntity)
    fun pause()
    fun stop()
}

fun PlayerManager.isPlaying(): Boolean = getPlaybackState().value == PlayerState.STATE_PLAYING
