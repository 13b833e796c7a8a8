package tasks

import android.content.Context
import com.google.android.gms.wearable.PutDataMapRequest
import com.google.android.gms.wearable.Wearable
import java.util.concurrent.Callable

/**
 * Hands a posted push notification to the wear link: a data item at /notification/<id> with its
 * title, body and deep link, which a paired watch shows (the phone's copy is local only).
 */
class NotificationTask(
    private val context: Context,
    private val id: Int,
    private val title: String?,
    private val body: String?,
    private val deeplink: String
) : Callable<Boolean> {
    override fun call(): Boolean {
        val request = PutDataMapRequest.create("/notification/$id").apply {
            dataMap.putInt("notificationId", id)
            dataMap.putString("title", title.orEmpty())
            dataMap.putString("body", body.orEmpty())
            dataMap.putString("deeplink", deeplink)
        }
        Wearable.getDataClient(context).putDataItem(request.asPutDataRequest().setUrgent())
        return true
    }
}
