package bindings

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.jalleria.coreuimatchcenter.results.ScoreView
import androidx.viewbinding.ViewBinding

/** View binding of calendar_last_match (CalendarLastMatchView): the two teams, the score and the title. */
class CalendarLastMatchBinding(
    private val rootView: View,
    val awayLogo: ImageView,
    val awayName: TextView,
    val homeLogo: ImageView,
    val homeName: TextView,
    val separator: View,
    val lastMatchTitle: TextView,
    val score: ScoreView,
) : ViewBinding {
    override fun getRoot(): View = rootView
}
