/*
 * Gives the media session queue a description for each timeline window by reading that window's
 * tag. One window object is reused for every call, and a tag that is not a MediaDescriptionCompat
 * makes the cast throw.
 */
package app.mediasession

import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.session.MediaSessionCompat
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.ext.mediasession.TimelineQueueNavigator

class MediaSessionQueueNavigator(mediaSession: MediaSessionCompat) :
    TimelineQueueNavigator(mediaSession) {

    private val queueWindow = Timeline.Window()

    override fun getMediaDescription(player: Player, windowIndex: Int): MediaDescriptionCompat =
        player.currentTimeline.getWindow(windowIndex, queueWindow, 0L).tag as MediaDescriptionCompat
}
