/*
 * Counts down on a TextView once per second. While one day or more remains it shows whole days
 * with a translated day or days label; otherwise it shows HH:MM:SS. The view is held weakly, and a
 * tick that finds it collected cancels the timer. onFinish draws zero as 00:00:00.
 */
package app.match.detail

import android.os.CountDownTimer
import android.widget.TextView
import java.lang.ref.WeakReference
import translation.model.Vocabulary

class CountdownTextTimer(
    textView: TextView,
    millisInFuture: Long,
    private val vocabulary: Vocabulary
) : CountDownTimer(millisInFuture, 1000) {

    /**
     * All caps is set once here, while the constructor argument still holds the view strongly.
     */
    private val timerText: WeakReference<TextView?> = WeakReference(textView).also {
        it.get()?.isAllCaps = true
    }

    override fun onTick(millisUntilFinished: Long) {
        val view = timerText.get()
        if (view == null) {
            cancel()
            return
        }
        updateText(millisUntilFinished)
    }

    override fun onFinish() {
        updateText(0)
    }

    private fun updateText(millisUntilFinished: Long) {
        // Integer division drops partial seconds. For example, 90061000 ms gives 90061 s, which is
        // 1 day, 1 h, 1 min and 1 s, and shows the singular day label.
        val totalSeconds = millisUntilFinished / 1000

        val days = totalSeconds / 86400
        val hours = (totalSeconds % 86400) / 3600
        val minutes = (totalSeconds % 3600) / 60
        val seconds = totalSeconds % 60

        when {
            days == 1L -> {
                timerText.get()?.text =
                    "$days ${vocabulary.getTranslation("jcom_calendarDay").standardText}"
            }
            days != 0L -> {
                timerText.get()?.text =
                    "$days ${vocabulary.getTranslation("jcom_calendarDays").standardText}"
            }
            else -> {
                // This branch runs only when less than a day remains, so hours stays between 0 and
                // 23.
                timerText.get()?.text =
                    String.format("%02d:%02d:%02d", hours, minutes, seconds)
            }
        }
    }
}
