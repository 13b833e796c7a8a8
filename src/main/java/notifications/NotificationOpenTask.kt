package notifications

import android.content.Context
import notification.NotificationCanceller
import java.util.concurrent.Callable

/**
 * A notification opened on the phone is taken off the wear link, as a dismissed one is.
 */
class NotificationOpenTask(context: Context, id: Int) : Callable<Boolean> by NotificationCanceller(context, id)
