package navigationevents

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData

/** One-shot events for the main activity: links to open and messages to show. */
class EventsViewModel : ViewModel() {
    val navigationEvent = MutableLiveData<Uri>()
    val messageEvent = MutableLiveData<String>()
}
