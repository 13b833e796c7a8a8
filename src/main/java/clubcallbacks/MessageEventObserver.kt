package clubcallbacks

import android.widget.Toast
import androidx.lifecycle.Observer
import com.jalleria.club.MainClubActivity

/** Kind 0: a message from the events view model is shown as a toast. */
class MessageEventObserver(private val activity: MainClubActivity, private val kind: Int) : Observer<String> {
    override fun onChanged(value: String) {
        Toast.makeText(activity, value, Toast.LENGTH_LONG).show()
    }
}
