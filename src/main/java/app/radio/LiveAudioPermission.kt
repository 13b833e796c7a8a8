package app.radio

/** Who may open a match's live audio: everyone, signed-in users, or subscribers. */
enum class LiveAudioPermission {
    FREE, REGISTERED, SUBSCRIPTION
}
