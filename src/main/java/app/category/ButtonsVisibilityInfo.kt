package app.category

import java.io.Serializable

/** Which of a match's buttons (match room, live audio) are shown. */
data class ButtonsVisibilityInfo(val matchRoomVisible: Boolean, val audioVisible: Boolean) : Serializable
