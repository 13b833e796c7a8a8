package media

/** The radio player's state, as PlayerManager publishes it from the media session. */
enum class PlayerState {
    STATE_NONE, STATE_CONNECTING, STATE_BUFFERING, STATE_PLAYING, STATE_PAUSED, STATE_STOPPED, STATE_ERROR
}
