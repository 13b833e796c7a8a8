package teamselection

import android.view.View
import android.widget.AdapterView
import app.competitions.Team
import com.jalleria.coreuimatchcenter.view.TeamsSpinner

/** The spinner's item selection as a team: the position indexes [teams], the list the spinner shows. */
class TeamSelectionListener(private val spinner: TeamsSpinner, private val teams: List<Team>, private var shown: Int = -1) :
    AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // the spinner also reports the selection setTeams made ([shown], the team already shown): only a change is the user's
        if (position == shown) return
        shown = position
        spinner.onTeamSelectListener?.onTeamSelected(teams[position])
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}
}
