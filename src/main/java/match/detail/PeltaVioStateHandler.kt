/*
 * Reacts to a login result for match audio. When playback is inactive or the user is not logged
 * in, it passes false to playingState.i and, with autoPlay set, updates the navigator with the
 * current audio entity id. A logged-in user with active playback gets true instead, plus possible
 * resume steps.
 */
package match.detail

import app.radio.AudioMatchEntity
import app.peltavio.PeltaVioMatchUI
import playback.PlaybackState

class PeltaVioStateHandler(
    private val viewModel: MatchDetailViewModel,
    private val adaptedState: PeltaVioMatchUI
) : (Boolean) -> Unit {
    override fun invoke(logged: Boolean) {
        with(viewModel) {
            val isActive = playbackState.isActive()
            if (!isActive) {
                playingState.i(false)
                if (autoPlay) {
                    navigator.update(
                        (mediaMetadata.value as AudioMatchEntity?)?.id ?: "",
                        !playbackState.isActive(),
                        true
                    )
                }
            } else if (logged) {
                playingState.i(true)
                if (adaptedState.isLive) {
                    // playbackCommands.k is called only for a live match when the player already
                    // plays this slug and autoPlay is on.
                    if (audioPlayer.playingMatchSlug == matchSlug && autoPlay) {
                        playbackCommands.k(null)
                    }
                }
                // Resumes only when canResume is set and the player is either playing or paused.
                if (playerLazy.value.isPlaying() || playerLazy.value.getState()
                        .value == PlaybackState.STATE_PAUSED
                ) {
                    if (canResume) {
                        audioPlayer.play()
                    }
                }
            } else {
                playingState.i(false)
                if (autoPlay) {
                    navigator.update(
                        (mediaMetadata.value as AudioMatchEntity?)?.id ?: "",
                        !playbackState.isActive(),
                        true
                    )
                }
            }
        }
    }
}
