package databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.jalleria.home.R
import androidx.viewbinding.ViewBinding

/**
 * The match header's other groups of views (calendar_match_header): the competition and venue with the teams spinner,
 * the two teams' logos and names, and the top space (the section's name, the arrow guide, the halves' marks).
 */
class CalendarMatchDetailsBinding(
    private val rootView: View,
    val note: TextView,
    val details: View,
    val spinner: View,
    val homeTeamLogo: ImageView,
    val awayTeamLogo: ImageView,
    val teamNames: TextView,
    val logoName: TextView,
    val guideLine: View,
    val firstHalfTime: View,
    val secondHalfTime: View,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = CalendarMatchDetailsBinding(
            view, view.findViewById<TextView>(R.id.note)!!, view.findViewById<View>(R.id.details)!!,
            view.findViewById<View>(R.id.team_selector)!!, view.findViewById<ImageView>(R.id.home_team_logo)!!,
            view.findViewById<ImageView>(R.id.away_team_logo)!!, view.findViewById<TextView>(R.id.team_names)!!,
            view.findViewById<TextView>(R.id.logo_name)!!, view.findViewById<View>(R.id.guide_line)!!,
            view.findViewById<View>(R.id.first_half_time)!!, view.findViewById<View>(R.id.second_half_time)!!,
        )
    }
}
