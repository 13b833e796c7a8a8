/*
 * Adapts a fixed list of teams to an AdapterView, drawing each row as the team name in a reused or
 * newly inflated layout.
 */
package app.teams

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

class TeamsAdapter(private val teams: List<TeamItem>) : BaseAdapter() {
    override fun getCount(): Int {
        return teams.size
    }

    override fun getItem(position: Int): Any {
        return teams[position]
    }

    override fun getItemId(position: Int): Long {
        // Ids come from the hash of teamId, so teams with equal teamId share an id.
        return teams[position].teamId.hashCode().toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val context = parent?.context
        // A recycled row is reused as is, and only its name text is reset.
        val view = convertView ?: LayoutInflater.from(parent?.context).inflate(R.layout.view_account_team, parent, false)

        val accountTeamName = view.findViewById<TextView>(R.id.accountTeamName)
        accountTeamName?.text = teams[position].teamName

        return view
    }
}
