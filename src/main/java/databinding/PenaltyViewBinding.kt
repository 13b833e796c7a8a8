package databinding

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding

/** View binding of match_center_penalty_view (inflated into the PeltaVioPenaltyView it binds). */
class PenaltyViewBinding(
    private val rootView: View,
    val awayPenalties: LinearLayout,
    val homePenalties: LinearLayout,
    val penaltyScore: TextView,
) : ViewBinding {
    override fun getRoot(): View = rootView
}
