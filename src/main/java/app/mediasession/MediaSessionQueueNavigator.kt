package app.mediasession

import C4.b_2
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.session.MediaSessionCompat
import w4.C_2
import w4.I_2

class MediaSessionQueueNavigator(mediaSession: MediaSessionCompat) :
    b_2(mediaSession) {

    /**
     * One window object is reused for every lookup instead of being created per call.
     */
    private val queueWindow = I_2.c_2()

    override fun l(player: C_2, windowIndex: Int): MediaDescriptionCompat =
        player.s().m(windowIndex, queueWindow, 0L).b as MediaDescriptionCompat
}
