package listeners

import android.view.View
import com.jalleria.standings.StandingsContainerFragment

/** The screens' back and close buttons (an R8 lambda group); [kind] selects the action run on [target]. */
class BackClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            // the standings screen's back arrow
            9 -> (target as StandingsContainerFragment).activity?.onBackPressed()
            // the album list's back button
        }
    }
}
