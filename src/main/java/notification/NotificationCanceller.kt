package notification

import android.content.Context
import android.net.Uri
import com.google.android.gms.wearable.PutDataRequest
import com.google.android.gms.wearable.Wearable
import java.util.concurrent.Callable

/**
 * Takes a notification that is gone from the phone (swiped away or opened) off the wear link:
 * deletes its data item /notification/<id>.
 */
class NotificationCanceller(private val context: Context, private val id: Int) : Callable<Boolean> {
    override fun call(): Boolean {
        val uri = Uri.Builder().scheme(PutDataRequest.WEAR_URI_SCHEME).path("/notification/$id").build()
        Wearable.getDataClient(context).deleteDataItems(uri)
        return true
    }
}
