/*
 * Finishes the given activity when any dialog button is clicked, whichever it is.
 */
package app.dispatch3

import android.content.DialogInterface
import com.jalleria.club.MainClubActivity

class FinishOnClickListener(private val activity: MainClubActivity) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        activity.finish()
    }
}
