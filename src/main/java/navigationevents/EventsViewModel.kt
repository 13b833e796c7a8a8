package navigationevents

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.s_2

/** One-shot events for the main activity: links to open and messages to show. */
class EventsViewModel : ViewModel() {
    val navigationEvent = s_2<Uri>()
    val messageEvent = s_2<String>()
}
