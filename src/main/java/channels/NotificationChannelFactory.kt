package channels

import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import androidx.annotation.RequiresApi

/**
 * Builds the channel "com.jalleria" that every push notification is posted on.
 */
object NotificationChannelFactory {
    const val CHANNEL_ID = "com.jalleria"

    @RequiresApi(Build.VERSION_CODES.O)
    fun createChannel() = NotificationChannel(CHANNEL_ID, "Jalleria", NotificationManager.IMPORTANCE_DEFAULT)
}
