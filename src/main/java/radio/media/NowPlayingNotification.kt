/*
 * Builds the now-playing media notification from a MediaSessionCompat. Each build reads the
 * session's current metadata and playback state through a new controller and draws them into a
 * custom RemoteViews layout with a title, a subtitle, the large icon and one play or stop button.
 * updateNotification first writes a new display title and subtitle into the session metadata, then
 * rebuilds the notification and posts it under NotificationController.NOTIFICATION_ID. On Android
 * O and later, a build that finds the low-importance channel missing creates it first.
 */
package radio.media

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.graphics.BitmapFactory
import android.os.Build
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.widget.RemoteViews
import androidx.core.content.ContextCompat
import androidx.media.session.MediaButtonReceiver
import androidx.core.app.NotificationCompat.Builder as NotificationBuilder
import androidx.media.app.NotificationCompat.MediaStyle
import com.jalleria.R
import notification.NotificationController
import notifier.NotificationProvider

class NowPlayingNotification(
  val context: Context,
  val mediaSession: MediaSessionCompat,
  val smallIconRes: Int,
  largeIconRes: Int
) : NotificationProvider {

  /**
   * Derived from the package name; for example, package a.b gives a.b.NOW_PLAYING.
   */
  val channelId = "${context.packageName}.NOW_PLAYING"
  val notificationManager =
    context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

  /**
   * Decoded once at construction and reused for every build.
   */
  val largeIcon = BitmapFactory.decodeResource(context.resources, largeIconRes)
  /**
   * Swiping the notification away sends a media-button stop action.
   */
  val deleteIntent =
    MediaButtonReceiver.buildMediaButtonPendingIntent(context, PlaybackStateCompat.ACTION_STOP)

  override fun buildNotification(): Notification? {
    // A controller can't be made without a session token, so no notification is built and
    // updateNotification posts nothing.
    val token: MediaSessionCompat.Token = mediaSession.sessionToken ?: return null
    createChannel()

    val builder = NotificationBuilder(context, channelId)
    val controller = MediaControllerCompat(context, token)

    val metadata = controller.metadata
    val description = metadata?.description

    val playbackState = controller.playbackState
    val mediaStyle = MediaStyle()


    val contentViewRemote = RemoteViews(context.packageName, R.layout.notification_remote)


    // Line breaks are removed from the title and the subtitle before they go into the two text
    // views.
    val text1 = description!!.title
      ?.let { it.toString().replace("\n", "") }

    val text2 = description.subtitle
      ?.let { it.toString().replace("\n", "") }

    contentViewRemote.setTextViewText(R.id.text_1, text1)
    contentViewRemote.setTextViewText(R.id.text_2, text2)


    try {
      val playPauseIntent = MediaButtonReceiver.buildMediaButtonPendingIntent(
        context,
        PlaybackStateCompat.ACTION_PLAY
      )

      val playPauseActionObj = Action(R.drawable.ic_play, playPauseIntent)

      val stopPauseIntent =
        MediaButtonReceiver.buildMediaButtonPendingIntent(context, PlaybackStateCompat.ACTION_PAUSE)
      val stopPauseAction = Action(R.drawable.ic_stop, stopPauseIntent)

      // Buffering or playing shows the stop icon wired to a pause intent, and any other state
      // shows play; for example, STATE_PAUSED gives ic_play with ACTION_PLAY.
      val actionIntent = if (playbackState!!.state == PlaybackStateCompat.STATE_BUFFERING
        || playbackState.state == PlaybackStateCompat.STATE_PLAYING
      ) {
        stopPauseAction
      } else {
        playPauseActionObj
      }


      contentViewRemote.setOnClickPendingIntent(R.id.play_stop, actionIntent.pIntent)
      contentViewRemote.setImageViewResource(R.id.play_stop, actionIntent.icon)
    } catch (e: IllegalStateException) {
      e.printStackTrace()
    }

    contentViewRemote.setImageViewBitmap(R.id.icon, largeIcon)

    builder
      .setContentIntent(controller.sessionActivity)
      .setDeleteIntent(deleteIntent)
      .setSmallIcon(smallIconRes)
      .setStyle(mediaStyle)
      .setColor(ContextCompat.getColor(context, R.color.primary_default_color))
      .setDeleteIntent(deleteIntent)
      .setCustomContentView(contentViewRemote)
      .setVisibility(Notification.VISIBILITY_PUBLIC)

    return builder.build()
  }

  /** Puts the match's texts on the session's metadata and shows the notification again with them. */
  fun updateNotification(match: MatchWithRadio) {
    // Without existing metadata there are no other keys to copy, so nothing is updated or posted.
    val metadata = mediaSession.controller.metadata ?: return
    mediaSession.setMetadata(
      MediaMetadataCompat.Builder(metadata)
        .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, match.title)
        .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, match.subtitle)
        .build()
    )
    buildNotification()?.let { notificationManager.notify(NotificationController.NOTIFICATION_ID, it) }
  }

  private fun createChannel() {
    // Channels exist only from API 26, and the lookup skips creation when the channel is already
    // registered.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O
      || notificationManager.getNotificationChannel(channelId) != null
    ) {
      return
    }

    val notificationChannelName = "Live Audio Commentary"
    val notificationChannel =
      NotificationChannel(channelId, notificationChannelName, NotificationManager.IMPORTANCE_LOW)
    notificationChannel.description = notificationChannelName

    notificationManager.createNotificationChannel(notificationChannel)
  }

  /**
   * Pairs a button icon with the intent the button sends.
   */
  data class Action(val icon: Int, val pIntent: PendingIntent)
}
